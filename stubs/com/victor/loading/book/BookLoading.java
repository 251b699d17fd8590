/*
 * Stand-in for the BookLoading view of the victor loading library (the library is not served): an
 * open book whose page keeps turning from right to left while started.
 */
package com.victor.loading.book;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class BookLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final int defaultSize;
    /** 翻页进度，0 为页在右侧，1 为翻到左侧 */
    private float progress;

    public BookLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stop() {
        animator.cancel();
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize * 3 / 4, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float spine = w / 2;
        float pageWidth = w * 0.4f;
        float top = h * 0.15f;
        float bottom = h * 0.85f;
        // 封面和两页
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FF8A65"));
        canvas.drawRect(spine - pageWidth - 6, top - 6, spine + pageWidth + 6, bottom + 6, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(spine - pageWidth, top, spine - 2, bottom, paint);
        canvas.drawRect(spine + 2, top, spine + pageWidth, bottom, paint);
        // 正在翻的一页：宽度随进度从右侧收拢到书脊，再在左侧展开
        float edge = spine + pageWidth * (float) Math.cos(Math.PI * progress);
        paint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawRect(Math.min(spine, edge), top, Math.max(spine, edge), bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);
        canvas.drawRect(Math.min(spine, edge), top, Math.max(spine, edge), bottom, paint);
    }
}

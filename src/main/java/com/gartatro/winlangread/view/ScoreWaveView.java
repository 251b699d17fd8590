/*
 * Draws two line waves across the view, each made of 50 segments: one from random bytes, and one
 * from a copy with some bytes re-randomised and its height scaled by a percentage. reDraw(percent)
 * makes the original data, derives the difference data from it, then invalidates so onDraw samples
 * both arrays. differenceData clones mBytes, so it must run after originalData, and drawing is
 * skipped until both arrays exist.
 */
package com.gartatro.winlangread.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Random;

/**
 * 按百分比绘制原始波形与差异波形。
 */
public class ScoreWaveView extends View {


    private Rect mRect = new Rect();
    private Paint mPaint;
    /**
     * Holds x0, y0, x1, y1 for each segment, the layout Canvas.drawLines expects; the array is
     * reallocated only when too small, otherwise reused between draws.
     */
    private float[] mPoints;

    private Paint mDifferencePaint;
    private float[] mDifferencePoints;

    private byte[] mBytes;
    private int size = 1000;
    private byte[] mDifferenceBytes;

    /**
     * rate is the percentage as a fraction; changeRate is what remains and sets how many bytes are
     * re-randomised.
     */
    private float rate;
    private float changeRate;

    public ScoreWaveView(Context context) {
        super(context);
        init();
    }

    public ScoreWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStrokeWidth(4.5f);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#52E8CA"));
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        mDifferencePaint = new Paint();
        mDifferencePaint.setColor(Color.parseColor("#2B73FF"));
        mDifferencePaint.setStrokeWidth(5);
        mDifferencePaint.setAntiAlias(true);
        mDifferencePaint.setFilterBitmap(true);
        mDifferencePaint.setStyle(Paint.Style.FILL);
        mDifferencePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.i("zhlzhl" , "onDraw...");
        super.onDraw(canvas);
        drawWave(canvas);

    }

    private void drawWave(Canvas canvas) {
        Log.i("zhlzhl" , "drawWaveForm...");
        if ((mBytes == null) || (mDifferenceBytes == null)) {
            return;
        }
        if (mPoints == null || mPoints.length < mBytes.length * 4) {
            mPoints = new float[mBytes.length * 4];
        }
        if (mDifferencePoints == null || mDifferencePoints.length < mDifferenceBytes.length * 4) {
            mDifferencePoints = new float[mDifferenceBytes.length * 4];
        }

        // Bounds are read at each draw, so the wave follows the view's current size.
        mRect.set(0, 0, getWidth(), getHeight());

        final int endX = mBytes.length - 1;

        final int fixedMeasureLength = 50;
        // With size 1000, endX is 999 and this gives 19, so every 19th byte is drawn, in 50
        // segments across the width.
        final int sampleRate = endX / fixedMeasureLength;//采样率

        for (int i = 0; i < fixedMeasureLength; i++) {
            final int index = i * 4;
            mPoints[index] = mRect.width() * i / fixedMeasureLength;
            // Integer maths maps a byte around the vertical centre: with height 200, byte 64 gives
            // 100 + 64*100/128 = 150.
            mPoints[index + 1] = mRect.height()/2 + mBytes[i * sampleRate] * (mRect.height()/2) / 128;
            mPoints[index + 2] = mRect.width() * (i + 1) / fixedMeasureLength;
            // With sampleRate 19 the last sample read is (49+1)*19 = 950, so it stays inside the
            // 1000-byte array.
            mPoints[index + 3] = mRect.height()/2 + mBytes[(i + 1) * sampleRate] * (mRect.height()/2) / 128;

            mDifferencePoints[index] = mRect.width() * i / fixedMeasureLength;
            // The same offset is then scaled by rate: at 50%, byte 64 lands at 100 + 50*0.5 = 125,
            // so lower scores flatten this line toward the centre.
            mDifferencePoints[index + 1] = mRect.height() / 2 + mDifferenceBytes[i * sampleRate] * (mRect.height() / 2) / 128 * rate;//与百分比成正比
            mDifferencePoints[index + 2] = mRect.width() * (i + 1) / fixedMeasureLength;
            mDifferencePoints[index + 3] = mRect.height() / 2 + mDifferenceBytes[(i + 1) * sampleRate] * (mRect.height() / 2) / 128 * rate;
        }

        // The original is drawn first, so the difference line is painted on top of it.
        canvas.drawLines(mPoints, mPaint);
        canvas.drawLines(mDifferencePoints,mDifferencePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 传入百分比
     */
    public void  reDraw(int difference){

        // This order matters, because differenceData clones the bytes that originalData has just
        // made.
        originalData();
        differenceData(difference);
        invalidate();
    }

    /**
     * 生成原始音频数据
     */
    public void originalData(){
        Log.i("zhlzhl" , "generalData...");
        mBytes = new byte[size];
        Random random = new Random();
        for (int i = 0; i < size; i++) {//生成原始数据
            mBytes[i] = (byte) (random.nextInt(256)-127);
        }

        //请标准音频100%匹配的时候正好能够匹配
        mBytes[0] = 0;
        mBytes[1] = 0;
        mBytes[mBytes.length - 1] = 0;
        mBytes[mBytes.length - 2] = 0;
    }

    /**
     * 生成差异数据
     */
    public void differenceData(int percent) {
        // Dividing as a float: percent 50 gives rate 0.5 and changeRate 0.5.
        rate = percent;
        rate = rate/100;
        changeRate = 1-rate;
        Log.i("zhlzhl" , "generalData...changeRate = "+changeRate);
        mDifferenceBytes = mBytes.clone();

        //改变数据
        Random random = new Random();
        // At 50% this makes (int)(1000*0.5) = 500 positions; at 100% the array is empty and the
        // copy matches the original.
        int[] changedIndices = new int[(int) (size * changeRate)];//生成与差异度相等的改变点数
        for (int i = 0; i < changedIndices.length; i++) {
            // Positions are drawn with replacement, so duplicates can make fewer distinct bytes
            // change than the array length.
            changedIndices[i] = random.nextInt(size);
        }
        for (int spotsIndex : changedIndices){
            mDifferenceBytes[spotsIndex] = (byte) (random.nextInt(256)-127);
        }

        //请标准音频100%匹配的时候正好能够匹配
        mDifferenceBytes[0] = 0;
        mDifferenceBytes[1] = 0;
        mDifferenceBytes[mDifferenceBytes.length - 1] = 0;
        mDifferenceBytes[mDifferenceBytes.length - 2] = 0;
    }

}

/*
 * Stand-in for LrcView of the lrcview library (the library is not served): shows the lines of an LRC
 * text, the line of the current time highlighted and scrolled to the middle. A tap on a line hands its
 * time to the OnPlayClickListener.
 */
package me.wcy.lrcview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcView extends View {

    /** [mm:ss]、[mm:ss.xx] 或 [mm:ss.xxx] */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    public interface OnPlayClickListener {
        /** 点击了某一行，time 为该行的开始时间，返回是否已处理 */
        boolean onPlayClick(long time);
    }

    private static class Line {
        final long time;
        final String text;
        StaticLayout layout;
        float center;

        Line(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }

    private final List<Line> lines = new ArrayList<>();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float lineSpacing;
    private final int normalColor = Color.parseColor("#9E9E9E");
    private int currentColor = Color.parseColor("#2E7D32");
    private int current;
    /** 当前滚动位置：页面中线对准的行中心 */
    private float scroll;
    private ValueAnimator animator;
    private OnPlayClickListener onPlayClickListener;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size, line spacing and colours are fixed here, and the attrs argument is only
        // passed to View. The library's LrcView reads these values from its own lrc XML
        // attributes.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    }

    /** 解析歌词文本，null 或无时间标签时显示“暂无歌词” */
    public void loadLrc(String lrcText) {
        lines.clear();
        if (lrcText != null) {
            for (String row : lrcText.replace("\uFEFF", "").split("\\r?\\n")) {
                Matcher m = TIME_TAG.matcher(row);
                List<Long> times = new ArrayList<>();
                int end = 0;
                while (m.find() && m.start() == end) {
                    long time = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                    String fraction = m.group(3);
                    if (fraction != null) {
                        time += Long.parseLong(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
                    }
                    times.add(time);
                    end = m.end();
                }
                String text = row.substring(end).trim();
                if (text.isEmpty()) {
                    continue;
                }
                for (long time : times) {
                    lines.add(new Line(time, text));
                }
            }
            Collections.sort(lines, new Comparator<Line>() {
                @Override
                public int compare(Line a, Line b) {
                    return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
                }
            });
        }
        current = 0;
        if (animator != null) {
            animator.cancel();
        }
        layoutLines();
        scroll = lines.isEmpty() ? 0 : lines.get(0).center;
        invalidate();
    }

    /** 高亮 time 所在的行，并滚动到中间 */
    public void updateTime(long time) {
        int line = 0;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).time <= time) {
                line = i;
            } else {
                break;
            }
        }
        if (line == current || lines.isEmpty()) {
            return;
        }
        current = line;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(scroll, lines.get(line).center);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scroll = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        invalidate();
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
        invalidate();
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutLines();
        scroll = lines.isEmpty() ? 0 : lines.get(current).center;
    }

    /** 按宽度折行，并算出每行的中心位置 */
    private void layoutLines() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        float y = 0;
        for (Line line : lines) {
            line.layout = new StaticLayout(line.text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            line.center = y + line.layout.getHeight() / 2f;
            y += line.layout.getHeight() + lineSpacing;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        if (lines.isEmpty() || lines.get(0).layout == null) {
            paint.setColor(currentColor);
            paint.setTextAlign(Paint.Align.CENTER);
            // The empty label is fixed in this stub. The library's LrcView lets setLabel change
            // it.
            canvas.drawText("暂无歌词", getWidth() / 2f, middle - (paint.descent() + paint.ascent()) / 2, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            float top = middle + line.center - scroll - line.layout.getHeight() / 2f;
            if (top > getHeight() || top + line.layout.getHeight() < 0) {
                continue;
            }
            paint.setColor(i == current ? currentColor : normalColor);
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            line.layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onPlayClickListener == null || lines.isEmpty() || lines.get(0).layout == null) {
            return super.onTouchEvent(event);
        }
        // Here a tap on a line calls the listener at once with that line's time, and the lyrics
        // cannot be dragged. In the library, the listener is called only from the play button on
        // the timeline, which appears while the lyrics are dragged.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float y = event.getY() - getHeight() / 2f + scroll;
            for (Line line : lines) {
                if (Math.abs(y - line.center) <= (line.layout.getHeight() + lineSpacing) / 2) {
                    onPlayClickListener.onPlayClick(line.time);
                    break;
                }
            }
        }
        return true;
    }
}

/*
 * Draws a line across the middle of the view that swells into a wave as the volume rises.
 * setVolume clamps the level, stores it and invalidates the view, and onDraw rebuilds the path
 * from the stored level on every draw.
 */
package com.gartatro.winlangread.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量线：音量越大，中线上的波纹越高
 */
public class VoiceLineView extends View {

    private static final int MAX_VOLUME = 100;

    private int volume = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF4CAF50);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    /**
     * 音量 0 到 100，超出的按两端算
     */
    public void setVolume(int volume) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.volume = Math.max(0, Math.min(MAX_VOLUME, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centerY = getHeight() / 2f;
        // The stroke width is subtracted so the peaks stay inside the view. With height 100 and
        // volume 50, the amplitude is (50 - 4) x 50 / 100 = 23 pixels.
        float amplitude = (centerY - paint.getStrokeWidth()) * volume / MAX_VOLUME;
        path.reset();
        path.moveTo(0, centerY);
        // 两个完整的正弦周期，两端收拢到中线
        for (int x = 1; x <= width; x++) {
            double t = (double) x / width;
            // Subtracting moves the wave upward on screen, since y grows downward.
            float y = (float) (centerY - amplitude * Math.sin(t * Math.PI) * Math.sin(t * 4 * Math.PI));
            path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
    }
}

/*
 * Draws incoming audio bytes in one of three modes picked by setCaptureType: a joined line trace
 * of the raw bytes, nine vertical bars from the first nine bytes, or mirrored bars built from
 * every buffer received so far. updateVisualizer keeps the latest array for the first two modes.
 * It also appends a big-endian short conversion of a copy to buf for the time mode, then asks for
 * a redraw. onDraw dispatches on captureType, and any value other than the first two falls through
 * to the time mode, which is the default. clear and setTime empty buf, so the time mode starts
 * again from the left edge.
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

import com.gartatro.winlangread.util.MyLog;

import java.util.ArrayList;

public class WaveView extends View {

    public static final int WAVEFORM_TYPE = 0;
    public static final int FFT_TYPE = 1;
    public static final int TIME_TYPE = 2;

    public static final byte MAX_VALUE = Byte.MAX_VALUE;
    public static final byte MIN_VALUE = Byte.MIN_VALUE;

    private byte[] mBytes;
    private Paint wavePaint;
    private float[] mPoints;
    private Rect mRect;
    private Paint mPaint;

    private ArrayList<short[]> buf;
    private Paint center;
    private Paint paintLine;
    private int captureType = TIME_TYPE;
    private long time;
    /**
     * X position of the next bar in time mode; each time-mode draw resets it to 1 and moves it 0.2
     * px right per bar.
     */
    private float divider = 2f;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        buf = new ArrayList<>();
        mRect = new Rect();
        mBytes = null;
        wavePaint = new Paint();

        wavePaint.setStrokeWidth(4.5f);
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.parseColor("#ff27aafd"));

        center = new Paint();
        center.setColor(Color.rgb(39, 199, 175));
        center.setStrokeWidth(1);
        center.setAntiAlias(true);
        center.setFilterBitmap(true);
        center.setStyle(Paint.Style.FILL);

        mPaint = new Paint(); // 绘图样式
        mPaint.setColor(Color.rgb(39, 199, 175)); // 颜色
        mPaint.setStrokeWidth(1); // 线宽
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setCaptureType(int captureType) {
        this.captureType = captureType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.i("zhlzhl", "onDraw...");
        super.onDraw(canvas);
        if (this.captureType == WAVEFORM_TYPE) {
            drawWaveForm(canvas);
        } else if (this.captureType == FFT_TYPE) {
            drawFft(canvas);
        } else {
            drawTimeWave(canvas);
        }
    }

    private void drawWaveForm(Canvas canvas) {
        Log.i("zhlzhl", "drawWaveForm...");
        if (mBytes != null) {
            // The point array only ever grows and is reused across frames; it holds 4 floats per
            // byte, more than the (n - 1) / 2 segments actually drawn.
            if (mPoints == null || mPoints.length < mBytes.length * 4) {
                mPoints = new float[mBytes.length * 4];
            }
            mRect.set(0, 0, getWidth(), getHeight());

            // Segment count from n bytes, e.g. 1025 bytes gives 512 segments, each about width /
            // 512 wide (integer division, so 1000 px at i = 3 gives x = 5).
            int length = (mBytes.length - 1) / 2;
            for (int i = 0; i < length; i++) {
                mPoints[i * 4] = mRect.width() * i / length;
                // Adding 128 and casting back to byte flips the sign bit, so a byte of -128 maps
                // to 0 (the middle line) and -1 maps to 127 (near the bottom); segment i joins
                // byte i to byte i + 1, so neighbouring segments meet.
                mPoints[i * 4 + 1] = mRect.height() / 2
                        + ((byte) (mBytes[i] + 128)) * (mRect.height() / 2) / 128;
                mPoints[i * 4 + 2] = mRect.width() * (i + 1) / length;
                mPoints[i * 4 + 3] = mRect.height() / 2
                        + ((byte) (mBytes[i + 1] + 128)) * (mRect.height() / 2) / 128;
            }
            canvas.drawLines(mPoints, wavePaint);
        }
    }

    private void drawFft(Canvas canvas) {
        Log.i("zhlzhl", "drawFft...");
        if (mBytes != null) {
            if (mPoints == null || mPoints.length < mBytes.length * 4) {
                mPoints = new float[mBytes.length * 4];
            }
            // Only the first nine bytes are drawn, so mBytes must hold at least nine values here.
            int SpectrumNum = 9;
            // The bottom 50 px are left out of the bar area.
            mRect.set(0, 0, getWidth(), getHeight() - 50);

            for (int i = 0; i < SpectrumNum; i++) {
                // Negative values are overwritten in mBytes itself, so the change also shows in
                // later draws until new bytes arrive.
                if (mBytes[i] < 0) {
                    mBytes[i] = 127;
                }
                mPoints[i * 4] = mRect.width() * i / SpectrumNum;// 起点的X坐标
                mPoints[i * 4 + 1] = mRect.height() / 2;// 起点的Y坐标
                // Start and end X are equal, giving vertical bars that hang 2 + value pixels below
                // the middle.
                mPoints[i * 4 + 2] = mRect.width() * i / SpectrumNum;// 终点的X坐标
                mPoints[i * 4 + 3] = mRect.height() / 2 + 2 + mBytes[i]; // 终点的Y坐标
            }
            // Only the nine bar segments are passed, so stale points left further on in mPoints
            // are not drawn.
            canvas.drawLines(mPoints, 0, SpectrumNum * 4, wavePaint);
        }
    }

    private void drawTimeWave(Canvas canvas) {
        // Resetting here means every redraw lays all buffered samples out again from x = 1.
        divider = 1f;
        if (canvas != null) {
            mRect.set(0, 0, getWidth(), getHeight());
            canvas.drawARGB(255, 239, 239, 239);
            canvas.drawLine(0, getHeight() * 0.5f, getWidth(), getHeight() * 0.5f, center); // 画中线

            int half = getHeight() / 2;
            // One sample unit maps to height / 256 pixels, e.g. height 512 gives 2, so a sample of
            // 10 lands at y = 20 + 256 = 276.
            rateY = (float) getHeight() / 256f;
            for (int i = 0; i < buf.size(); i++) {
                // Only every fourth short of each buffer is drawn.
                for (int j = 0; j < buf.get(i).length; j += 4) {
                    MyLog.i("zhlzhl2", "getHeight = " + getHeight());
                    MyLog.i("zhlzhl2", "i = " + i + ", j = " + j + ", buf = " + buf.get(i)[j]);
                    MyLog.i("zhlzhl2", "divider = " + divider + ", rateY = " + rateY);
                    float y = (float) (buf.get(i)[j]) * rateY + half;
                    divider += 0.2f;
                    float x = divider;
                    // mirroredY is y mirrored about the middle for a symmetric bar: height 400,
                    // y 250 gives mirroredY 150.
                    float mirroredY = getHeight() - y;
                    // The ends are clamped to the view: anything past the top is held at 0, and
                    // anything past the bottom at getHeight() - 1.
                    if (y <= 0) {
                        y = 0;
                        mirroredY = getHeight() - 1;
                    }
                    if (y >= getHeight() - 1) {
                        y = getHeight() - 1;
                    }
                    if (mirroredY < 0) {
                        mirroredY = 0;
                    }
                    if (mirroredY >= getHeight() - 1) {
                        mirroredY = getHeight() - 1;
                    }

                    MyLog.i("zhlzhl2", "x = " + x + ", y = " + y + ", y1 = " + mirroredY);
                    // Vertical bar between the sample point and its mirror.
                    canvas.drawLine(x, y, x, mirroredY, mPaint);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * bytes must be non-null; buf grows by one array per call until clear or setTime, each holding
     * half as many shorts as bytes.
     */
    public void updateVisualizer(byte[] bytes) {
        Log.i("zhlzhl", "updateVisualizer...");
        mBytes = bytes;
        buf.add(toShortArray(bytes.clone()));
        invalidate();
    }

    public void clear() {
        buf.clear();
    }

    public void setTime(long time) {
        clear();
        this.time = time;
    }

    /**
     * Pairs bytes big-endian; an odd last byte is dropped. The 0xff mask stops sign extension, so
     * 0x01, 0xFF gives 511 instead of -1.
     */
    public static short[] toShortArray(byte[] src) {

        int count = src.length >> 1;
        short[] dest = new short[count];
        for (int i = 0; i < count; i++) {
            dest[i] = (short) (src[i * 2] << 8 | src[2 * i + 1] & 0xff);
        }

        return dest;
    }

    /**
     * Writes each short high byte first, so passing the result to toShortArray gives back the same
     * shorts.
     */
    public static byte[] toByteArray(short[] src) {

        int count = src.length;
        byte[] dest = new byte[count << 1];
        for (int i = 0; i < count; i++) {
            dest[i * 2] = (byte) (src[i] >> 8);
            dest[i * 2 + 1] = (byte) (src[i] >> 0);
        }

        return dest;
    }

    public int rateX = 100;// 控制左右
    /**
     * Overwritten with height / 256 on each time-mode draw.
     */
    public float rateY = 1;// 控制上下
}

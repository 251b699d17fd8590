/*
 * Stretches a bitmap to exactly w by h with a scale matrix. Each axis is scaled on its own, so the
 * aspect ratio can change, and filtering smooths the result.
 */
package com.gartatro.winlangread.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {

    /**
     * 缩放到 w x h
     */
    public static Bitmap zoom(Bitmap bitmap, int w, int h) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

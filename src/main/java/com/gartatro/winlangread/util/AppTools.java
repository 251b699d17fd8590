/*
 * Converts dp to pixels through DisplayUtil and picks a power-of-two decode sample size from
 * bounds already held in BitmapFactory.Options.
 */
package com.gartatro.winlangread.util;

import android.content.Context;
import android.graphics.BitmapFactory;

public class AppTools {

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }

    /**
     * 解码时的采样率：2 的幂，且采样后的宽高仍不小于 w、h。
     * 例如 4000x3000 的图要求 1000x700 时得 4（1000x750）。尺寸未知或不要求尺寸时为 1。
     */
    public static int computeSampleSize_XY(BitmapFactory.Options options, int w, int h) {
        int sampleSize = 1;
        if (options.outWidth <= 0 || options.outHeight <= 0 || w <= 0 || h <= 0) {
            return sampleSize;
        }
        // Doubling stops once another halving would drop either side below its target.
        while (options.outWidth / (sampleSize * 2) >= w && options.outHeight / (sampleSize * 2) >= h) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}

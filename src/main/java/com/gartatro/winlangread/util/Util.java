/*
 * Forwards the sample-size calculation to AppTools, so both classes give the same power of two.
 */
package com.gartatro.winlangread.util;

import android.graphics.BitmapFactory;

public class Util {

    /**
     * 同 AppTools.computeSampleSize_XY
     */
    public static int computeSampleSize_XY(BitmapFactory.Options options, int w, int h) {
        return AppTools.computeSampleSize_XY(options, w, h);
    }
}

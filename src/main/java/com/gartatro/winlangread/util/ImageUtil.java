/*
 * Decodes an image from a content Uri, optionally in two passes. A bounds-only decode lets
 * AppTools choose the sample rate, a second decode reads the pixels, and conpressBitmap can then
 * scale the result down to fit.
 */
package com.gartatro.winlangread.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    /**
     * 从 Uri 读取图片。isSampleSize 时按 w、h 采样解码，isConpress 时再缩到 w x h 以内。
     */
    public static Bitmap readUriToBitmap(Context context, Uri uri, boolean isSampleSize, int w, int h, boolean isConpress) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (isSampleSize) {
            // Each decode opens a fresh stream, because the bounds pass uses up the first one and
            // fills in only outWidth and outHeight.
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            // For a 3000x2000 image and an 800x600 target the sample is 2, which gives 1500x1000;
            // compressing then yields 800x533.
            options.inSampleSize = AppTools.computeSampleSize_XY(options, w, h);
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap != null && isConpress) {
            bitmap = conpressBitmap(bitmap, w, h);
        }
        return bitmap;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * 按比例缩小到 w x h 以内，本来就不超过时原样返回。例如 2000x1000 缩到 1000x1000 以内得 1000x500。
     */
    public static Bitmap conpressBitmap(Bitmap bitmap, int w, int h) {
        if (w <= 0 || h <= 0 || (bitmap.getWidth() <= w && bitmap.getHeight() <= h)) {
            return bitmap;
        }
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        // The floor of 1 keeps a very thin image from rounding a side to zero, which
        // createScaledBitmap rejects.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

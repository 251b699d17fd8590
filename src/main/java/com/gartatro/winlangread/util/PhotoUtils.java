/*
 * Compresses a bitmap to JPEG in memory and returns those bytes as one Base64 string.
 */
package com.gartatro.winlangread.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转换
 */
public class PhotoUtils {

    /**
     * 图片压缩为 JPEG 后转成 Base64 字符串，图片为空时返回空串
     */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 80 of 100. NO_WRAP leaves out the line breaks that Base64 otherwise inserts
        // every 76 characters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}

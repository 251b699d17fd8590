/*
 * Shows short toasts, checks phone numbers, builds the loading dialog, and sums and rounds scores.
 */
package com.gartatro.winlangread.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.gartatro.winlangread.view.dialog.LoadingDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class Utils {

    public static void showToast(Context context, String msg) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否为手机号：1 开头的 11 位数字
     */
    public static boolean isTruePhone(String phone) {
        // The number must be 1, then a digit from 3 to 9, then nine more digits, so a number
        // starting with 12 fails.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 加载中对话框，由调用方 show / dismiss
     */
    public static Dialog createLoadingDialog(Context context) {
        // Theme 0 makes Dialog use its default theme.
        return new LoadingDialog(context, 0);
    }

    /**
     * 分数之和
     */
    public static float getScore(List<Float> scores) {
        float sum = 0;
        for (Float score : scores) {
            sum += score;
        }
        return sum;
    }

    /**
     * 四舍五入保留 scale 位小数，例如 85.456 保留 2 位得 "85.46"
     */
    public static String round(float value, int scale) {
        // Going through Float.toString rounds the decimal that the float prints as, so 2.675f
        // gives "2.68", whereas the float's exact binary value would give "2.67".
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 四舍五入保留 scale 位小数，结果为 float
     */
    public static float roundF(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}

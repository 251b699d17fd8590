/*
 * Turns a millisecond duration into an "mm:ss" or "h:mm:ss" string for lyric timestamps.
 */
package com.gartatro.winlangread.util;

public class DateUtil {

    /**
     * 转换歌词时间格式
     */
    public static String getLrcTime(int duration) {
        // Negative input becomes 0, and leftover milliseconds are truncated, so 65,999 becomes 65
        // seconds.
        duration = duration < 0 ? 0 : duration;
        duration = duration / 1000;
        int hour = duration / 3600;

        duration = duration - hour * 3600;
        int minute = duration / 60;
        int second = duration - minute * 60;
        String minuteText = "";
        if (minute < 10) {
            minuteText = "0" + minute;
        } else {
            minuteText = "" + minute;
        }
        String secondText = "";
        if (second < 10) {
            secondText = "0" + second;
        } else {
            secondText = "" + second;
        }

        // Hours appear only when nonzero and are not padded: 3,725,000 ms gives "1:02:05", and
        // 65,000 ms gives "01:05".
        if (hour != 0) {
            return hour + ":" + minuteText + ":" + secondText;
        } else {
            return minuteText + ":" + secondText;
        }
    }
}

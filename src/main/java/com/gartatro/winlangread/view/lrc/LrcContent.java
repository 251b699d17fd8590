/*
 * One timed line of text with its reading result and score. getStarLrcStr shows the line as one
 * star per character left after punctuation is removed, unless tishi has been called, in which
 * case the plain text comes back. similarity merges the original's punctuation back into
 * reciteList as correct entries.
 */
package com.gartatro.winlangread.view.lrc;

import java.util.Collections;
import java.util.List;

public class LrcContent {

    private String lrcStr;
    private int lrcTime;
    public String latStr;
    public List<ReciteResultData> reciteList;
    public float score;
    private boolean isLat = false;

    private boolean istishi = false;

    public String getLrcStr() {
        return lrcStr;
    }

    public String getStarLrcStr() {
        String starLine = "";
        if (istishi) {
            return getLrcStr();
        } else {
            // Counts characters after format, e.g. "你好，世界" gives four stars: "✦ ✦ ✦ ✦ ".
            int length = format(getLrcStr()).length();
            for (int i = 0; i < length; i++) {
                starLine += "✦ ";
            }
            return starLine;
        }

    }

    public String getFormatLrcStr() {
        return format(lrcStr);
    }

    public void setLrcStr(String lrcStr) {
        this.lrcStr = lrcStr;
    }

    public int getLrcTime() {
        return lrcTime;
    }

    public void setLrcTime(int lrcTime) {
        this.lrcTime = lrcTime;
    }

    public String format(String lrcStr) {
        // The class also contains a space, so spaces are stripped too; lrcStr must be non-null.
        return lrcStr.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026& *\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f|-]", "").replaceAll("\u300a", "").replaceAll("\u300b", "");   //移除标点符号
    }

    public void tishi() {
        istishi = true;
    }

    public boolean isThshi() {
        return istishi;
    }

    /**
     * reciteList is reversed in place first. Each character of lrcStr that is not a letter, digit
     * or CJK character is then inserted at its own index, e.g. "ab,c" with [a, b, c] gives [a, b,
     * ",", c]. The loop stops once the index passes the list size, where add would throw.
     */
    public void similarity() {//把原文中的标点作为正确项插回朗读结果
        Collections.reverse(reciteList);
        for (int i = 0; i < lrcStr.length(); i++) {
            String ch = lrcStr.substring(i, i + 1);
            if (isLetterDigitOrChinese(ch)) {
            } else {
                ReciteResultData punctuation = new ReciteResultData();
                punctuation.str = ch;
                punctuation.iscorrect = true;
                if (i > reciteList.size()) {
                    return;
                }
                reciteList.add(i, punctuation);
            }
        }

    }

    public static boolean isLetterDigitOrChinese(String str) {
        // A single character is checked here; an empty string does not match because of the +.
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        return str.matches(regex);
    }

    public void setLat(boolean lat) {
        isLat = lat;
    }

    public boolean isLat() {
        return isLat;
    }
}

/*
 * Scores a recited text against its original character by character. It fills a
 * longest-common-subsequence table, then walks back from the table's last cell and marks each
 * original character as right or wrong.
 */
package com.gartatro.winlangread.util;

import com.gartatro.winlangread.view.lrc.ReciteResultData;

import java.util.ArrayList;
import java.util.List;

/**
 * 背诵结果与原文比对
 */
public class Similarity {

    /**
     * 按最长公共子序列比对：原文每个字一项，标出是否背对，从最后一个字排到第一个字
     * （LrcContent.similarity() 再把它倒过来）。例如原文 "春眠不觉晓"、识别 "春眠觉晓" 得
     * 晓 对、觉 对、不 错、眠 对、春 对。
     */
    public static List<ReciteResultData> getReciteData(String original, String recognized) {
        // A null recognition counts as empty, so every character of the original comes back marked
        // wrong.
        if (recognized == null) {
            recognized = "";
        }
        int n = original.length();
        int m = recognized.length();
        // lcs[i][j]：original 前 i 个字与 recognized 前 j 个字的最长公共子序列长度
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = 1; i <= n; i++) {
            for (int j = 1; j <= m; j++) {
                if (original.charAt(i - 1) == recognized.charAt(j - 1)) {
                    lcs[i][j] = lcs[i - 1][j - 1] + 1;
                } else {
                    lcs[i][j] = Math.max(lcs[i - 1][j], lcs[i][j - 1]);
                }
            }
        }
        List<ReciteResultData> list = new ArrayList<>();
        int i = n;
        int j = m;
        // Each step drops one character, and only original characters are added, so the list
        // always has exactly n entries.
        while (i > 0) {
            if (j > 0 && original.charAt(i - 1) == recognized.charAt(j - 1)) {
                list.add(newData(original.charAt(i - 1), true));
                i--;
                j--;
            } else if (j > 0 && lcs[i][j - 1] >= lcs[i - 1][j]) {
                // 多背的字
                j--;
            } else {
                // Reached when no match lies along the best path, including every remaining step
                // once recognized is used up and j is 0.
                list.add(newData(original.charAt(i - 1), false));
                i--;
            }
        }
        return list;
    }

    private static ReciteResultData newData(char c, boolean iscorrect) {
        ReciteResultData data = new ReciteResultData();
        data.str = String.valueOf(c);
        data.iscorrect = iscorrect;
        return data;
    }
}

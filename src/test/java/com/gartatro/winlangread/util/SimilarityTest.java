/*
 * Checks that Similarity.getReciteData marks each character of the expected text as recited or
 * missing; marks writes each result as the character plus + or -. For 春眠不觉晓 against 春眠觉了晓, the
 * list runs from 晓 back to 春, with only 不 marked missing and the added 了 not listed.
 */
package com.gartatro.winlangread.util;

import com.gartatro.winlangread.view.lrc.ReciteResultData;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class SimilarityTest {

    @Test
    public void eachCharacterOfTheTextIsMarkedLastFirstWhateverWasLeftOutOrAdded() {
        // 不 left out, 了 added
        assertEquals("晓+ 觉+ 不- 眠+ 春+", marks(Similarity.getReciteData("春眠不觉晓", "春眠觉了晓")));
        // nothing recognised
        assertEquals("晓- 觉- 不- 眠- 春-", marks(Similarity.getReciteData("春眠不觉晓", "")));
    }

    private static String marks(List<ReciteResultData> list) {
        StringBuilder sb = new StringBuilder();
        for (ReciteResultData data : list) {
            sb.append(sb.length() == 0 ? "" : " ").append(data.str).append(data.iscorrect ? "+" : "-");
        }
        return sb.toString();
    }
}

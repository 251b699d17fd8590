/*
 * Parses lyric text by passing it to LrcProcess2, then copies each resulting line's text and time
 * into a new LrcContent, keeping their order.
 */
package com.gartatro.winlangread.view.lrc;

import java.util.ArrayList;
import java.util.List;

/**
 * 同 LrcProcess2，歌词为 LrcContent
 */
public class LrcProcess {

    private LrcProcess2 lrcProcess2 = new LrcProcess2();
    private List<LrcContent> lrcList = new ArrayList<LrcContent>();

    /**
     * 成功返回 ""，否则返回出错提示
     */
    public String readLRC(String lrc) {
        String result = lrcProcess2.readLRC(lrc);
        // The list is rebuilt on each call, so lines from an earlier lyric never remain.
        lrcList.clear();
        for (LrcContent2 content2 : lrcProcess2.getLrcList()) {
            LrcContent content = new LrcContent();
            content.setLrcStr(content2.getLrcStr());
            content.setLrcTime(content2.getLrcTime());
            lrcList.add(content);
        }
        return result;
    }

    /**
     * The live list; the next readLRC clears it.
     */
    public List<LrcContent> getLrcList() {
        return lrcList;
    }
}

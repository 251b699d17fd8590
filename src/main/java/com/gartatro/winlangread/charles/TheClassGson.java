/*
 * Top-level wrapper that Gson fills from the readtextInfo key of a TheData lesson string.
 */
package com.gartatro.winlangread.charles;

/**
 * 一篇课文的数据（key: readtextInfo）
 */
public class TheClassGson {

    private ReadTextInfoBean readtextInfo;

    public ReadTextInfoBean getReadtextInfo() {
        return readtextInfo;
    }
}

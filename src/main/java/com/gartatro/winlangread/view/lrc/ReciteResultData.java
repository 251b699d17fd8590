package com.gartatro.winlangread.view.lrc;

/**
 * 用于标记
 */
public class ReciteResultData {

    /**
     * str ： 文字
     * iscorrect ： 是否正确
     */

    public String str;
    /**
     * When true, str is rendered dark in ReciteLrcView2; when false, red.
     */
    public boolean iscorrect;
}

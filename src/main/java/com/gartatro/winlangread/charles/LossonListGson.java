/*
 * Holds one page of a text list: a background image URL, a total kept as text, and the entries
 * themselves as ReadTextBean objects.
 */
package com.gartatro.winlangread.charles;

import java.util.List;

public class LossonListGson {

    private String list_background_url;
    /**
     * total is a String, so callers must parse it before doing any arithmetic with it.
     */
    private String total;
    /**
     * No initial list is created, so this stays null until setReadtextList is called.
     */
    private List<ReadTextBean> readtextList;

    public String getList_background_url() {
        return list_background_url;
    }

    public void setList_background_url(String list_background_url) {
        this.list_background_url = list_background_url;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ReadTextBean> getReadtextList() {
        return readtextList;
    }

    public void setReadtextList(List<ReadTextBean> readtextList) {
        this.readtextList = readtextList;
    }

}

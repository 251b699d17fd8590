/*
 * Gson target for the textbook list that TheData.getBookGsonInfo builds: the textbookList key maps
 * to beans whose id, name and cover_url fields match the keys.
 */
package com.gartatro.winlangread.charles;

import java.util.List;

/**
 * 教材列表
 */
public class TextBooksGson {

    private List<TextbookListBean> textbookList;

    /**
     * Null if the source JSON had no textbookList key.
     */
    public List<TextbookListBean> getTextbookList() {
        return textbookList;
    }

    public static class TextbookListBean {
        private String id;
        private String name;
        private String cover_url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover_url() {
            return cover_url;
        }
    }
}

/*
 * Data holders for a score list: each ReadScoreBean links to its text through ReadtextInfoBean,
 * which links to its textbook through TextbookInfoBean; the outer class has no fields of its own.
 */
package com.gartatro.winlangread.bean;

/**
 * 我的朗读作品：每项一次得分，带课文和课本
 */
public class MyScoreGson {

    /**
     * Fields are private with no setters or constructors, so they get values only by
     * reflection-based filling; score and create_time stay strings and any parsing falls to the
     * caller.
     */
    public static class ReadScoreBean {
        private ReadtextInfoBean readtextInfo;
        private String score;
        private String create_time;

        public ReadtextInfoBean getReadtextInfo() {
            return readtextInfo;
        }

        public String getScore() {
            return score;
        }

        public String getCreate_time() {
            return create_time;
        }
    }

    public static class ReadtextInfoBean {
        private String name;
        private String lesson;
        private String cover_url;
        private TextbookInfoBean textbookInfo;

        public String getName() {
            return name;
        }

        public String getLesson() {
            return lesson;
        }

        public String getCover_url() {
            return cover_url;
        }

        public TextbookInfoBean getTextbookInfo() {
            return textbookInfo;
        }
    }

    public static class TextbookInfoBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}

/*
 * Reply of getScore: the user's score rows. Each row names the lesson and its book and gives the
 * score, the last time and a type, all as strings.
 */
package com.galmevik.entity.user;

import java.util.List;

/**
 * 我的战绩
 */
public class MyScores {

    private List<ScoreBean> list;

    public List<ScoreBean> getList() {
        return list;
    }

    /**
     * score and lasttime are strings, so parse them before sorting or averaging; StudentScoreBean
     * has the same fields except lasttime.
     */
    public static class ScoreBean {
        private String cid;
        private String title;
        private String textbook_name;
        private String score;
        private String lasttime;
        private String type;

        public String getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }

        public String getTextbook_name() {
            return textbook_name;
        }

        public String getScore() {
            return score;
        }

        public String getLasttime() {
            return lasttime;
        }

        public String getType() {
            return type;
        }
    }
}

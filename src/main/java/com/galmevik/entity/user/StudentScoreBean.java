/*
 * One score row, used in StudentListGson's students. It has MyScores.ScoreBean's fields without
 * lasttime, all as read-only strings.
 */
package com.galmevik.entity.user;

/**
 * 学生的一条成绩
 */
public class StudentScoreBean {

    private String cid;
    private String title;
    private String textbook_name;
    private String type;
    private String score;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getTextbook_name() {
        return textbook_name;
    }

    public String getType() {
        return type;
    }

    public String getScore() {
        return score;
    }
}

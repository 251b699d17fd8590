/*
 * Serializable record for one reading text in a list, holding its id, name, lesson, activity
 * counts, done-flags and two resource URLs. Every field starts as an empty string, so the getters
 * return "" instead of null until a setter stores something else. There is no logic here; all
 * values are kept exactly as supplied.
 */
package com.gartatro.winlangread.charles;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances travel between components as extras. Every field is a
 * String, so all of them serialize without needing custom handling.
 */
public class ReadTextBean implements Serializable {

    /**
     * The empty-string defaults mean code that reads a bean built without setters can call string
     * methods without a null check.
     */
    private String id = "";
    private String name = "";
    private String lesson = "";
    /**
     * The read, recite, listen and follow-read counts are held as text, so any numeric use
     * requires parsing by the caller.
     */
    private String read_num = "";
    private String recite_num = "";
    private String listen_num = "";
    private String followread_num = "";
    /**
     * The is_ flags are also strings, and this class does not interpret their values in any way.
     */
    private String is_read = "";
    private String is_recite = "";
    private String is_listen = "";
    /**
     * Both URLs are stored without validation, exactly as they were provided.
     */
    private String subtitle_url = "";
    private String cover_url = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public String getRecite_num() {
        return recite_num;
    }

    public void setRecite_num(String recite_num) {
        this.recite_num = recite_num;
    }

    public String getListen_num() {
        return listen_num;
    }

    public void setListen_num(String listen_num) {
        this.listen_num = listen_num;
    }

    public String getFollowread_num() {
        return followread_num;
    }

    public void setFollowread_num(String followread_num) {
        this.followread_num = followread_num;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getIs_recite() {
        return is_recite;
    }

    public void setIs_recite(String is_recite) {
        this.is_recite = is_recite;
    }

    public String getIs_listen() {
        return is_listen;
    }

    public void setIs_listen(String is_listen) {
        this.is_listen = is_listen;
    }

    public String getSubtitle_url() {
        return subtitle_url;
    }

    public void setSubtitle_url(String subtitle_url) {
        this.subtitle_url = subtitle_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }
}

/*
 * Value object carrying a school's id, name and check flag; the only constructor overwrites the
 * empty-string defaults, so null arguments come back as null from the getters.
 */
package com.gartatro.winlangread.bean.msg;

/**
 * 注册时选定的学校
 */
public class RegSchoolMsg {

    String id = "";
    String name = "";
    boolean check = false;

    public RegSchoolMsg(String id, String name, boolean check) {
        this.id = id;
        this.name = name;
        this.check = check;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }
}

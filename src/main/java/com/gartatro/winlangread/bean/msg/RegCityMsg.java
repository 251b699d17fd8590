/*
 * Value object carrying a chosen city and a check flag; the constructor always overwrites the
 * defaults, so a null city stays null.
 */
package com.gartatro.winlangread.bean.msg;

/**
 * 注册时选定的城市
 */
public class RegCityMsg {

    String city = "";
    boolean check = false;

    public RegCityMsg(String city, boolean check) {
        this.city = city;
        this.check = check;
    }

    public String getCity() {
        return city;
    }

    public boolean isCheck() {
        return check;
    }
}

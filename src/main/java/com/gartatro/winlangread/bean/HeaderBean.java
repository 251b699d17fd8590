/*
 * Plain holder for four header values, an int code and three strings for user role, VIP flag and
 * edition. Each value is only read and written through its getter and setter, with no checks or
 * defaults beyond Java's zero and null.
 */
package com.gartatro.winlangread.bean;

public class HeaderBean {
    private int code;
    private String userRole;
    private String isVip;
    private String edition;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }
}

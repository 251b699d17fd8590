/*
 * Logged-in user that login, register and getMyInfo return. token starts as an empty string rather
 * than null, so a fresh instance never has a null token. setToken is the only setter, so the
 * client can replace the token but no other field.
 */
package com.galmevik.entity.user;

/**
 * 登录用户，整个保存在 SharedPreferences "user" 的 "userInfo" 中
 */
public class UserBean {

    private String user_id;
    private String token = "";
    private String truename;
    /**
     * An int flag; compare it with the value the server uses for teacher accounts.
     */
    private int is_teacheruser;
    private String classid;
    private String classname;
    private String schoolid;
    private String schoolname;
    private String code;
    private String face;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTruename() {
        return truename;
    }

    public int getIs_teacheruser() {
        return is_teacheruser;
    }

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getCode() {
        return code;
    }

    public String getFace() {
        return face;
    }
}

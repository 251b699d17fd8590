/*
 * Event that MyApplication.againLogin posts on the EventBus with both flags true, so the main page
 * returns to the login screen.
 */
package com.galmevik.entity;

/**
 * 重新登录的消息，两个标记都为 true 时主页面回到登录
 */
public class ToLoginMsg {

    boolean chick = false;
    boolean toLogin = false;

    public ToLoginMsg(boolean chick, boolean toLogin) {
        this.chick = chick;
        this.toLogin = toLogin;
    }

    public boolean isChick() {
        return chick;
    }

    public boolean isToLogin() {
        return toLogin;
    }
}

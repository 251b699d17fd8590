/*
 * Reply of getMyFourNum. The four counts arrive as strings, so they can be shown as they are but
 * must be parsed before any arithmetic or comparison.
 */
package com.galmevik.entity.user;

/**
 * 我的四个数字：听、读、跟读、背诵的次数
 */
public class MyFourNum {

    private String listen_num;
    private String read_num;
    private String follow_num;
    private String recite_num;

    public String getListen_num() {
        return listen_num;
    }

    public String getRead_num() {
        return read_num;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public String getRecite_num() {
        return recite_num;
    }
}

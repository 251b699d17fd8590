/*
 * Reply of upOneMp3, holding the address where the uploaded recording was stored.
 */
package com.galmevik.entity.book;

/**
 * 上传录音后返回的地址
 */
public class Mp3UpGson {

    private String mp3_url;

    public String getMp3_url() {
        return mp3_url;
    }
}

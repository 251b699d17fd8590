/*
 * One home-page banner image; getBanner returns a list of these.
 */
package com.galmevik.entity.main;

/**
 * 首页轮播图
 */
public class BannerGson {

    private String photo;

    public String getPhoto() {
        return photo;
    }
}

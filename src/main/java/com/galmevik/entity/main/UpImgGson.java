package com.galmevik.entity.main;

/**
 * 上传头像的返回
 */
public class UpImgGson {
}

package com.galmevik.entity.user;

/**
 * 我的四个数字：听、读、跟读、背诵的次数
 */
public class MyFourNum {
}

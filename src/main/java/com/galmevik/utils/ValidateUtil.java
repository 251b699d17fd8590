/*
 * Worked example: the map {b=2, a=1} with secret s hashes the string "a=1&b=2&s". TreeMap sorts
 * keys by String order, so "B" comes before "a", and a null value prints as "null".
 */
package com.galmevik.utils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 参数签名：按键名排序的 key=value 用 & 连接，末尾加上密钥，再取 MD5
 */
public class ValidateUtil {

    public static String getSignature(Map<String, Object> params, String secret) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append(secret);
        return MD5Utils.md5(sb.toString());
    }
}

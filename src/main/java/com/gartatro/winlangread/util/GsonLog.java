/*
 * Logs any object as JSON at error level, through a new Gson on each call.
 */
package com.gartatro.winlangread.util;

import com.google.gson.Gson;

/**
 * 以 JSON 打印对象
 */
public class GsonLog {

    public static void e(String tag, Object bean) {
        MyLog.e(tag, new Gson().toJson(bean));
    }
}

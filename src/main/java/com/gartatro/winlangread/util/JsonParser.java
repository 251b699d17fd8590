/*
 * Turns one dictation result in JSON into plain text by appending the first candidate word of each
 * segment, in order.
 */
package com.gartatro.winlangread.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析听写结果
 */
public class JsonParser {

    /**
     * 结果形如 {"sn":1,"ls":false,"ws":[{"bg":0,"cw":[{"w":"今天","sc":0}]},...]}，
     * 按顺序拼接每个 ws 的第一个候选词 cw[0].w。无法解析时返回已拼接的部分。
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only cw[0] is read; an empty cw array throws and stops the loop at that segment.
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}

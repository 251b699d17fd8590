/*
 * Read-only wrapper over a Gson object whose typed getters return null instead of throwing when a
 * key is missing or holds another type; nested values are wrapped anew on each call.
 */
package com.gartatro.winlangread.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * JSON 对象，由 Gson 解析。取不存在的键得到 null
 */
public class JsonObject {

    private final com.google.gson.JsonObject obj;

    public JsonObject(String json) {
        // Parsing throws a Gson exception when the text is not valid JSON or its root is not an
        // object, e.g. "[1]".
        this(new JsonParser().parse(json).getAsJsonObject());
    }

    JsonObject(com.google.gson.JsonObject obj) {
        this.obj = obj;
    }

    /** 数字和布尔值给出文本，对象和数组给出 json */
    public String getString(String key) {
        JsonElement e = obj.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        // E.g. {"n":5} gives "5" for key n, and {"o":{"a":1}} gives the text {"a":1} for key o.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public JsonObject getJsonObject(String key) {
        JsonElement e = obj.get(key);
        return e != null && e.isJsonObject() ? new JsonObject(e.getAsJsonObject()) : null;
    }

    public JsonArray getJsonArray(String key) {
        JsonElement e = obj.get(key);
        return e != null && e.isJsonArray() ? new JsonArray(e.getAsJsonArray()) : null;
    }
}

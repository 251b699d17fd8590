/*
 * Read-only wrapper over a Gson array whose get converts each element to this package's JsonObject
 * or JsonArray, to null, or to a string; only classes in this package can construct it.
 */
package com.gartatro.winlangread.json;

import com.google.gson.JsonElement;

/**
 * JSON 数组。元素是对象时得到 JsonObject，数组时 JsonArray，null 时 null，其余为文本
 */
public class JsonArray {

    private final com.google.gson.JsonArray array;

    JsonArray(com.google.gson.JsonArray array) {
        this.array = array;
    }

    public int size() {
        return array.size();
    }

    public Object get(int index) {
        JsonElement e = array.get(index);
        if (e.isJsonObject()) {
            return new JsonObject(e.getAsJsonObject());
        } else if (e.isJsonArray()) {
            return new JsonArray(e.getAsJsonArray());
        } else if (e.isJsonNull()) {
            return null;
        }
        // Primitives come back as text: the number 3 gives "3" and true gives "true".
        return e.getAsString();
    }
}

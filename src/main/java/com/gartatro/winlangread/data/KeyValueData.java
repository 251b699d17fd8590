/*
 * A simple key and value string pair built from JSON. ReadTextData2 also creates instances
 * directly to hold timer options, with minutes as the key and a display label as the value.
 */
package com.gartatro.winlangread.data;

import com.gartatro.winlangread.json.JsonObject;

import java.io.Serializable;

public class KeyValueData implements Serializable {

    public static final String TAG = "com.fasthand.patiread.data.KeyValueData";

    public String key;
    public String value;

    /**
     * Returns null for a null object. Otherwise it copies both strings as given.
     */
    public static KeyValueData parser(JsonObject obj) {
        if (obj == null) {
            return null;
        }
        KeyValueData data = new KeyValueData();
        data.key = obj.getString("key");
        data.value = obj.getString("value");
        return data;
    }

}

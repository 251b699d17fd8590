/*
 * Describes one audio entry with an id, name, URL and duration parsed from JSON. lrc_url and
 * shareData are not read here; ReadTextData2.parser sets them on its main voice from the enclosing
 * record.
 */
package com.gartatro.winlangread.data;

import com.gartatro.winlangread.json.JsonObject;

import java.io.Serializable;

public class VoiceData implements Serializable {

    public static final String TAG = "com.fasthand.patiread.data.VoiceData";

    public String id;
    public String name;
    public String voice_url;
    public String voice_time;
    public String lrc_url;
    public ShareData shareData;

    /**
     * Returns null for null input, so a text without a voice object leaves ReadTextData2.voice
     * null and skips the later fix-up.
     */
    public static VoiceData parser(JsonObject obj) {
        if (obj == null) {
            return null;
        }
        VoiceData data = new VoiceData();
        data.id = obj.getString("id");
        data.voice_time = obj.getString("voice_time");
        data.voice_url = obj.getString("voice_url");
        data.name = obj.getString("name");
        return data;
    }
}

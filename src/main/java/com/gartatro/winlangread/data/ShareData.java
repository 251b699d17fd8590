/*
 * Share information holding content, image URL, click URL and title, copied as strings from JSON.
 * ReadTextData2 also attaches it to the parsed voice.
 */
package com.gartatro.winlangread.data;

import com.gartatro.winlangread.json.JsonObject;

import java.io.Serializable;

public class ShareData implements Serializable {

    public static final String TAG = "com.fasthand.patiread.data.ShareData";

    /**
     * A fixed serialVersionUID keeps serialized instances readable across compatible class
     * changes, instead of relying on a computed value.
     */
    private static final long serialVersionUID = 1L;
    public String content;
    public String image_url;
    public String click_url;
    public String title;

    /**
     * Returns null when the object is null. Otherwise it copies the four strings as given.
     */
    public static ShareData parser(JsonObject obj) {
        if (obj == null) {
            return null;
        }
        ShareData data = new ShareData();
        data.content = obj.getString("content");
        data.image_url = obj.getString("image_url");
        data.click_url = obj.getString("click_url");
        data.title = obj.getString("title");
        return data;
    }
}

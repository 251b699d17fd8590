/*
 * Builds an announcer summary from JSON. It holds the nested user info plus an introduction and a
 * notice, and returns null when given no object.
 */
package com.gartatro.winlangread.data;

import com.gartatro.winlangread.json.JsonObject;

import java.io.Serializable;

public class AnnouncerData implements Serializable{


    public UserOutlineInfoData userinfo;
    public String introduce;
    public String notice;

    public static AnnouncerData parser(JsonObject obj){
        if(obj == null){
            return null;
        }

        AnnouncerData ad = new AnnouncerData();
        // The nested object goes through UserOutlineInfoData.parse, which also returns null on
        // null input, so userinfo may be null.
        ad.userinfo = UserOutlineInfoData.parse(obj.getJsonObject("userinfo"));
        ad.introduce = obj.getString("introduce");
        ad.notice = obj.getString("notice");
        return ad;

    }

}

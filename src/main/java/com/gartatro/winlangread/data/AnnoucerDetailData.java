/*
 * Describes one announcer entry with a name, an HTML introduction and an avatar. parser builds it
 * from a JsonObject, and the two accessors expose name and introduce under display-oriented names.
 */
package com.gartatro.winlangread.data;

import com.gartatro.winlangread.json.JsonObject;

import java.io.Serializable;

public class AnnoucerDetailData implements Serializable {

    public String name;
    public String introduce;
    /**
     * avatar has no getter and is read through the public field.
     */
    public String avatar;

    /**
     * Returns null for null input, so a missing announcer object on a chapter simply leaves that
     * field null.
     */
    public static AnnoucerDetailData parser(JsonObject obj) {
        if (obj == null) {
            return null;
        }
        AnnoucerDetailData data = new AnnoucerDetailData();
        data.name = obj.getString("name");
        data.introduce = obj.getString("introduce");
        data.avatar = obj.getString("avatar");
        return data;
    }

    /** 简介标题：朗读者的名字 */
    public String getChapterName() {
        return name;
    }

    /** 简介内容（html） */
    public String getAnnounDetail() {
        return introduce;
    }

}

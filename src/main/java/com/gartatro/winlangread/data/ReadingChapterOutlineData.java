/*
 * Describes one chapter of a text: its id, name, book number, free flag, update time, link, cover
 * and two nested objects. ReadTextData2 parses one per chapter element and compares the id with
 * the text's id to find the current chapter.
 */
package com.gartatro.winlangread.data;

import com.gartatro.winlangread.json.JsonObject;

import java.io.Serializable;

public class ReadingChapterOutlineData implements Serializable {

    public String id;
    public String name;
    public String textBookNum;
    /**
     * is_free is stored as text and is not interpreted here.
     */
    public String is_free;
    public String updatetime;
    public String link;
    public String cover_url;
    public AnnoucerDetailData announcer;
    public OriginalAnalysisData original_analysis;

    /**
     * Returns null for null input. The nested announcer and original_analysis each use their own
     * null-returning parsers, so either may be null on a chapter that is otherwise complete.
     */
    public static final ReadingChapterOutlineData parser(JsonObject obj){
        if( obj == null){
            return null;
        }
        ReadingChapterOutlineData data = new ReadingChapterOutlineData();
        data.id = obj.getString("id");
        data.name = obj.getString("name");
        data.textBookNum = obj.getString("textBookNum");
        data.is_free = obj.getString("is_free");
        data.updatetime = obj.getString("updatetime");
        data.link = obj.getString("link");
        data.cover_url = obj.getString("cover_url");
        // The announcer type here is AnnoucerDetailData, not the AnnouncerData used by
        // ReadTextData2.
        data.announcer = AnnoucerDetailData.parser(obj.getJsonObject("announcer"));
        data.original_analysis = OriginalAnalysisData.parser(obj.getJsonObject("original_analysis"));
        return data;
    }
}

/*
 * Holds a text's analysis (author, creative background and translation), copied as strings from
 * JSON. A null object returns null.
 */
package com.gartatro.winlangread.data;

import com.gartatro.winlangread.json.JsonObject;

import java.io.Serializable;

public class OriginalAnalysisData implements Serializable {

    public String author;
    public String creativeBg;
    public String translation;

    /**
     * Called by ReadingChapterOutlineData.parser for each chapter's original_analysis object.
     */
    public static OriginalAnalysisData parser(JsonObject obj){
        if(obj == null){
            return null;
        }
        OriginalAnalysisData data = new OriginalAnalysisData();
        data.author = obj.getString("author");
        data.creativeBg = obj.getString("creativeBg");
        data.translation = obj.getString("translation");
        return data;
    }

}

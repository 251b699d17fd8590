/*
 * Wraps a reading-page response as a status string plus the text record built by
 * ReadTextData2.parser. A null input yields null.
 */
package com.gartatro.winlangread.data;

import com.gartatro.winlangread.json.JsonObject;

import java.io.Serializable;

public class GeneralReadingPageData implements Serializable {
    public String status;
    public ReadTextData2 readtextInfo;

    public static GeneralReadingPageData parser(JsonObject obj) {
        if (obj == null) {
            return null;
        }
        GeneralReadingPageData grpd = new GeneralReadingPageData();
        grpd.status = obj.getString("status");
        // All of the detailed parsing, including the chapter, timer and voice setup, happens
        // inside ReadTextData2.parser.
        grpd.readtextInfo = ReadTextData2.parser(obj.getJsonObject("readtextInfo"));
        return grpd;

    }
}

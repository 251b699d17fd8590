/*
 * Builds the full record for one reading text from a JsonObject. It copies plain strings,
 * delegates nested objects to their own parsers, and collects the illustration, chapter and music
 * arrays. It picks the current chapter by matching ids and builds a timer option list. After
 * parsing, it copies subtitleUrl and shareInfo onto the parsed voice, because VoiceData.parser
 * does not set those two fields.
 */
package com.gartatro.winlangread.data;

import android.text.TextUtils;

import com.gartatro.winlangread.json.JsonArray;
import com.gartatro.winlangread.json.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadTextData2 implements Serializable {
    public static final String TAG = "com.fasthand.patiread.data.ReadTextData2";

    public String id;
    public String textbook_id;
    public String category_id;
    public String name;
    public AnnouncerData announcer;
    /**
     * The lists start empty rather than null, so callers can iterate them even when the JSON lacks
     * the matching array.
     */
    public ArrayList<ObjectData> illustration = new ArrayList<>();
    public ArrayList<ReadingChapterOutlineData> chapters = new ArrayList<ReadingChapterOutlineData>();
    public String listenNum;
    public String readNum;
    public String reciteNum;
    public String subtitleUrl;
    public VoiceData voice;
    public ReadingChapterOutlineData currentChapter;
    public ArrayList<VoiceData> musicList = new ArrayList<>();
    public String evaluationMethod;
    public ShareData shareInfo;
    public String surplus_num;

    /**
     * timeList holds the raw minute strings from JSON, while times holds key and label pairs for
     * display. After parsing, times always contains an entry with key "0".
     */
    public ArrayList<String> timeList = new ArrayList<>();
    public ArrayList<KeyValueData> times = new ArrayList<>();

    public static ReadTextData2 parser(JsonObject obj) {
        if (obj == null) {
            return null;
        }
        ReadTextData2 rtd = new ReadTextData2();
        rtd.id = obj.getString("id");
        rtd.textbook_id = obj.getString("textbook_id");
        rtd.category_id = obj.getString("category_id");
        rtd.announcer = AnnouncerData.parser(obj.getJsonObject("announcer"));
        JsonArray illustrationArray = obj.getJsonArray("illustration");
        // A null element adds a null entry. The cast assumes every element is a JsonObject.
        if(illustrationArray != null && illustrationArray.size() > 0){
            for(int index=0;index<illustrationArray.size();++index){
                rtd.illustration.add(ObjectData.parse((JsonObject) illustrationArray.get(index)));
            }
        }

        // name is not read from the top level but from the chapter whose id equals this text's id.
        // If no chapter matches, name and currentChapter stay null, and if several match, the last
        // one wins. For example, with id "12" and chapter ids "10" and "12", the second chapter
        // becomes current.
        JsonArray chapterArray = obj.getJsonArray("chapters");
        if (chapterArray != null) {
            for (int index = 0; index < chapterArray.size(); ++index) {
                ReadingChapterOutlineData data = ReadingChapterOutlineData.parser((JsonObject) chapterArray.get(index));
                if (TextUtils.equals(data.id, rtd.id)) {
                    rtd.currentChapter = data; // 从列表中保存当前选择的内容
                    rtd.name = data.name;
                }
                rtd.chapters.add(data);
            }
        }
        rtd.listenNum = obj.getString("listenNum");
        rtd.readNum = obj.getString("readNum");
        rtd.reciteNum = obj.getString("reciteNum");
        rtd.subtitleUrl = obj.getString("subtitleUrl");
        // voice is parsed here, but its lrc_url and shareData are only filled in at the end of
        // this method.
        rtd.voice = VoiceData.parser(obj.getJsonObject("voice"));
        JsonArray musicArray = obj.getJsonArray("musicList");
        if(musicArray != null && musicArray.size() > 0){
            for(int i=0;i<musicArray.size();i++){
                rtd.musicList.add(VoiceData.parser((JsonObject) musicArray.get(i)));
            }
        }

        rtd.evaluationMethod = obj.getString("evaluationMethod");
        rtd.shareInfo = ShareData.parser(obj.getJsonObject("shareInfo"));
        rtd.surplus_num = obj.getString("surplus_num");

        //定时
        JsonArray timeArray = obj.getJsonArray("timeList");

        // Records whether the server list already includes a zero-minute option.
        boolean hasFindZero = false;

        if(timeArray != null && timeArray.size() > 0){
            for(int i=0;i<timeArray.size();i++){
                // Every minute value is added here, including "0".
                rtd.timeList.add(((JsonObject) timeArray.get(i)).getString("minute"));

                KeyValueData kv = new KeyValueData();
                kv.key = ((JsonObject) timeArray.get(i)).getString("minute");
                // For minutes "0" and "15", times becomes the "0" option label followed by "15分钟".
                // For minutes "15" and "30", nothing matches, so the block below inserts the "0"
                // option.
                if(TextUtils.equals(((JsonObject) timeArray.get(i)).getString("minute"), "0")){
                    kv.value = "不启动";
                    hasFindZero = true;
                }else{
                    kv.value = kv.key+"分钟";
                }

                rtd.times.add(kv);

            }
            if(!hasFindZero){
                KeyValueData kv = new KeyValueData();
                kv.key = "0";
                kv.value = "不启动";
                // It is inserted at index 0, so the option for "0" comes first, whereas the
                // default list places its zero entry last with a different label.
                rtd.times.add(0, kv);
            }

        }else{
            // In this branch timeList stays empty and only times is filled, using the five
            // defaults.
            rtd.times.addAll(getTimingData());
        }

        //把相关的字段赋值给voiceData
        if(rtd.voice != null){
            // This assignment must come after voice, subtitleUrl and shareInfo are all parsed. A
            // null voice skips it.
            rtd.voice.lrc_url = rtd.subtitleUrl;
            rtd.voice.shareData = rtd.shareInfo;
        }
        return rtd;
    }

    /**
     * Builds a new list on every call, so callers may modify it. The order is 90, 60, 30, 10 and
     * then 0 minutes.
     */
    public static ArrayList<KeyValueData> getTimingData(){

        ArrayList<KeyValueData> data = new ArrayList<>();

        KeyValueData kv = new KeyValueData();
        kv.key = "90";
        kv.value = "90分钟";
        KeyValueData kv1 = new KeyValueData();
        kv1.key = "60";
        kv1.value = "60分钟";
        KeyValueData kv2 = new KeyValueData();
        kv2.key = "30";
        kv2.value = "30分钟";
        KeyValueData kv3 = new KeyValueData();
        kv3.key = "10";
        kv3.value = "10分钟";
        KeyValueData kv4 = new KeyValueData();
        kv4.key = "0";
        kv4.value = "不启动定时";

        data.add(kv);
        data.add(kv1);
        data.add(kv2);
        data.add(kv3);
        data.add(kv4);

        return data;
    }

}

/*
 * Builds demo lesson and textbook data in memory from two fixed tables and returns it as Gson
 * beans. Every file address joins the apiurl setting with files/ and a file name. The static block
 * fills the public string fields on class load; getClassInfo rebuilds them first so a changed
 * apiurl is picked up, while direct reads of the fields keep whatever was built last. getListsGson
 * needs no addresses, and getBookGsonInfo builds its addresses on each call.
 */
package com.gartatro.winlangread.charles;

import com.gartatro.winlangread.base.set.Setting;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 内置的示范数据：五篇课文和一组教材，不走接口。
 * 字幕、音频和封面是服务端 files/ 下的文件，地址由设置里的 apiurl 拼出，取数据时重新拼。
 */
public class TheData {

    /** 五篇课文的 json（TheClassGson），依次是 id 220、221、222、225、226 */
    public static String TheClassStr, TheClassStr2, TheClassStr3, TheClassStr4, TheClassStr5;

    /** 默认课文（220）的字幕、音频、名称、id 和时长（秒） */
    public static String LessonnlrcPath, LessonnVoicePath, LessonnName, LessonnId, LessonnTime;

    /** id、服务端的课文 id、课次、名称、时长（秒）、收听/朗读/背诵次数 */
    private static final String[][] LESSONS = {
            {"220", "101", "第一课", "咏鹅", "10.41", "126", "48", "31"},
            {"221", "102", "第二课", "静夜思", "10.37", "210", "87", "64"},
            {"222", "103", "第三课", "春晓", "11.21", "98", "40", "22"},
            {"225", "201", "第一课", "赠汪伦", "13.31", "143", "52", "40"},
            {"226", "202", "第二课", "登鹳雀楼", "10.54", "112", "46", "35"},
    };

    /** 教材 id、名称、封面 */
    private static final String[][] BOOKS = {
            {"1", "一年级语文上册", "cover_1.png"},
            {"2", "二年级语文上册", "cover_2.png"},
            {"3", "三年级语文上册", "cover_3.png"},
    };

    static {
        // Fills the public fields so they can be read before any getter is called.
        load();
    }

    /** 服务端 files/ 下文件的地址 */
    private static String url(String name) {
        // Example: for lesson_101.mp3 the result is the api url followed by files/lesson_101.mp3;
        // no slash is inserted, so the api url has to end with one.
        return Setting.getPreferences().getApiUrl() + "files/" + name;
    }

    /** 按当前的 apiurl 重新生成各字段 */
    private static void load() {
        // getClassInfo parses TheClassStr, which is lesson 220; the other four strings are only
        // stored in their fields here.
        TheClassStr = classStr(LESSONS[0]);
        TheClassStr2 = classStr(LESSONS[1]);
        TheClassStr3 = classStr(LESSONS[2]);
        TheClassStr4 = classStr(LESSONS[3]);
        TheClassStr5 = classStr(LESSONS[4]);
        // The default lesson's files use column 1, the server id, so lesson 220 maps to
        // lesson_101.lrc and lesson_101.mp3.
        LessonnlrcPath = url("lesson_" + LESSONS[0][1] + ".lrc");
        LessonnVoicePath = url("lesson_" + LESSONS[0][1] + ".mp3");
        LessonnName = LESSONS[0][3];
        LessonnId = LESSONS[0][0];
        LessonnTime = LESSONS[0][4];
    }

    /** 一篇课文：字幕、音频，章节是全部五篇 */
    private static String classStr(String[] lesson) {
        // Every lesson string repeats the same chapter list of all five rows, and only id, voice
        // and subtitleUrl differ; e.g. row 221 gives id 221 with lesson_102.lrc and
        // lesson_102.mp3.
        JsonArray chapters = new JsonArray();
        for (String[] l : LESSONS) {
            JsonObject chapter = new JsonObject();
            // cid takes the local id column while readermp3 takes the server id, so chapter 221
            // points at lesson_102.mp3.
            chapter.addProperty("cid", l[0]);
            chapter.addProperty("title", l[3]);
            chapter.addProperty("readermp3", url("lesson_" + l[1] + ".mp3"));
            chapters.add(chapter);
        }
        JsonObject voice = new JsonObject();
        voice.addProperty("voice_url", url("lesson_" + lesson[1] + ".mp3"));
        JsonObject info = new JsonObject();
        info.addProperty("id", lesson[0]);
        info.addProperty("subtitleUrl", url("lesson_" + lesson[1] + ".lrc"));
        info.add("voice", voice);
        info.add("chapters", chapters);
        JsonObject root = new JsonObject();
        root.add("readtextInfo", info);
        // The result has the shape
        // {"readtextInfo":{"id":..,"subtitleUrl":..,"voice":{"voice_url":..},"chapters":[..]}}
        // that TheClassGson and ReadTextInfoBean read back.
        return root.toString();
    }

    public static TheClassGson getClassInfo() {
        // Rebuilding first makes the returned addresses follow the current apiurl rather than the
        // one at class load.
        load();
        return new Gson().fromJson(TheClassStr, TheClassGson.class);
    }

    /** 课文列表，id 是服务端的课文 id */
    public static LossonListGson getListsGson() {
        List<ReadTextBean> list = new ArrayList<>();
        for (String[] l : LESSONS) {
            ReadTextBean bean = new ReadTextBean();
            // The list item id is the server id (101, 102, ...), not the local id used as cid in
            // chapters.
            bean.setId(l[1]);
            bean.setLesson(l[2]);
            bean.setName(l[3]);
            bean.setListen_num(l[5]);
            bean.setRead_num(l[6]);
            bean.setRecite_num(l[7]);
            list.add(bean);
        }
        LossonListGson lists = new LossonListGson();
        // total is the row count as text, "5" for the current table.
        lists.setTotal(String.valueOf(list.size()));
        lists.setReadtextList(list);
        return lists;
    }

    public static TextBooksGson getBookGsonInfo() {
        JsonArray books = new JsonArray();
        for (String[] b : BOOKS) {
            JsonObject book = new JsonObject();
            book.addProperty("id", b[0]);
            book.addProperty("name", b[1]);
            book.addProperty("cover_url", url(b[2]));
            books.add(book);
        }
        JsonObject root = new JsonObject();
        root.add("textbookList", books);
        // Parses the JsonObject tree directly, without a round trip through a string.
        return new Gson().fromJson(root, TextBooksGson.class);
    }

    /**
     * Builds a fresh list on each call, so cover urls track the current apiurl.
     */
    public static List<TextBooksGson.TextbookListBean> getTheBookList() {
        return getBookGsonInfo().getTextbookList();
    }
}

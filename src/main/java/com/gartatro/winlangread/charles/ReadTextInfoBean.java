/*
 * Gson target for one text's details; field names must match the JSON keys that TheData.classStr
 * writes, such as subtitleUrl, voice.voice_url and each chapter's cid, title and readermp3, and
 * the nested beans mirror the nested JSON objects.
 */
package com.gartatro.winlangread.charles;

import java.io.Serializable;
import java.util.List;

/**
 * 课文信息：章节、字幕、音频。插图和背景音乐要放进 Intent，所以可序列化
 */
public class ReadTextInfoBean {

    private String id;
    private String category_id;
    private String subtitleUrl;
    private VoiceBean voice;
    private List<ChaptersBean> chapters;
    private List<IllustrationBean> illustration;
    private List<MusicListBean> musicList;

    public String getCategory_id() {
        return category_id;
    }

    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    public VoiceBean getVoice() {
        return voice;
    }

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    /**
     * Holds the single audio url for the whole text, while each chapter carries its own readermp3.
     */
    public static class VoiceBean {
        private String voice_url;

        public String getVoice_url() {
            return voice_url;
        }
    }

    /** cid、title、readermp3 与 BookDetail.ChaptersBean 同名，可转成播放器的章节 */
    public static class ChaptersBean {
        private String cid;
        private String title;
        private String readermp3;
        private AnnouncerBean announcer;

        /**
         * Returns cid, the local lesson id (220, 221, ...) that TheData writes into each chapter,
         * not the server lesson id.
         */
        public String getId() {
            return cid;
        }

        /**
         * Returns the JSON title, which TheData fills from the name column of its lesson table.
         */
        public String getName() {
            return title;
        }

        public AnnouncerBean getAnnouncer() {
            return announcer;
        }
    }

    /**
     * Filled from an announcer object inside a chapter; TheData writes none, so chapters built
     * there return null from getAnnouncer.
     */
    public static class AnnouncerBean {
        private String name;
        private String introduce;
        private String avatar;

        public String getIntroduce() {
            return introduce;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static class IllustrationBean implements Serializable {
        private String key;
        private String value;
    }

    public static class MusicListBean implements Serializable {
        private String id;
        private String voice_url;
        private String name;
    }
}

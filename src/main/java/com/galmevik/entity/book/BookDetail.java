/*
 * Holds the reply of getDetail and getOutDetail for one lesson: the lesson itself, the lessons of
 * its book, its illustrations, share data and a list of timer choices. ChaptersBean carries the
 * same fields as DetailBean but has setters, so chapter entries can also be built or edited on the
 * client. TimeListBean likewise has both a no-argument constructor and a one-string constructor,
 * so entries can be made locally.
 */
package com.galmevik.entity.book;

import java.util.List;

/**
 * 课文详情：当前章节、目录、插图、分享信息、定时列表
 */
public class BookDetail {

    private DetailBean detail;
    /**
     * Lessons of the same book, in the order the server sends them.
     */
    private List<ChaptersBean> chapters;
    private List<IllustrationBean> illustration;
    private ShareInfoBean shareInfo;
    private List<TimeListBean> timeList;

    public DetailBean getDetail() {
        return detail;
    }

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public List<IllustrationBean> getIllustration() {
        return illustration;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public List<TimeListBean> getTimeList() {
        return timeList;
    }

    /**
     * Every field, timelength included, is kept as the string the server sent, so the caller must
     * parse any value it uses as a number.
     */
    public static class DetailBean {
        private String cid;
        private String tid;
        private String title;
        private String timelength;
        private String readermp3;
        private String readerlrc;

        public String getCid() {
            return cid;
        }

        public String getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public String getTimelength() {
            return timelength;
        }

        public String getReadermp3() {
            return readermp3;
        }

        public String getReaderlrc() {
            return readerlrc;
        }
    }

    /**
     * Has the same six fields as DetailBean, one entry per lesson of the book, and adds setters so
     * the client can fill entries itself.
     */
    public static class ChaptersBean {
        private String cid;
        private String tid;
        private String title;
        private String timelength;
        private String readermp3;
        private String readerlrc;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTimelength(String timelength) {
            this.timelength = timelength;
        }

        public String getReadermp3() {
            return readermp3;
        }

        public void setReadermp3(String readermp3) {
            this.readermp3 = readermp3;
        }

        public void setReaderlrc(String readerlrc) {
            this.readerlrc = readerlrc;
        }
    }

    /**
     * One illustration, given only as a photo string.
     */
    public static class IllustrationBean {
        private String photo;

        public String getPhoto() {
            return photo;
        }
    }

    /**
     * Text and image for sharing the lesson; grade is also a plain string.
     */
    public static class ShareInfoBean {
        private String title;
        private String content;
        private String image_url;
        private String grade;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getGrade() {
            return grade;
        }
    }

    /**
     * One timer choice with minute kept as a string; the one-argument constructor lets the client
     * add choices the server did not send.
     */
    public static class TimeListBean {
        private String minute;

        public TimeListBean() {
        }

        public TimeListBean(String minute) {
            this.minute = minute;
        }

        public String getMinute() {
            return minute;
        }
    }
}

/*
 * Reply of getHistory: a single list that mixes every kind of activity, with each entry told apart
 * by its type string.
 */
package com.galmevik.entity.main;

import java.util.List;

/**
 * 历史记录：听过、读过、跟读、背诵过的课文
 */
public class MyHistoryGson {

    private List<BookBean> list;

    public List<BookBean> getList() {
        return list;
    }

    /**
     * One history row. record_time and uploadfile stay as raw strings, and type must be compared
     * with the server's own values to tell listen, read, follow and recite rows apart.
     */
    public static class BookBean {
        private String cid;
        private String cname;
        private String tname;
        private String photo;
        private String record_time;
        private String type;
        private String uploadfile;

        public String getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }

        public String getTname() {
            return tname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getRecord_time() {
            return record_time;
        }

        public String getType() {
            return type;
        }

        public String getUploadfile() {
            return uploadfile;
        }
    }
}

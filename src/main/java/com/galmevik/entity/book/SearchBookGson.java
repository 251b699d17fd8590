/*
 * Holds the reply of search as three result lists whose entries have different fields. KeneiBean
 * and KewaiBean entries are keyed by tid, while KewenBean entries are keyed by cid. Every
 * top-level field has a setter, so an instance can also be built or trimmed on the client, for
 * example one holding a single list together with a type marker.
 */
package com.galmevik.entity.book;

import java.util.List;

/**
 * 搜索结果：课内书、课外书、课文；type 只在客户端用来区分“查看更多”
 */
public class SearchBookGson {

    /**
     * Nothing in the reply fills this field; it holds only what setType stores.
     */
    private String type;
    private List<KeneiBean> kenei;
    private List<KewaiBean> kewai;
    private List<KewenBean> kewen;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<KeneiBean> getKenei() {
        return kenei;
    }

    public void setKenei(List<KeneiBean> kenei) {
        this.kenei = kenei;
    }

    public List<KewaiBean> getKewai() {
        return kewai;
    }

    public void setKewai(List<KewaiBean> kewai) {
        this.kewai = kewai;
    }

    public List<KewenBean> getKewen() {
        return kewen;
    }

    public void setKewen(List<KewenBean> kewen) {
        this.kewen = kewen;
    }

    /**
     * Same shape as ClassTextBook: tid, title and photo.
     */
    public static class KeneiBean {
        private String tid;
        private String title;
        private String photo;

        public String getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public String getPhoto() {
            return photo;
        }
    }

    /**
     * Same fields as KeneiBean plus a textbookdesc string.
     */
    public static class KewaiBean {
        private String tid;
        private String title;
        private String textbookdesc;
        private String photo;

        public String getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public String getTextbookdesc() {
            return textbookdesc;
        }

        public String getPhoto() {
            return photo;
        }
    }

    /**
     * Keyed by cid rather than tid, and carries an author where KewaiBean carries a description.
     */
    public static class KewenBean {
        private String cid;
        private String title;
        private String author;
        private String photo;

        public String getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getPhoto() {
            return photo;
        }
    }
}

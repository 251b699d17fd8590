/*
 * Book list that both getClassBooks and getOutClassBooks return. Each entry holds only a tid, a
 * title and a photo string, so one type serves both the in-class and the out-of-class shelf.
 */
package com.galmevik.entity.book;

import java.util.List;

/**
 * 课本列表（课内、课外）
 */
public class ClassTextBookList {

    private List<ClassTextBook> list;

    public List<ClassTextBook> getList() {
        return list;
    }

    public static class ClassTextBook {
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
}

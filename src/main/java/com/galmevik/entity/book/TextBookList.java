/*
 * Reply of getBooks and getOutBooks: a total count plus a list of TextBook entries. The server
 * sends total as its own field; the code never computes it from the list, so do not assume it
 * equals list.size().
 */
package com.galmevik.entity.book;

import java.util.List;

/**
 * 一本书的课文目录
 */
public class TextBookList {

    private int total;
    private List<TextBook> list;

    public int getTotal() {
        return total;
    }

    public List<TextBook> getList() {
        return list;
    }

    /**
     * The three counters, listen_number, read_number and recite_number, arrive as strings, as does
     * classnumber, so parse them before any arithmetic or sorting.
     */
    public static class TextBook {
        private String cid;
        private String classnumber;
        private String title;
        private String listen_number;
        private String read_number;
        private String recite_number;
        private String author;
        private String reader;
        private String photo;

        public String getCid() {
            return cid;
        }

        public String getClassnumber() {
            return classnumber;
        }

        public String getTitle() {
            return title;
        }

        public String getListen_number() {
            return listen_number;
        }

        public String getRead_number() {
            return read_number;
        }

        public String getRecite_number() {
            return recite_number;
        }

        public String getAuthor() {
            return author;
        }

        public String getReader() {
            return reader;
        }

        public String getPhoto() {
            return photo;
        }
    }
}

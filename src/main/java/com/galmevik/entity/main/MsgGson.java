/*
 * Reply of getMsgList: a list of messages, each holding its creation time, title and body as the
 * strings the server sent.
 */
package com.galmevik.entity.main;

import java.util.List;

/**
 * 消息列表
 */
public class MsgGson {

    private List<MsgBean> list;

    public List<MsgBean> getList() {
        return list;
    }

    public static class MsgBean {
        private String create_time;
        private String title;
        private String contents;

        public String getCreate_time() {
            return create_time;
        }

        public String getTitle() {
            return title;
        }

        public String getContents() {
            return contents;
        }
    }
}

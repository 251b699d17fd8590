/*
 * Holds the three filter lists for out-of-class books that getOutBookTypes returns, each a list of
 * id and name pairs.
 */
package com.galmevik.entity;

import java.util.List;

/**
 * 课外书的筛选项：类型、年龄段、国内外
 */
public class OutBookCheckTypeGson {

    private List<TypeItemBean> typelist;
    private List<TypeItemBean> agelist;
    private List<TypeItemBean> citylist;

    public List<TypeItemBean> getTypelist() {
        return typelist;
    }

    public List<TypeItemBean> getAgelist() {
        return agelist;
    }

    public List<TypeItemBean> getCitylist() {
        return citylist;
    }

    /**
     * One filter choice, an id paired with a display name; all three lists use this same shape.
     */
    public static class TypeItemBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

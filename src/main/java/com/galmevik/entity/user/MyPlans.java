/*
 * Reply of getMyPlans: the user's plans as a list of OnePlan rows.
 */
package com.galmevik.entity.user;

import java.util.List;

/**
 * 我的学习计划
 */
public class MyPlans {

    private List<OnePlan> list;

    public List<OnePlan> getList() {
        return list;
    }

    /**
     * type is an int, unlike the string type fields in the other row classes, so compare it as a
     * number.
     */
    public static class OnePlan {
        private int type;
        private String tname;
        private String classnumber;
        private String cid;

        public int getType() {
            return type;
        }

        public String getTname() {
            return tname;
        }

        public String getClassnumber() {
            return classnumber;
        }

        public String getCid() {
            return cid;
        }
    }
}

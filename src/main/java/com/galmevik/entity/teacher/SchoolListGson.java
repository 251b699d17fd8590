/*
 * Reply of getSchoolList: a list of schools in one city, each given only as a school_id string and
 * a school_name string.
 */
package com.galmevik.entity.teacher;

import java.util.List;

/**
 * 一个城市的学校列表
 */
public class SchoolListGson {

    private List<SchoolBean> list;

    public List<SchoolBean> getList() {
        return list;
    }

    public static class SchoolBean {
        private String school_id;
        private String school_name;

        public String getSchool_id() {
            return school_id;
        }

        public String getSchool_name() {
            return school_name;
        }
    }
}

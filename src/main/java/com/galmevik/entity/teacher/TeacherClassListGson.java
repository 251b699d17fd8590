/*
 * Reply of getMyClassList: the teacher's classes, each with a class_id, grade and class names, and
 * the invite code.
 */
package com.galmevik.entity.teacher;

import java.util.List;

/**
 * 老师的班级列表
 */
public class TeacherClassListGson {

    private List<ClassListBean> list;

    public List<ClassListBean> getList() {
        return list;
    }

    /**
     * One class row; all four fields are strings.
     */
    public static class ClassListBean {
        private String class_id;
        private String grade_name;
        private String class_name;
        private String code;

        public String getClass_id() {
            return class_id;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getCode() {
            return code;
        }
    }
}

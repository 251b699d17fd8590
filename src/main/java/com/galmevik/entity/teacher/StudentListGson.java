/*
 * Reply of getStudentList: a total sent by the server plus one StudentBean per student. Each
 * student's recent scores reuse StudentScoreBean from the user package, so these score rows have
 * the same shape as score rows elsewhere.
 */
package com.galmevik.entity.teacher;

import com.galmevik.entity.user.StudentScoreBean;

import java.util.List;

/**
 * 班级学生列表，每个学生带最近的成绩
 */
public class StudentListGson {

    private int total;
    private List<StudentBean> list;

    public int getTotal() {
        return total;
    }

    public List<StudentBean> getList() {
        return list;
    }

    /**
     * face and uploadfile are plain strings, and datalist holds the score rows.
     */
    public static class StudentBean {
        private String user_id;
        private String truename;
        private String face;
        private String uploadfile;
        private List<StudentScoreBean> datalist;

        public String getUser_id() {
            return user_id;
        }

        public String getTruename() {
            return truename;
        }

        public String getFace() {
            return face;
        }

        public String getUploadfile() {
            return uploadfile;
        }

        public List<StudentScoreBean> getDatalist() {
            return datalist;
        }
    }
}

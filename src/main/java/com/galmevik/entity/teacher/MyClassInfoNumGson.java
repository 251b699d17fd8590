/*
 * Reply of myClassNum for the student's class. Every field is a string, class_number included, so
 * parse a count before using it in arithmetic.
 */
package com.galmevik.entity.teacher;

/**
 * 学生所在班级：年级、班名、人数、邀请码
 */
public class MyClassInfoNumGson {

    private String class_grade;
    private String class_name;
    private String class_number;
    private String code;

    public String getClass_grade() {
        return class_grade;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getClass_number() {
        return class_number;
    }

    public String getCode() {
        return code;
    }
}

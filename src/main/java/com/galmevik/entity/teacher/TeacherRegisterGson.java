/*
 * Reply of teacherReg, carrying only the new class's code as a string.
 */
package com.galmevik.entity.teacher;

/**
 * 老师注册后新班级的邀请码
 */
public class TeacherRegisterGson {

    private String code;

    public String getCode() {
        return code;
    }
}

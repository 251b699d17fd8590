package com.galmevik.entity.teacher;

/**
 * 查看一个班级的返回
 */
public class ClassInfoAndStudentGson {
}

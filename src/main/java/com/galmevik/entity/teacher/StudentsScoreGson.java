package com.galmevik.entity.teacher;

/**
 * 学生成绩的返回
 */
public class StudentsScoreGson {
}

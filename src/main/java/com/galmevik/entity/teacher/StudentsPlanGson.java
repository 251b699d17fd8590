package com.galmevik.entity.teacher;

/**
 * 学生计划的返回
 */
public class StudentsPlanGson {
}

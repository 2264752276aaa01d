/*
 * Holds the course, class, lesson, unit and task ids plus a last-task flag as plain fields with no
 * checks. It shares four id names with CourseReportInfo and has taskId where that class has
 * exerciseId; nothing here copies values between the two.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

/**
 * Ids of the task being studied, handed from screen to screen for reporting.
 */
public class ReportCommonBean implements Serializable {

    private String courseId;
    private String classId;
    private String lessonId;
    private String unitId;
    private String taskId;
    //1 为最后一个任务
    private int isLastTask;

    public String getClassId() {
        return classId;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * An int rather than a boolean, so callers compare it with 1. It reads 0 until set, unlike
     * CourseReportInfo's number fields, which start at -1.
     */
    public int getIsLastTask() {
        return isLastTask;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setIsLastTask(int isLastTask) {
        this.isLastTask = isLastTask;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}

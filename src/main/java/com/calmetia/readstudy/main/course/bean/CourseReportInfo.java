/*
 * Gathers the values for one study report: string ids for course, class, lesson, unit and
 * exercise, numbers for page, order, score, time, done flags and type, an extra data object and a
 * last-page flag. The class only stores these values. Unlike the numbers, the strings and
 * extraData start as null and isLastPage starts as false.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

/**
 * 学习上报信息
 * Every number starts at -1, which means not set: such values are left out of the report.
 */
public class CourseReportInfo implements Serializable {

    private String courseId;
    private String classId;
    private String lessonId;
    private String unitId;
    private String exerciseId;
    private String exerciseType;
    private int pageId = -1;
    private int sort = -1;
    private int score = -1;
    /**
     * A long rather than an int, so it can hold larger values than the other numbers, yet its
     * unset marker is the same -1.
     */
    private long duration = -1;
    /**
     * isTaskDone, isLessonDone and courseStatus are ints rather than booleans, so besides their
     * set values they can carry -1 as a third, unset state.
     */
    private int isTaskDone = -1;
    private int isLessonDone = -1;
    private int courseStatus = -1;
    private int reportType = -1;
    /**
     * Null until set; no -1 style marker applies to it, so an unset extra is a null reference.
     */
    private ReportExtraBean extraData;
    //是否为最后一页
    private boolean isLastPage;

    public String getClassId() {
        return classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public long getDuration() {
        return duration;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public ReportExtraBean getExtraData() {
        return extraData;
    }

    public int getIsLessonDone() {
        return isLessonDone;
    }

    public int getIsTaskDone() {
        return isTaskDone;
    }

    public String getLessonId() {
        return lessonId;
    }

    public int getPageId() {
        return pageId;
    }

    public int getReportType() {
        return reportType;
    }

    public int getScore() {
        return score;
    }

    public int getSort() {
        return sort;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * Reads false until setLastPage(true), as a boolean has no unset value the way the number
     * fields do.
     */
    public boolean isLastPage() {
        return isLastPage;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    /**
     * Any long is stored, so passing -1 returns the duration to the unset state; the other number
     * setters behave the same way.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public void setExtraData(ReportExtraBean extraData) {
        this.extraData = extraData;
    }

    public void setIsLessonDone(int isLessonDone) {
        this.isLessonDone = isLessonDone;
    }

    public void setIsTaskDone(int isTaskDone) {
        this.isTaskDone = isTaskDone;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    /**
     * No range check is made, so a score below -1 is stored as given and is not the unset marker.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}

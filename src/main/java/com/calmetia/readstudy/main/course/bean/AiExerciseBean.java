/*
 * Describes one task of a lesson: the string ids that place it in a course, lesson and unit, its
 * type, status and score, and two fields the client fills in itself. The class only stores values,
 * with no checks or defaults, so every int field reads 0 until set.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

/**
 * One task of a lesson in the task list.
 */
public class AiExerciseBean implements Serializable {

    /**
     * The id fields are stored as given and may be null.
     */
    private String courseId;
    private String lessonId;
    private String unitId;
    private String taskId;
    //任务类型
    private int taskType;
    private String taskTypeName;
    //0 未完成, 1 已完成, 2 未解锁
    private int status;
    /**
     * No range check is made; any int score is kept as passed.
     */
    private int score;
    //1 为选学模块
    private int isCompulsory;
    //屏幕方向, 由页面设置
    private int orientation;
    //1 为列表中最后一个任务, 由客户端设置
    private int isLastTask;

    public String getCourseId() {
        return courseId;
    }

    public int getIsCompulsory() {
        return isCompulsory;
    }

    public String getLessonId() {
        return lessonId;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * Returns an int rather than a boolean, so callers compare it with 1; a new bean reads 0.
     */
    public int isLastTask() {
        return isLastTask;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setIsCompulsory(int isCompulsory) {
        this.isCompulsory = isCompulsory;
    }

    /**
     * The setter is named setLastTask but writes the same isLastTask field that isLastTask()
     * reads, and no other method changes it.
     */
    public void setLastTask(int isLastTask) {
        this.isLastTask = isLastTask;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * Stored as a bare int, with no check against any set of orientation values.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}

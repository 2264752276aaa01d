/*
 * Holds one row of the lesson list, mixing lesson data (ids, name, type, cover, status, task
 * counts, and paid, unlock and current flags) with int fields that choose how the row is drawn. It
 * has no logic: every field is a plain get/set pair, so nothing ties fields to each other, such as
 * status to taskFinishNum or isUnlock to unlockWeek.
 */
package com.calmetia.readstudy.main.course.bean.course;

import java.io.Serializable;

/**
 * One lesson row of the lesson list. courseLabelType, courseTag, unitBgType, itemBackground
 * and courseGravity are set by the parser.
 */
public class LessonBean implements Serializable {

    /**
     * The ids are strings; channelId alone is an int and reads 0 when unset.
     */
    private String courseId;
    private String classId;
    private String lessonId;
    private String unitId;
    private int channelId;
    private String lessonName;
    private String lessonType;
    private String coverUrl;
    private String courseTag;
    //解锁时间文案, 空为已解锁
    private String unlockWeek;
    //0 未学, 1 学习中, 2 已完成
    private int status;
    /**
     * The boolean fields keep the is prefix, but their setters drop it: setPaid(true) sets isPaid,
     * setUnlock sets isUnlock and setCurrent sets isCurrent.
     */
    private boolean isPaid;
    private boolean isUnlock;
    /**
     * Nothing here keeps isCurrent true on only one row of a list.
     */
    private boolean isCurrent;
    /**
     * taskFinishNum is not bounded by taskNum here; a display such as 3/5 just reads both values,
     * and a ratio must guard against taskNum being 0.
     */
    private int taskNum;
    private int taskFinishNum;
    /**
     * These four layout ints start at 0 and stay 0 until set.
     */
    private int courseLabelType;
    private int unitBgType;
    private int itemBackground;
    private int courseGravity;

    public int getChannelId() {
        return channelId;
    }

    public String getClassId() {
        return classId;
    }

    public int getCourseGravity() {
        return courseGravity;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getCourseLabelType() {
        return courseLabelType;
    }

    public String getCourseTag() {
        return courseTag;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getItemBackground() {
        return itemBackground;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getLessonType() {
        return lessonType;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public int getTaskFinishNum() {
        return taskFinishNum;
    }

    public int getStatus() {
        return status;
    }

    public int getUnitBgType() {
        return unitBgType;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnlockWeek() {
        return unlockWeek;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCourseGravity(int courseGravity) {
        this.courseGravity = courseGravity;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseLabelType(int courseLabelType) {
        this.courseLabelType = courseLabelType;
    }

    public void setCourseTag(String courseTag) {
        this.courseTag = courseTag;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public void setItemBackground(int itemBackground) {
        this.itemBackground = itemBackground;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLessonType(String lessonType) {
        this.lessonType = lessonType;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public void setTaskFinishNum(int taskFinishNum) {
        this.taskFinishNum = taskFinishNum;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUnitBgType(int unitBgType) {
        this.unitBgType = unitBgType;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public void setUnlockWeek(String unlockWeek) {
        this.unlockWeek = unlockWeek;
    }
}

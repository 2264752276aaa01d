/*
 * Serializable holder for the user's latest course: its ids, display fields, opening times, and
 * paid and subscribed flags. Each field is reached only through its plain getter and setter.
 * Nothing is checked, converted or derived, so fields never set stay false, 0 or null.
 */
package com.calmetia.readstudy.main.home.bean;

import java.io.Serializable;

/**
 * 用户最近学习的课程
 */
public class LatestCourseBean implements Serializable {

    //是否有课程
    private boolean hasCourse;
    /**
     * String ids of the course and of its class, unit, lesson and teacher; each stays null until
     * it is set.
     */
    private String courseId;
    private String classId;
    private String unitId;
    private String lessonId;
    private String teacherId;
    private int channelId;
    private String channelCoursePkgId;
    private int packageType;
    private String courseName;
    private int courseLabelType;
    private String imageUrl;
    /**
     * Kept as a long with no unit attached, and stored and returned unchanged.
     */
    private long price;
    private String lessonName;
    private int lessonSort;
    private String lessonType;
    private String coverUrl;
    /**
     * openTime and systemTime are separate longs and openTimeStr is a separate text. None of them
     * is computed from another, so whoever fills the bean must keep them consistent.
     */
    private long openTime;
    private long systemTime;
    private String openTimeStr;
    /**
     * The accessors are isPaid/setPaid and isSubscribe/setSubscribe, so bean-style tools see
     * properties named paid and subscribe, while the fields themselves are named isPaid and
     * isSubscribe.
     */
    private boolean isPaid;
    private boolean isSubscribe;

    public String getChannelCoursePkgId() {
        return channelCoursePkgId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getClassId() {
        return classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getCourseLabelType() {
        return courseLabelType;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getLessonSort() {
        return lessonSort;
    }

    public String getLessonType() {
        return lessonType;
    }

    public long getOpenTime() {
        return openTime;
    }

    public String getOpenTimeStr() {
        return openTimeStr;
    }

    public int getPackageType() {
        return packageType;
    }

    public long getPrice() {
        return price;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * By bean naming, isHasCourse maps to a property named hasCourse, which matches the field.
     */
    public boolean isHasCourse() {
        return hasCourse;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    /**
     * Each setter stores the value it gets as it is, with no null or range check.
     */
    public void setChannelCoursePkgId(String channelCoursePkgId) {
        this.channelCoursePkgId = channelCoursePkgId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseLabelType(int courseLabelType) {
        this.courseLabelType = courseLabelType;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setHasCourse(boolean hasCourse) {
        this.hasCourse = hasCourse;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLessonSort(int lessonSort) {
        this.lessonSort = lessonSort;
    }

    public void setLessonType(String lessonType) {
        this.lessonType = lessonType;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public void setOpenTimeStr(String openTimeStr) {
        this.openTimeStr = openTimeStr;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    /**
     * Writes the isPaid field; the parameter has a different name, so no this. prefix is needed.
     */
    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * Like every setter here, it returns nothing and notifies no one of the change.
     */
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}

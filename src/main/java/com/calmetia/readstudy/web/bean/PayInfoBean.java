/*
 * Collects the parameters of a purchase in plain fields with getters and setters that do no
 * checking, so any combination of values can be set. It implements Serializable, and every field
 * is a String or an int, so a whole instance can be written with Java serialization without extra
 * code.
 */
package com.calmetia.readstudy.web.bean;

import java.io.Serializable;

/**
 * Describe :购买参数
 */
public class PayInfoBean implements Serializable {
    private String teacherId;
    private String courseId;
    /**
     * priceId, like the other int fields, reads as 0 when it was never set, while the String ids
     * read as null.
     */
    private int priceId;
    private String channelCoursePkgId;
    private int packageType;
    private int channelId;
    /**
     * hasCourse and courseLabelType are ints, not booleans or enums, so the bean accepts any value
     * for them.
     */
    private int hasCourse;
    private int courseLabelType;
    private String shareUserId;
    /**
     * Starts at 0 like the other ints; the initializer only makes that starting value visible
     * here.
     */
    private int upgradeType = 0;

    public String getChannelCoursePkgId() {
        return channelCoursePkgId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getCourseLabelType() {
        return courseLabelType;
    }

    public int getHasCourse() {
        return hasCourse;
    }

    public int getPackageType() {
        return packageType;
    }

    public int getPriceId() {
        return priceId;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setChannelCoursePkgId(String channelCoursePkgId) {
        this.channelCoursePkgId = channelCoursePkgId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseLabelType(int courseLabelType) {
        this.courseLabelType = courseLabelType;
    }

    public void setHasCourse(int hasCourse) {
        this.hasCourse = hasCourse;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }
}

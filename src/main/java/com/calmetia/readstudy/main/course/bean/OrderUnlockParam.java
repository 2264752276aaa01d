/*
 * Serializable parameter object with eight fields for an unlock order. It is shaped like
 * OrderSubmitParam, but has unlockType in place of upgradeType and no priceId. Fields are set one
 * by one without checks.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

public class OrderUnlockParam implements Serializable {

    private String courseId;
    private int payMethod;
    private String recipientInfo;
    private int channelId;
    private String coursePkgId;
    private int unlockType;
    private String shareUserId;
    /**
     * Starts at 1, the same starting value as in OrderSubmitParam; every other int starts at 0 and
     * every String at null.
     */
    private int payFrom = 1;

    public int getChannelId() {
        return channelId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCoursePkgId() {
        return coursePkgId;
    }

    public int getPayFrom() {
        return payFrom;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public String getRecipientInfo() {
        return recipientInfo;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCoursePkgId(String coursePkgId) {
        this.coursePkgId = coursePkgId;
    }

    public void setPayFrom(int payFrom) {
        this.payFrom = payFrom;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setRecipientInfo(String recipientInfo) {
        this.recipientInfo = recipientInfo;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    @Override
    public String toString() {
        // Lists seven of the eight fields; payFrom is left out, as in OrderSubmitParam. An unset
        // courseId prints as courseId='null'.
        return "OrderUnlockParam{" +
                "courseId='" + courseId + '\'' +
                ", payMethod=" + payMethod +
                ", recipientInfo='" + recipientInfo + '\'' +
                ", channelId=" + channelId +
                ", coursePkgId='" + coursePkgId + '\'' +
                ", unlockType=" + unlockType +
                ", shareUserId='" + shareUserId + '\'' +
                '}';
    }
}

/*
 * Serializable parameter object for submitting an order. It has nine fields with getters and
 * setters and no validation, so any combination can be set, including null ids.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

/**
 * 订单提交参数
 *
 */
@SuppressWarnings("AlibabaClassMustHaveAuthor")
public class OrderSubmitParam implements Serializable {

    private String courseId;
    /**
     * priceId is an int here, while PreOrderInfo keeps its priceId as a String, so a value taken
     * from there needs converting first.
     */
    private int priceId;
    private int payMethod;
    private String recipientInfo;
    private int channelId;
    private String coursePkgId;
    private int upgradeType;
    private String shareUserId;
    /**
     * payFrom starts at 1, unlike the other int fields, which start at 0; it keeps that value
     * unless setPayFrom is called.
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

    public int getPriceId() {
        return priceId;
    }

    public String getRecipientInfo() {
        return recipientInfo;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public int getUpgradeType() {
        return upgradeType;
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

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public void setRecipientInfo(String recipientInfo) {
        this.recipientInfo = recipientInfo;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    @Override
    public String toString() {
        // payFrom is left out of this string, so two objects that differ only in payFrom print the
        // same; unset strings print as 'null'.
        return "OrderSubmitParam{" +
                "courseId='" + courseId + '\'' +
                ", priceId=" + priceId +
                ", payMethod=" + payMethod +
                ", recipientInfo='" + recipientInfo + '\'' +
                ", channelId=" + channelId +
                ", coursePkgId='" + coursePkgId + '\'' +
                ", upgradeType=" + upgradeType +
                ", shareUserId='" + shareUserId + '\'' +
                '}';
    }

}

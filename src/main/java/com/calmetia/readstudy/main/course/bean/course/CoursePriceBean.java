/*
 * Holds the pricing for one course. It has a base price and a matching scribe price, and the same
 * price and scribe-price pair for year repair and for season repair. It also carries a price id, a
 * channel id, a channel package id, a box count, an upgrade type and a description. Every number
 * is a plain int field with no checks or derived values. toString prints most fields for logging.
 */
package com.calmetia.readstudy.main.course.bean.course;

import java.io.Serializable;

public class CoursePriceBean implements Serializable {


    /**
     * courseId and channelCoursePkgId are strings, while priceId and channelId are ints, so ids
     * from this bean cannot be compared across these two groups without conversion.
     */
    private String courseId;

    private int priceId;
    /**
     * All amounts are int, so they carry no fractional part and read as 0 when absent, which
     * cannot be told apart from a real zero price.
     */
    private int price;
    /**
     * scribePrice is the partner of price, and the year and season repair fields below repeat the
     * same price and scribe-price pairing.
     */
    private int scribePrice;


    private String description;
    //课程盒子数量
    private int courseBox;

    private int channelId;
    private int yearRepairPrice;
    private int yearRepairScribePrice;


    private int seasonRepairPrice;
    private int seasonRepairScribePrice;



    /**
     * Stored as a bare int code with no meaning defined in this class, and it defaults to 0.
     */
    private int upgradeType;
    private String channelCoursePkgId;

    public String getChannelCoursePkgId() {
        return channelCoursePkgId;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getCourseBox() {
        return courseBox;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public int getPriceId() {
        return priceId;
    }

    public int getScribePrice() {
        return scribePrice;
    }

    public int getSeasonRepairPrice() {
        return seasonRepairPrice;
    }

    public int getSeasonRepairScribePrice() {
        return seasonRepairScribePrice;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public int getYearRepairPrice() {
        return yearRepairPrice;
    }

    public int getYearRepairScribePrice() {
        return yearRepairScribePrice;
    }

    public void setChannelCoursePkgId(String channelCoursePkgId) {
        this.channelCoursePkgId = channelCoursePkgId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCourseBox(int courseBox) {
        this.courseBox = courseBox;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public void setScribePrice(int scribePrice) {
        this.scribePrice = scribePrice;
    }

    public void setSeasonRepairPrice(int seasonRepairPrice) {
        this.seasonRepairPrice = seasonRepairPrice;
    }

    public void setSeasonRepairScribePrice(int seasonRepairScribePrice) {
        this.seasonRepairScribePrice = seasonRepairScribePrice;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setYearRepairPrice(int yearRepairPrice) {
        this.yearRepairPrice = yearRepairPrice;
    }

    public void setYearRepairScribePrice(int yearRepairScribePrice) {
        this.yearRepairScribePrice = yearRepairScribePrice;
    }

    /**
     * Prints every field except upgradeType, so that field has to be logged separately when
     * debugging upgrades.
     */
    @Override
    public String toString() {
        return "CoursePriceBean{" +
                "courseId='" + courseId + '\'' +
                ", priceId=" + priceId +
                ", price=" + price +
                ", scribePrice=" + scribePrice +
                ", description='" + description + '\'' +
                ", courseBox=" + courseBox +
                ", channelId=" + channelId +
                ", yearRepairPrice=" + yearRepairPrice +
                ", yearRepairScribePrice=" + yearRepairScribePrice +
                ", seasonRepairPrice=" + seasonRepairPrice +
                ", seasonRepairScribePrice=" + seasonRepairScribePrice +
                ", channelCoursePkgId='" + channelCoursePkgId + '\'' +
                '}';
    }
}

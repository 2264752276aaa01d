/*
 * Serializable holder of eleven pre-order fields: course id, price id, image URL, sale name and
 * description, plus six int values for the prices, box, channel and season repair prices. It has
 * only getters, setters and a toString over all eleven fields, with no checks or derived values.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

public class PreOrderInfo implements Serializable {

    private String courseId;
    /**
     * priceId is a String here but an int in OrderSubmitParam, so passing it on needs a parse,
     * which fails for a null or non-numeric value.
     */
    private String priceId;
    private String imageUrl;
    private String courseSaleName;
    private String courseSaleDesc;
    /**
     * The four price fields are ints, so they hold whole numbers only, and each reads 0 until set.
     * No rule ties price to scribePrice, or the two season repair values to each other.
     */
    private int price;
    private int scribePrice;
    private int courseBox;
    private int channelId;
    private int seasonRepairPrice;
    private int seasonRepairScribePrice;

    public int getChannelId() {
        return channelId;
    }

    public int getCourseBox() {
        return courseBox;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseSaleDesc() {
        return courseSaleDesc;
    }

    public String getCourseSaleName() {
        return courseSaleName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceId() {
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

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCourseBox(int courseBox) {
        this.courseBox = courseBox;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseSaleDesc(String courseSaleDesc) {
        this.courseSaleDesc = courseSaleDesc;
    }

    public void setCourseSaleName(String courseSaleName) {
        this.courseSaleName = courseSaleName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceId(String priceId) {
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

    @Override
    public String toString() {
        // String fields are quoted and print as 'null' when unset, e.g. courseId='null', while int
        // fields print bare, e.g. price=0.
        return "PreOrderInfo{" +
                "courseId='" + courseId + '\'' +
                ", priceId='" + priceId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", courseSaleName='" + courseSaleName + '\'' +
                ", courseSaleDesc='" + courseSaleDesc + '\'' +
                ", price=" + price +
                ", scribePrice=" + scribePrice +
                ", courseBox=" + courseBox +
                ", channelId=" + channelId +
                ", seasonRepairPrice=" + seasonRepairPrice +
                ", seasonRepairScribePrice=" + seasonRepairScribePrice +
                '}';
    }
}

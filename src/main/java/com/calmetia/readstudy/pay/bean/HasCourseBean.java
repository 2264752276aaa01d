/*
 * Serializable holder of two int values, hasCourseType and buyType, with plain getters and
 * setters; both start at 0, and toString prints both.
 */
package com.calmetia.readstudy.pay.bean;

import java.io.Serializable;

public class HasCourseBean implements Serializable {

    private int hasCourseType;
    private int buyType;

    public int getBuyType() {
        return buyType;
    }

    public int getHasCourseType() {
        return hasCourseType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public void setHasCourseType(int hasCourseType) {
        this.hasCourseType = hasCourseType;
    }

    @Override
    public String toString() {
        return "HasCourseBean{" +
                "hasCourseType=" + hasCourseType +
                ", buyType=" + buyType +
                '}';
    }
}

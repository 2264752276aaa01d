/*
 * Holds a shipping address as four plain strings with getters and setters and no logic. Because it
 * is Serializable, the whole object can be written with Java serialization.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

/**
 * 收货地址信息
 */
public class AddressInfoBean implements Serializable {

    /**
     * None of the four fields is checked or defaulted, so each reads null until its setter runs.
     */
    private String userName;
    private String phone;
    private String region;
    private String address;

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion() {
        return region;
    }

    public String getUserName() {
        return userName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

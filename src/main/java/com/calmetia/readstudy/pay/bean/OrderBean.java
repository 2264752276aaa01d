/*
 * Serializable carrier for one order result: the fields start null, each setter stores its value
 * unchanged and each getter returns it, with no checks or derived values, so a field that is never
 * set stays null.
 */
package com.calmetia.readstudy.pay.bean;

import java.io.Serializable;

/**
 * 下单结果: answer to /learn/order/submit and /learn/course/unlocking, handed to the order
 * view. orderId is queried after paying; the other fields are handed to PayManager: all of them
 * to WeChat, sign alone to Alipay.
 */
public class OrderBean implements Serializable {

    private String orderId;
    private String appId;
    /**
     * timeStamp is held as a String, not a number, so it is passed on exactly as it was set.
     */
    private String timeStamp;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String packageValue;
    private String sign;
    /**
     * ext is stored and returned like the other fields but is not among the values toString
     * prints.
     */
    private String ext;

    public String getAppId() {
        return appId;
    }

    public String getExt() {
        return ext;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // Prints only orderId, appId and prepayId; timeStamp, partnerId, nonceStr, packageValue,
        // sign and ext are left out, so logging this object does not show them.
        return "OrderBean{" +
                "orderId='" + orderId + '\'' +
                ", appId='" + appId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                '}';
    }
}

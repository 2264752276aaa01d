/*
 * Carries the four values that authorize a WeChat QR code scan: app id, nonce, timestamp and
 * signature. All are Strings with getters and setters, and toString prints them in field order.
 */
package com.calmetia.readstudy.login.bean;

import java.io.Serializable;

/**
 * Parameters of the WeChat QR code authorization (/user/wechat/getscancodeauth).
 */
public class WxAuthorizeBean implements Serializable {
    private String appId;
    private String nonceStr;
    /**
     * Kept as a String, so the timestamp is passed on as received, with no conversion to a number.
     */
    private String timestamp;
    /**
     * Held as received; nothing here computes or checks the signature.
     */
    private String signature;

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "WxAuthorizeBean{" +
                "appId='" + appId + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}

/*
 * Stores the two tokens, their time to live and the user id of a login, each as a plain field with
 * a getter and setter, and toString prints all four. SmsLoginBean, UpdateBindBean, WxLoginRespBean
 * and PwdLoginSuccessBean extend it, so any of those answers can be held where a LoginBean is
 * expected.
 */
package com.calmetia.readstudy.login.bean;

import java.io.Serializable;

/**
 * Login credentials of the current user, kept in UserSession and stored as "login_info".
 * The login responses extend it with their own extra fields.
 */
public class LoginBean implements Serializable {
    private String accessToken;
    private String refreshToken;
    /**
     * A long whose unit is not set by this code; it is 0 until setTtl is called.
     */
    private long ttl;
    private String userId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getTtl() {
        return ttl;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "LoginBean{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", ttl=" + ttl +
                ", userId='" + userId + '\'' +
                '}';
    }
}

/*
 * Holds the answer to a token login: a result code and an access and a refresh token, each with a
 * getter and setter, and a toString that prints all three on one line. The result is a primitive
 * int, so it reads as 0 until setResult is called.
 */
package com.calmetia.readstudy.launcher.bean;

import java.io.Serializable;

/**
 * Answer to /user/login/tokenlogin; result 1 carries new tokens.
 */
public class TokenLoginBean implements Serializable {
    private int result;
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getResult() {
        return result;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "TokenLoginBean{" +
                "result=" + result +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}

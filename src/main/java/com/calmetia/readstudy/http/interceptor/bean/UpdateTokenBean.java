/*
 * Holds the new access token, the new refresh token and a ttl from the token refresh answer, with
 * getters, setters and a toString.
 */
package com.calmetia.readstudy.http.interceptor.bean;

import java.io.Serializable;

/**
 * Answer to /user/login/refreshtoken.
 */
public class UpdateTokenBean implements Serializable {
    private String accessToken;
    private String refreshToken;
    /**
     * A long that stays 0 when the answer lacks it. Its unit is not set here.
     */
    private long ttl;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getTtl() {
        return ttl;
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

    @Override
    public String toString() {
        return "UpdateTokenBean{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", ttl=" + ttl +
                '}';
    }
}

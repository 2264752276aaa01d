/*
 * Pairs the login id with the password for a password login; it has only getters and setters and,
 * unlike the other beans, no toString override.
 */
package com.calmetia.readstudy.login.bean;

import java.io.Serializable;

/**
 * Account and plain password typed for a password login.
 */
public class LoginParamBean implements Serializable {
    private String loginId;
    private String password;

    public String getLoginId() {
        return loginId;
    }

    public String getPassword() {
        return password;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

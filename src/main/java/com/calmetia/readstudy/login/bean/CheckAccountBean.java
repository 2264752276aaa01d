/*
 * Holds only the loginCode string, with a getter, a setter and a toString that prints it; no check
 * or change of the code happens here.
 */
package com.calmetia.readstudy.login.bean;

import java.io.Serializable;

/**
 * Answer to /user/login/checkaccount; the loginCode is exchanged at firstlogin.
 */
public class CheckAccountBean implements Serializable {
    private String loginCode;

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    @Override
    public String toString() {
        return "CheckAccountBean{" +
                "loginCode='" + loginCode + '\'' +
                '}';
    }
}

package com.calmetia.readstudy.login.bean;

/**
 * Answer to a WeChat login. An empty loginCode means the credentials are final;
 * otherwise the loginCode is sent to /user/wechat/wechatlogin.
 */
public class WxLoginRespBean extends LoginBean {
    private String loginCode;

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    @Override
    public String toString() {
        return "WxLoginRespBean{" +
                "loginCode='" + loginCode + '\'' +
                ", " + super.toString() +
                '}';
    }
}

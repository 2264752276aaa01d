/*
 * Serializable holder of account-binding data: a result code, bandCode, a system time, an
 * AccountPhoneBean and the current AccountWechatBean. Each field has a plain getter and setter.
 */
package com.calmetia.readstudy.login.bean;

import java.io.Serializable;

public class BindAccountBean implements Serializable {
    private int result;
    private String bandCode;
    private long systemTime;
    private AccountPhoneBean phoneInfo;
    private AccountWechatBean currentWechat;

    public String getBandCode() {
        return bandCode;
    }

    public AccountWechatBean getCurrentWechat() {
        return currentWechat;
    }

    public AccountPhoneBean getPhoneInfo() {
        return phoneInfo;
    }

    public int getResult() {
        return result;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setBandCode(String bandCode) {
        this.bandCode = bandCode;
    }

    public void setCurrentWechat(AccountWechatBean currentWechat) {
        this.currentWechat = currentWechat;
    }

    public void setPhoneInfo(AccountPhoneBean phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    /**
     * Prints only result, bandCode and systemTime, for example BindAccountBean{result=1,
     * bandCode='x', systemTime=0}. The phoneInfo and currentWechat beans are left out.
     */
    @Override
    public String toString() {
        return "BindAccountBean{" +
                "result=" + result +
                ", bandCode='" + bandCode + '\'' +
                ", systemTime=" + systemTime +
                '}';
    }
}

/*
 * Serializable pair of flags, isBandPhone and isBandWechat, each with an is-getter and a
 * set-setter and both false by default.
 */
package com.calmetia.readstudy.login.bean;

import java.io.Serializable;

public class UserBindInfoBean implements Serializable {
    private boolean isBandPhone;
    private boolean isBandWechat;

    public boolean isBandPhone() {
        return isBandPhone;
    }

    public boolean isBandWechat() {
        return isBandWechat;
    }

    public void setBandPhone(boolean bandPhone) {
        isBandPhone = bandPhone;
    }

    public void setBandWechat(boolean bandWechat) {
        isBandWechat = bandWechat;
    }

    /**
     * Prints both flags, for example UserBindInfoBean{isBandPhone=true, isBandWechat=false}.
     */
    @Override
    public String toString() {
        return "UserBindInfoBean{" +
                "isBandPhone=" + isBandPhone +
                ", isBandWechat=" + isBandWechat +
                '}';
    }
}

/*
 * Wraps the single bandCode string from the bind answer, with a getter, a setter and a toString
 * that prints it; nothing here checks the code.
 */
package com.calmetia.readstudy.login.bean;

import java.io.Serializable;

/**
 * Answer to /user/wechat/bandauth; the bandCode binds the WeChat account.
 */
public class BindAuthBean implements Serializable {
    private String bandCode;

    public String getBandCode() {
        return bandCode;
    }

    public void setBandCode(String bandCode) {
        this.bandCode = bandCode;
    }

    @Override
    public String toString() {
        return "BindAuthBean{" +
                "bandCode='" + bandCode + '\'' +
                '}';
    }
}

package com.calmetia.readstudy.login.bean;

import java.io.Serializable;

/**
 * Answer to a verification code request; msgCode goes back with the code at login.
 */
public class GetLoginSmsBean implements Serializable {
    private String msgCode;

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    @Override
    public String toString() {
        return "GetLoginSmsBean{" +
                "msgCode='" + msgCode + '\'' +
                '}';
    }
}

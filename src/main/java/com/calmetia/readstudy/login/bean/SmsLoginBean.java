package com.calmetia.readstudy.login.bean;

/**
 * Answer to the phone login; isRegister marks a newly registered account.
 */
public class SmsLoginBean extends LoginBean {
    private boolean isRegister;

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    @Override
    public String toString() {
        return "SmsLoginBean{" +
                "isRegister=" + isRegister +
                ", " + super.toString() +
                '}';
    }
}

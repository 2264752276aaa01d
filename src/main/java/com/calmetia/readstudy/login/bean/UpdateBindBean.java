package com.calmetia.readstudy.login.bean;

/**
 * Answer to /user/setup/updateband; when isCheckUser is true the credentials replace the stored
 * login.
 */
public class UpdateBindBean extends LoginBean {
    private boolean isCheckUser;

    public boolean isCheckUser() {
        return isCheckUser;
    }

    public void setCheckUser(boolean checkUser) {
        isCheckUser = checkUser;
    }

    @Override
    public String toString() {
        return "UpdateBindBean{" +
                "isCheckUser=" + isCheckUser +
                ", " + super.toString() +
                '}';
    }
}

/*
 * Adds the child's nickname and birthday to the phone account fields, so one object describes a
 * WeChat account and the child tied to it. Its toString prints the two child fields first, then
 * appends the superclass text.
 */
package com.calmetia.readstudy.login.bean;

/**
 * A WeChat account shown on the bind info card, with the child of that account.
 */
public class AccountWechatBean extends AccountPhoneBean {
    private String childNickName;
    /**
     * Kept as a String, so no date is parsed or checked here.
     */
    private String childBirthday;

    public String getChildBirthday() {
        return childBirthday;
    }

    public String getChildNickName() {
        return childNickName;
    }

    public void setChildBirthday(String childBirthday) {
        this.childBirthday = childBirthday;
    }

    public void setChildNickName(String childNickName) {
        this.childNickName = childNickName;
    }

    @Override
    public String toString() {
        return "AccountWechatBean{" +
                "childNickName='" + childNickName + '\'' +
                ", childBirthday='" + childBirthday + '\'' +
                ", " + super.toString() +
                '}';
    }
}

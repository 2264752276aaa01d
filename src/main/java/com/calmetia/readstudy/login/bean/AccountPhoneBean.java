/*
 * Carries the profile of one phone account for display: picture, sex, nickname, creation time and
 * phone number, each behind a plain getter and setter, with toString printing all five in field
 * order. AccountWechatBean extends it, so these fields are shared by both kinds of account on the
 * bind card.
 */
package com.calmetia.readstudy.login.bean;

import java.io.Serializable;

/**
 * A phone account shown on the bind info card. createTime is in milliseconds.
 */
public class AccountPhoneBean implements Serializable {
    private String userPic;
    private int sex;
    private String nickName;
    /**
     * A long, so a millisecond timestamp fits without overflow; it is 0 until setCreateTime is
     * called.
     */
    private long createTime;
    private String phone;

    public long getCreateTime() {
        return createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    @Override
    public String toString() {
        return "AccountPhoneBean{" +
                "userPic='" + userPic + '\'' +
                ", sex=" + sex +
                ", nickName='" + nickName + '\'' +
                ", createTime=" + createTime +
                ", phone='" + phone + '\'' +
                '}';
    }
}

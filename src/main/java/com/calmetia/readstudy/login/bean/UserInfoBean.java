/*
 * Holds the profile fields of the logged-in user: two ids, nickname, picture, sex, birthday,
 * grade, phone and invite code. Each is a plain field with a getter and setter, and toString
 * prints all nine in declaration order.
 */
package com.calmetia.readstudy.login.bean;

import java.io.Serializable;

/**
 * Profile of the logged-in user (/user/login/getuserinfo), stored as "user_info".
 * sex: 1 boy, 2 girl, 0 not set.
 */
public class UserInfoBean implements Serializable {
    /**
     * userId and userNo are two separate fields, and nothing here keeps them in step.
     */
    private String userId;
    private String userNo;
    private String nickName;
    private String userPic;
    /**
     * Stored as the raw int code; nothing here rejects a value outside the codes listed above.
     */
    private int sex;
    /**
     * birthday and grade are Strings, so no date or grade format is parsed or checked here.
     */
    private String birthday;
    private String grade;
    /**
     * A String, so the number is kept exactly as given, including any leading zeros or prefix.
     */
    private String phone;
    private String inviteCode;

    public String getBirthday() {
        return birthday;
    }

    public String getGrade() {
        return grade;
    }

    public String getInviteCode() {
        return inviteCode;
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

    public String getUserId() {
        return userId;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    @Override
    public String toString() {
        return "UserInfoBean{" +
                "userId='" + userId + '\'' +
                ", userNo='" + userNo + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userPic='" + userPic + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", grade='" + grade + '\'' +
                ", phone='" + phone + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                '}';
    }
}

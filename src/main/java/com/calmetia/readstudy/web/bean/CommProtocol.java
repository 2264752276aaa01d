/*
 * Serializable carrier of a user's session and profile fields. The six-argument constructor fills
 * every field except the invite code, and the no-argument one leaves all seven null. Only
 * inviteCode has a setter, so the other fields are fixed once the object is built.
 */
package com.calmetia.readstudy.web.bean;

import java.io.Serializable;

/**
 * The user info handed to a page (getUserInfo) as JSON; empty when no user is known.
 */
public class CommProtocol implements Serializable {
    private String token;
    private String userId;
    private String nickname;
    private String avatar;
    /**
     * The sex code as text: "1" boy, "2" girl, "0" not set.
     */
    private String gender;
    private String phone;
    private String inviteCode;

    /**
     * All seven fields stay null.
     */
    public CommProtocol() {
    }

    public CommProtocol(String token, String userId, String nickname, String avatar, String gender,
                        String phone) {
        this.token = token;
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * inviteCode is not a constructor argument, so this is the only way to fill it.
     */
    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}

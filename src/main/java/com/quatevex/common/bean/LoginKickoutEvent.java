package com.quatevex.common.bean;

/**
 * Posted when the server reports code 10020: the account was logged in elsewhere.
 */
public class LoginKickoutEvent extends BaseEvent {
    private String message;

    public LoginKickoutEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

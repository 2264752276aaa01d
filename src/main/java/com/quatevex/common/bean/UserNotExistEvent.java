/*
 * Event subclass of BaseEvent that carries no fields of its own.
 */
package com.quatevex.common.bean;

public class UserNotExistEvent extends BaseEvent {
    public UserNotExistEvent() {
    }
}

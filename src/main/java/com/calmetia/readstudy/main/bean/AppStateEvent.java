package com.calmetia.readstudy.main.bean;

import com.quatevex.common.bean.BaseEvent;

/**
 * Posted when the app changes between foreground and background.
 */
public class AppStateEvent extends BaseEvent {

    /**
     * 1: the app came to the foreground, 2: it went to the background.
     */
    private int state;

    public AppStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "AppStateEvent{" +
                "state=" + state +
                '}';
    }
}

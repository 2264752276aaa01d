package com.calmetia.readstudy.main.video;

import com.quatevex.common.bean.BaseEvent;

/**
 * Posted by NetworkReceiver when the connection changes.
 */
public class NetWorkStateEvent extends BaseEvent {

    /**
     * 0: wifi, 1: mobile data, 2: no connection.
     */
    private int netState;

    public NetWorkStateEvent(int netState) {
        this.netState = netState;
    }

    public int getNetState() {
        return netState;
    }

    @Override
    public String toString() {
        return "NetWorkStateEvent{" +
                "netState=" + netState +
                '}';
    }
}

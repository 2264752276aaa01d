/*
 * Data-free event subclass of BaseEvent, identified only by its class.
 */
package com.calmetia.readstudy.login.bean;

import com.quatevex.common.bean.BaseEvent;

public class BindWxErrorEvent extends BaseEvent {

    public BindWxErrorEvent() {
    }
}

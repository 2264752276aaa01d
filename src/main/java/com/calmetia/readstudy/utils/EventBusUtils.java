package com.calmetia.readstudy.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Static shortcuts to EventBus.getDefault(), so all callers share the one default bus.
 */
public class EventBusUtils {
    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().m(subscriber);
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().t(subscriber);
    }

    public static void post(Object msg){
        EventBus.getDefault().o(msg);
    }

    public static void unregister(Object subscriber){
        EventBus.getDefault().y(subscriber);
    }
}

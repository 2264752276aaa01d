/*
 * Static wrappers over EventBus's default instance. A subscriber is registered and unregistered as
 * the same object, and post delivers to registered subscribers of the event's type. isRegistered
 * lets callers avoid registering twice, which EventBus rejects with an exception.
 */
package com.calmetia.readstudy.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void post(Object msg){
        EventBus.getDefault().post(msg);
    }

    public static void unregister(Object subscriber){
        EventBus.getDefault().unregister(subscriber);
    }
}

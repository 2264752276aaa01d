/*
 * Static front to one lazily created SignalDispatcher. Each added listener is wrapped in a new
 * SignalSubscription, and null listeners are ignored. Registration, activation and removal run on
 * the calling thread. dispatchSignal instead posts the delivery to Core's message handler, so
 * delivery happens later on that handler.
 */
package com.quatevex.common.signalqueue;

import com.quatevex.common.Core;

public class SignalQueueManager {

    private static SignalDispatcher dispatcher;

    public static void activateSubscribers(String viewId) {
        getDispatcher().activateSubscribers(viewId);
    }

    public static void addListener(String signalName, SignalQueueInterface listener) {
        if (listener == null)
            return;

        SignalSubscription subscribe = new SignalSubscription(signalName, listener);
        getDispatcher().addListener(subscribe);
    }

    private static synchronized SignalDispatcher getDispatcher() {
        if (dispatcher == null)
            dispatcher = new SignalDispatcher();
        return dispatcher;
    }

    public static void removeView(String viewId) {
        getDispatcher().removeView(viewId);
    }

    public static void dispatchSignal(final Signal signal) {
        Core.getMessageHandler().post(new Runnable() {

            @Override
            public void run() {
                getDispatcher().activateSignal(signal);
            }
        });
    }
}

/*
 * Delivers messages on the main looper to an owner held strongly, so the owner stays reachable
 * while messages are queued; a null owner drops them silently.
 */
package com.quatevex.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler that passes every message to its owner's handlerCallback.
 */
public class CommonHandler<T extends IHandlerMessage> extends Handler {
    private final T owner;

    public CommonHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner != null) {
            owner.handlerCallback(msg);
        }
    }
}

package com.quatevex.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler holding its owner weakly; messages go to the owner's handlerCallback
 * while it is alive.
 */
public class WeakHandler<T extends IHandlerMessage> extends Handler {
    private final WeakReference<T> ref;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T owner = ref.get();
        if (owner != null) {
            owner.handlerCallback(msg);
        }
    }
}

package com.quatevex.common.handler;

import android.os.Message;

/**
 * Receives the messages of a WeakHandler or CommonHandler.
 */
public interface IHandlerMessage {
    void handlerCallback(Message msg);
}

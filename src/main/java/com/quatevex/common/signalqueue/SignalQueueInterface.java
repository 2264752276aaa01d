package com.quatevex.common.signalqueue;

/**
 * A listener for signals: the id of the view it belongs to, whether it can take signals now,
 * and the callback.
 */
public interface SignalQueueInterface {
    String getParentViewId();

    boolean isActive();

    void onSignal(Signal signal);
}

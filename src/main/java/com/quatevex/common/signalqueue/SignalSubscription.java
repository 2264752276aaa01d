/*
 * Binds a listener to one signal name and forwards the listener's calls. When the listener is null
 * it gives an empty view id and false for isActive, and delivers nothing. An empty view id keeps
 * SignalDispatcher from parking signals for this subscription.
 */
package com.quatevex.common.signalqueue;

/**
 * 将监听者绑定到一个信号名称上
 */
public class SignalSubscription implements SignalQueueInterface {

    private String signalName;
    private SignalQueueInterface listener;

    public SignalSubscription(String signalName, SignalQueueInterface listener) {
        this.signalName = signalName;
        this.listener = listener;
    }

    public SignalQueueInterface getListener() {
        return this.listener;
    }

    public String getSignalName() {
        return signalName;
    }

    @Override
    public String getParentViewId() {
        if (listener != null)
            return listener.getParentViewId();
        else
            return "";
    }

    @Override
    public boolean isActive() {
        if (listener != null)
            return listener.isActive();
        else
            return false;
    }

    @Override
    public void onSignal(Signal signal) {
        if (listener != null)
            listener.onSignal(signal);

    }
}

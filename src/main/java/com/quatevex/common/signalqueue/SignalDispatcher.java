/*
 * Routes named signals to subscriptions and holds back those meant for inactive views.
 * Subscriptions are indexed twice: by signal name in signalMap and by parent view id in viewMap.
 * activateSignal delivers a signal at once to active subscribers and parks it in waitMap under the
 * view id of each inactive one. activateSubscribers later replays a view's parked signals, and
 * removeView drops the view from all three maps. The public methods are synchronized, so the maps
 * change only under the dispatcher's lock.
 */
package com.quatevex.common.signalqueue;

import android.text.TextUtils;

import com.quatevex.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SignalDispatcher {

    /**
     * 记录每个Signal需要通知的Listener及其所属UI层级
     */
    private HashMap<String, List<SignalSubscription>> signalMap;

    /**
     * 记录每个UI层级以及包含的SignalSubscription
     */
    private HashMap<String, List<SignalSubscription>> viewMap;

    /**
     * 已触发但因订阅者未激活而等待的Signal
     */
    private HashMap<String, HashSet<Signal>> waitMap;

    public SignalDispatcher() {
        signalMap = new HashMap<String, List<SignalSubscription>>();
        viewMap = new HashMap<String, List<SignalSubscription>>();
        waitMap = new HashMap<String, HashSet<Signal>>();
    }

    /**
     * A subscriber with an empty parent view id has no waitMap key, so the signal is not kept for
     * it. Signals are stored in a HashSet, so an equal signal (same name and data) fired twice
     * while the view is inactive is parked once and replayed once.
     */
    private void addToWait(SignalSubscription subscription, Signal signal) {
        if (subscription == null)
            return;
        String parentViewId = subscription.getParentViewId();

        LogUtil.logError("SignalQueue", "addToWait() parentViewId = " + parentViewId);
        if (TextUtils.isEmpty(parentViewId))
            return;

        if (!waitMap.containsKey(parentViewId)) {
            HashSet<Signal> signals = new HashSet<Signal>();
            waitMap.put(parentViewId, signals);
        }

        waitMap.get(parentViewId).add(signal);
        LogUtil.logError("SignalQueue", "addToWait() signalMap.size = " + signalMap.size() + ",waitMap.size() = "
                + waitMap.size() + ",viewMap.size() =" + viewMap.size());
    }

    public synchronized void activateSignal(Signal signal) {
        if (!signalMap.containsKey(signal.getName()))
            return;

        LogUtil.logError("SignalQueue", "activeSignalQueue() signal = " + signal.getName());
        List<SignalSubscription> subscribers = signalMap.get(signal.getName());
        // Runs from the newest subscription to the oldest, since addListener appends.
        for (int i = subscribers.size() - 1; i >= 0; i--) {
            SignalSubscription subscriber = subscribers.get(i);
            if (!subscriber.isActive()) {
                LogUtil.logError("SignalQueue", "activeSignalQueue() notActive = " + subscriber.getParentViewId());
                addToWait(subscriber, signal);
            } else {
                LogUtil.logError("SignalQueue", "activeSignalQueue() Active = " + subscriber.getParentViewId());

                subscriber.onSignal(signal);
            }
        }

        LogUtil.logError(
                "SignalQueue",
                "activeSignalQueue() signal = " + signal.getName() + ",signalMap.size = " + signalMap.size()
                        + ",signals.size() = " + waitMap.size() + ",viewMap.size() =" + viewMap.size());
    }

    /**
     * Only views with parked signals do anything here. Each parked signal goes to every
     * subscription of the view with the same signal name, without checking isActive. The view's
     * waitMap entry is then removed so nothing is replayed twice. For example, a view with
     * subscriptions for "a" and "b" and a parked "a" has only its "a" subscription called.
     */
    public synchronized void activateSubscribers(String viewId) {
        if (!waitMap.containsKey(viewId))
            return;

        LogUtil.logError("SignalQueue", "activeSignalSubScribes() viewId = " + viewId);

        List<SignalSubscription> subscribers = viewMap.get(viewId);
        HashSet<Signal> signals = waitMap.get(viewId);
        for (Signal signal : signals) {

            for (SignalSubscription subscriber : subscribers) {
                if (subscriber.getSignalName().equals(signal.getName())) {
                    subscriber.onSignal(signal);
                }
            }
        }

        waitMap.remove(viewId);

        LogUtil.logError(
                "SignalQueue",
                "activeSignalSubScribes() viewId = " + viewId + ",signalMap.size = " + signalMap.size()
                        + ",signals.size() = " + waitMap.size() + ",viewMap.size() =" + viewMap.size());
    }

    public synchronized void addListener(SignalSubscription subscriber) {
        LogUtil.logError("SignalQueue", "addToQueue() signal = " + subscriber.getSignalName());
        if (!signalMap.containsKey(subscriber.getSignalName())) {
            List<SignalSubscription> subscribers = new ArrayList<SignalSubscription>();
            signalMap.put(subscriber.getSignalName(), subscribers);
        }
        // contains uses SignalSubscription's equals, which that class does not override, so this
        // catches only the same subscription object added again.
        if (signalMap.get(subscriber.getSignalName()).contains(subscriber))
            return;
        signalMap.get(subscriber.getSignalName()).add(subscriber);

        if (!viewMap.containsKey(subscriber.getParentViewId())) {
            List<SignalSubscription> subscribers = new ArrayList<SignalSubscription>();
            viewMap.put(subscriber.getParentViewId(), subscribers);
        }
        if (viewMap.get(subscriber.getParentViewId()).contains(subscriber)) {
            return;

        }
        viewMap.get(subscriber.getParentViewId()).add(subscriber);
        LogUtil.logError(
                "SignalQueue",
                "addToQueue() viewId = " + subscriber.getParentViewId() + ",signalMap.size = " + signalMap.size()
                        + ",viewMap.size() =" + viewMap.size());
    }

    public synchronized void removeView(String viewId) {
        if (!viewMap.containsKey(viewId))
            return;

        List<SignalSubscription> subscribers = viewMap.get(viewId);
        for (SignalSubscription subscriber : subscribers) {
            if (signalMap.containsKey(subscriber.getSignalName())) {
                LogUtil.logError("SignalQueue", "removeQueue() signal = " + subscriber.getSignalName());

                signalMap.get(subscriber.getSignalName()).remove(subscriber);
                // Empty lists are removed so that activateSignal returns early for names nobody
                // listens to.
                if (signalMap.get(subscriber.getSignalName()).size() == 0) {
                    signalMap.remove(subscriber.getSignalName());
                }
            }
        }

        viewMap.remove(viewId);

        // Signals parked for the removed view are discarded and never delivered.
        if (waitMap.containsKey(viewId))
            waitMap.remove(viewId);

        LogUtil.logError(
                "SignalQueue",
                "removeWaitQueue() viewId = " + viewId + ",signalMap.size = " + signalMap.size() + ",signals.size() = "
                        + waitMap.size() + ",viewMap.size() =" + viewMap.size());
    }
}

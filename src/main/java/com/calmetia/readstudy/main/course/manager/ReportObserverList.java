/*
 * Keeps a list of ReportObserver with no duplicates and delivers one-shot notifications. A caller
 * must call activate before notifyObservers. The notify step copies the list and clears the flag
 * under the lock, then calls the observers outside it. A second notify without a new activate
 * returns without calling anyone.
 */
package com.calmetia.readstudy.main.course.manager;

import java.util.ArrayList;

public class ReportObserverList {
    private final ArrayList<ReportObserver> observers = new ArrayList<>();
    private boolean active = false;

    public synchronized void add(ReportObserver observer){
        if (null == observer){
            return;
        }
        if (!observers.contains(observer)){
            observers.add(observer);
        }
    }

    protected synchronized void deactivate() {
        active = false;
    }

    public synchronized int size() {
        return observers.size();
    }

    public synchronized void remove(ReportObserver observer) {
        observers.remove(observer);
    }

    public synchronized void clear() {
        observers.clear();
    }

    public synchronized boolean isActive() {
        return active;
    }

    public void notifyObservers(String taskId, int page, int from,int resultCode, String resultMsg) {
        final ReportObserver[] clonedSet;
        synchronized (this) {
            if (!isActive()) {
                return;
            }
            clonedSet = observers.toArray(new ReportObserver[observers.size()]);
            deactivate();
        }

        // The loop runs backwards, so the most recently added observer hears first. Because it
        // uses the copy, an observer may add or remove itself while being called.
        for (int i = clonedSet.length - 1; i >= 0; i -= 1) {
            clonedSet[i].onDataChange(taskId, page, from, resultCode, resultMsg);
        }
    }

    public synchronized void clearAll() {
        observers.clear();
    }

    public synchronized  void unregister(ReportObserver observer) {
        if (null == observer){
            return;
        }
        observers.remove(observer);
    }

    protected synchronized void activate() {
        active = true;
    }
}

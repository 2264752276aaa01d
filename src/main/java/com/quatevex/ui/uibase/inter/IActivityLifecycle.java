/*
 * Sets out an activity stack manager: registering activity lifecycle callbacks and foreground or
 * background observers, finishing activities by instance, by class or all but some, and asking for
 * the current or a class's activity, the stack count and foreground state.
 */
package com.quatevex.ui.uibase.inter;

import android.app.Activity;

import java.util.List;

/**
 * Activity stack and application lifecycle operations.
 */
public interface IActivityLifecycle {

    void addActivityLifecycleCallback(ActivityLifecycleCallback callback);

    void removeActivityLifecycleCallback(ActivityLifecycleCallback callback);

    void register(AppLifecycleObserver lifecycleObserver);

    void unRegister(AppLifecycleObserver lifecycleObserver);

    /**
     * 退出应用
     */
    void appExit();

    void clearStack();

    void finishActivity(Class<?> activity);

    void finishActivity(Activity activity);

    void finishAll();

    void finishAllExcept(List<Class> filterActivity);

    /**
     * Varargs form of the list of classes left open.
     */
    void finishAllExcept(Class<?>... filterActivity);

    void finishAllExceptCurrent();

    Activity getActivity(Class<?> activityClass);

    int getActivityStackCount();

    Activity getCurrentActivity();

    boolean isActivityActive(Class<?> activity);

    boolean isAppInForeground();
}

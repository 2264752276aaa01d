/*
 * Provides a single process-wide facade that forwards each activity-stack and app-lifecycle call
 * to a lazily created tracker, which shares this class's simple name but lives in the base
 * package. init registers that tracker with the Application as its activity lifecycle callbacks.
 * Before init, calls still reach a tracker, but one that receives no callbacks. destroy clears the
 * stack, unregisters the tracker and drops both it and the singleton, so the next getInstance
 * builds fresh objects that need init again.
 */
package com.quatevex.ui.uibase.manager;

import android.app.Activity;
import android.app.Application;

import com.quatevex.ui.uibase.inter.ActivityLifecycleCallback;
import com.quatevex.ui.uibase.inter.AppLifecycleObserver;
import com.quatevex.ui.uibase.inter.IActivityLifecycle;

import java.util.List;
import java.util.Stack;

/**
 * Description:
 * 在application中如果不提前初始化是无法获取到{@link #tracker}的
 * 所以这里使用的都是{@link #getTracker()}
 */
public class ActivityStackManager implements IActivityLifecycle {
    private static ActivityStackManager instance;
    /**
     * Fully qualified because it clashes with this class's simple name; it is null until the first
     * getTracker call and again after destroy.
     */
    private com.quatevex.ui.uibase.base.ActivityStackManager tracker;

    /**
     * Every member goes through here rather than the field, so a call made before init still finds
     * a tracker instead of a null.
     */
    private com.quatevex.ui.uibase.base.ActivityStackManager getTracker() {
        if (tracker == null) {
            tracker = new com.quatevex.ui.uibase.base.ActivityStackManager();
        }
        return tracker;
    }

    /**
     * Synchronized so concurrent first calls build only one manager; after destroy the field is
     * null again and a new manager is created.
     */
    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    @Override
    public void addActivityLifecycleCallback(ActivityLifecycleCallback callback) {
        getTracker().addActivityLifecycleCallback(callback);
    }

    @Override
    public void appExit() {
        getTracker().exitApp();
    }

    public Stack<android.app.Activity> getActivityStack() {
        return getTracker().getActivityStack();
    }

    @Override
    public void clearStack() {
        getTracker().clearActivityStack();
    }

    public void init(Application application) {
        // Assigning through getTracker keeps any tracker created earlier, so callbacks and
        // observers added before init stay on the one that gets registered.
        this.tracker = getTracker();
        application.registerActivityLifecycleCallbacks(tracker);
    }

    public void destroy(Application application) {
        clearStack();
        application.unregisterActivityLifecycleCallbacks(getTracker());
        // Nulled only after unregistering; in the reverse order getTracker would build a fresh
        // tracker and unregister that one, leaving the registered tracker in place.
        this.tracker = null;
        // A later getInstance therefore returns a new manager that must be initialised again.
        instance = null;
    }

    @Override
    public void finishActivity(Class<?> activity) {
        getTracker().finishActivityByClass(activity);
    }

    @Override
    public void finishActivity(Activity activity) {
        getTracker().finishActivity(activity);
    }

    @Override
    public void finishAll() {
        getTracker().finishAllActivities();
    }

    @Override
    public void finishAllExcept(List<Class> filterActivity) {
        getTracker().finishActivitiesExceptList(filterActivity);
    }

    @Override
    public void finishAllExcept(Class<?>... filterActivity) {
        getTracker().finishActivitiesExceptClasses((filterActivity));
    }

    @Override
    public void finishAllExceptCurrent() {
        getTracker().finishActivities(true);
    }

    @Override
    public Activity getActivity(Class<?> activityClass) {
        return getTracker().findActivity(activityClass);
    }

    @Override
    public int getActivityStackCount() {
        return getTracker().getActivityCount();
    }

    @Override
    public Activity getCurrentActivity() {
        return getTracker().getTopActivity();
    }

    @Override
    public boolean isActivityActive(Class<?> activity) {
        return getTracker().isActivityRunning(activity);
    }

    @Override
    public boolean isAppInForeground() {
        return getTracker().isAppInForeground();
    }

    @Override
    public void register(AppLifecycleObserver lifecycleObserver) {
        getTracker().addAppLifecycleObserver(lifecycleObserver);
    }

    @Override
    public void removeActivityLifecycleCallback(ActivityLifecycleCallback callback) {
        getTracker().removeActivityLifecycleCallback(callback);
    }

    @Override
    public void unRegister(AppLifecycleObserver lifecycleObserver) {
        getTracker().removeAppLifecycleObserver(lifecycleObserver);
    }
}

/*
 * As an Application.ActivityLifecycleCallbacks, keeps a stack of live activities in creation order
 * and passes every lifecycle event on to registered listeners. Each onActivity* method logs, then
 * updates shared state: the stack on create and destroy, startedCount on start and stop. It then
 * notifies every ActivityLifecycleCallback through a snapshot of the list taken under that list's
 * lock. When startedCount moves between 0 and 1, AppLifecycleObserver instances are told the app
 * moved to the foreground or background. The finish and query methods work on the same stack, so
 * activities finished through them leave it at once, before onActivityDestroyed arrives.
 */
package com.quatevex.ui.uibase.base;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import com.quatevex.ui.uibase.inter.ActivityLifecycleCallback;
import com.quatevex.ui.uibase.inter.AppLifecycleObserver;
import com.quatevex.ui.uibase.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Activity管理类（栈）
 */


public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    //<editor-fold desc="FIELD">
    private final String tag = getClass().getSimpleName();

    /**
     * Counts activities between onActivityStarted and onActivityStopped, and 0 means none is
     * started. E.g. A starts (0→1, foreground reported), A opens B (B starts 1→2, A stops 2→1),
     * the user leaves B (1→0, background reported). The field is public, so any outside write
     * changes what isAppInForeground and the 0/1 edges report.
     */
    public int  startedCount = 0;
    /**
     * Foreground/background observers, with duplicates skipped on add; every access locks on the
     * list itself.
     */
    private ArrayList<AppLifecycleObserver>    appObservers      = new ArrayList<>();
    /**
     * Per-activity listeners; add does not check for duplicates, so a callback added twice is
     * notified twice, and each remove drops one copy.
     */
    private ArrayList<ActivityLifecycleCallback> activityCallbacks = new ArrayList<>();

    /**
     * Activities in creation order; lastElement is the most recently created one, which is not
     * necessarily the one in front.
     */
    private Stack<Activity> activityStack = new Stack<>();
    //</editor-fold desc="FIELD">

    //<editor-fold desc="私有方法">
    private Object[] copyActivityCallbacks() {
        Object[] arr;
        // The copy is taken under the lock, so a listener can register or unregister during
        // dispatch without a ConcurrentModificationException, and the lock is not held while
        // listeners run. A null result stands for no listeners, so callers skip the loop.
        synchronized (activityCallbacks) {
            arr = activityCallbacks.size() > 0 ? activityCallbacks.toArray() : null;
        }
        return arr;
    }

    private Object[] copyAppObservers() {
        Object[] arr;
        // Same snapshot rule as copyActivityCallbacks, applied to app observers.
        synchronized (appObservers) {
            arr = appObservers.size() > 0 ? appObservers.toArray() : null;
        }
        return arr;
    }

    private void dispatchActivityCreated(Activity activity, Bundle bundle) {
        // Dispatch goes over a snapshot, so a listener added while this runs is first notified on
        // the next event; each dispatch method below follows this pattern.
        Object[] arr = copyActivityCallbacks();
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                ((ActivityLifecycleCallback) arr[i]).onActivityCreated(activity, bundle);
            }
        }
    }

    private void dispatchActivityDestroyed(Activity activity) {
        Object[] arr = copyActivityCallbacks();
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                ((ActivityLifecycleCallback) arr[i]).onActivityDestroyed(activity);
            }
        }
    }

    private void dispatchActivityPaused(Activity activity) {
        Object[] arr = copyActivityCallbacks();
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                ((ActivityLifecycleCallback) arr[i]).onActivityPaused(activity);
            }
        }
    }

    private void dispatchActivityResumed(Activity activity) {
        Object[] arr = copyActivityCallbacks();
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                ((ActivityLifecycleCallback) arr[i]).onActivityResumed(activity);
            }
        }
    }

    private void dispatchActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Object[] arr = copyActivityCallbacks();
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                ((ActivityLifecycleCallback) arr[i]).onActivitySaveInstanceState(activity, bundle);
            }
        }
    }

    private void dispatchActivityStarted(Activity activity) {
        Object[] arr = copyActivityCallbacks();
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                ((ActivityLifecycleCallback) arr[i]).onActivityStarted(activity);
            }
        }
    }

    private void dispatchActivityStopped(Activity activity) {
        Object[] arr = copyActivityCallbacks();
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                ((ActivityLifecycleCallback) arr[i]).onActivityStopped(activity);
            }
        }
    }

    private void log(final String s) {
        LogUtils.print(tag, s);
    }
    //</editor-fold desc="私有方法">

    //<editor-fold desc="CALLBACK OF APP">
    private void dispatchAppStateChanged(boolean foreground) {
        // Only runs when startedCount crosses between 0 and 1: true on the 0→1 edge in
        // onActivityStarted, false on the 1→0 edge in onActivityStopped.
        Object[] arr = copyAppObservers();
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                ((AppLifecycleObserver) arr[i]).notifyAppStateChanged(foreground);
            }
        }
    }
    //</editor-fold desc="CALLBACK OF APP">

    //<editor-fold desc="CALLBACK REGIST OR UNREGIST">
    public void addAppLifecycleObserver(AppLifecycleObserver observer) {
        synchronized (appObservers) {
            // Duplicates are ignored, so each observer hears each switch once.
            if (!appObservers.contains(observer)) {
                appObservers.add(observer);
            }
        }
    }

    public void removeActivityLifecycleCallback(ActivityLifecycleCallback callback) {
        synchronized (activityCallbacks) {
            activityCallbacks.remove(callback);
        }
    }

    public void removeAppLifecycleObserver(AppLifecycleObserver observer) {
        synchronized (appObservers) {
            if (appObservers.contains(observer)) {
                appObservers.remove(observer);
            }
        }
    }

    public void addActivityLifecycleCallback(ActivityLifecycleCallback callback) {
        synchronized (activityCallbacks) {
            activityCallbacks.add(callback);
        }
    }
    //</editor-fold desc="CALLBACK REGIST OR UNREGIST">

    //<editor-fold desc="ACTIVITY STACK OPERATION">
    /**
     * 退出App
     */
    public void exitApp() {
        try {
            // Finishes every tracked activity, the top one included, then kills the process, with
            // System.exit(0) as a second exit call; any Throwable is discarded, so this never
            // throws.
            finishActivities(true);
            Process.killProcess(Process.myPid());
            System.exit(0);
        } catch (Throwable ignore) {
        }
    }

    /**
     * 删除栈内所有Activity
     */
    public void clearActivityStack() {
        // Only drops the references; the activities themselves are not finished.
        getActivityStack().clear();
    }

    /**
     * 删除一个Activity
     */
    public void finishActivity(Activity act) {
        try {
            if (act != null) {
                // Removed from the stack first so it stops being tracked at once, and the later
                // removal in onActivityDestroyed finds nothing. finish() is skipped when the
                // activity is already finishing.
                getActivityStack().remove(act);
                if (!act.isFinishing()) {
                    act.finish();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定类型Activity
     */
    public void finishActivityByClass(Class<?> cls) {
        try {
            Iterator<Activity> iter = getActivityStack().iterator();
            while (iter.hasNext()) {
                Activity a = iter.next();
                // Matches the exact class only (subclasses do not match) and finishes only the
                // first hit. The break is required because finishActivity removes from the stack
                // being iterated, and a further next() would throw
                // ConcurrentModificationException.
                if (a.getClass().equals(cls)) {
                    finishActivity(a);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有Activity
     */
    public void finishAllActivities() {
        try {
            Iterator<Activity> iter = getActivityStack().iterator();
            while (iter.hasNext()) {
                Activity a = iter.next();
                // Removing through the iterator keeps the loop valid, and it happens before
                // finish() so the stack no longer holds the activity when destroy callbacks
                // arrive.
                iter.remove();
                a.finish();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    //</editor-fold desc="ACTIVITY STACK OPERATION">

    //<editor-fold desc="CALLBACK OF ACTIVITY">
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        log("[onActivityCreated]:" + activity + ";savedInstanceState:" + bundle);
        // Push order defines the top used by getTopActivity and finishActivities(false).
        getActivityStack().add(activity);
        dispatchActivityCreated(activity, bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log("[onActivityDestroyed]:" + activity);
        // No effect if a finish method already removed it.
        getActivityStack().remove(activity);
        dispatchActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log("[onActivityPaused]:" + activity);
        dispatchActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log("[onActivityResumed]:" + activity);
        dispatchActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        log("[onActivitySaveInstanceState]:" + activity + ";outState:" + bundle);
        dispatchActivitySaveInstanceState(activity, bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        log("[onActivityStarted]:" + activity);
        // Checked before the increment, so only the first started activity reports foreground.
        if (startedCount == 0) {
            log(">>>>>>>>>>>>>>>>>>>App切到前台");
            dispatchAppStateChanged(true);
        }
        startedCount++;
        dispatchActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log("[onActivityStopped]:" + activity);
        // Decremented before the check, the mirror of onActivityStarted, so only the last stop
        // reports background.
        startedCount--;
        if (startedCount == 0) {
            log(">>>>>>>>>>>>>>>>>>>App切到后台");
            dispatchAppStateChanged(false);
        }
        dispatchActivityStopped(activity);
    }
    //</editor-fold desc="CALLBACK OF ACTIVITY">

    //<editor-fold desc="RUNNING ACTIVITY">
    //<editor-fold desc="FINISH ACTIVITY">

    /**
     * 删除所有Activity，isClearCurrent为false时保留当前Activity
     */
    public void finishActivities(boolean isClearCurrent) {
        try {
            // The top is captured before anything is finished, so with isClearCurrent false the
            // most recently created activity survives.
            Activity curr = getTopActivity();
            Stack<Activity> cpyActStack = new Stack<>();
            // Iterates a copy because finishActivity removes from the real stack, and iterating
            // the original would throw.
            cpyActStack.addAll(getActivityStack());
            for (Activity act : cpyActStack) {
                if (isClearCurrent) {
                    finishActivity(act);
                }else if (!act.equals(curr)) {
                    finishActivity(act);
                }
            }
            cpyActStack.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** 除了指定activtiy之外,删除所有Activtiy */
    public void finishActivitiesExceptList(List<Class> exceptActivity) {
        try {
            Stack<Activity> cpyActStack = new Stack<>();
            cpyActStack.addAll(getActivityStack());
            for (Activity act : cpyActStack) {
                // Kept activities match by exact class. An empty list finishes everything, and a
                // null list throws and is caught below.
                if (!exceptActivity.contains(act.getClass())) {
                    finishActivity(act);
                }
            }
            cpyActStack.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有Activtiy，除了指定Activtiy
     */
    public void finishActivitiesExceptClasses(Class<?>... cls) {
        try {
            if (getActivityStack() == null || getActivityStack().isEmpty()) return;
            StringBuffer exceptContent = new StringBuffer(cls.length);
            for (Class<?> clazz : cls) {
                exceptContent.append(clazz.getName());
            }

            String exceptContentStr = exceptContent.toString();
            LogUtils.log(tag, "不删除的Activity:" + exceptContentStr);
            Iterator<Activity> it = getActivityStack().iterator();
            while (it.hasNext()) {
                Activity act = it.next();
                //如果不是不用删除的话
                if (!Arrays.asList(cls).contains(act.getClass())) {
                    // Activities whose exact class is not in cls are removed through the iterator,
                    // which keeps the loop valid, and are then finished; with no classes given,
                    // all of them go.
                    LogUtils.log(tag, "移除栈内Activity:" + act);
                    it.remove();
                    act.finish();
                }
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }
    //</editor-fold desc="FINISH ACTIVITY">

    //<editor-fold desc="ACTIVITY INFO">

    /**
     * 根据指定的Activity.class来查找指定的Activity
     *
     * @return 指定的Activity, 可能为null;
     */
    public Activity findActivity(Class<?> cls) {
        try {
            // Scans from the bottom, so when several instances exist the earliest-created one of
            // the exact class is returned.
            for (Activity act : getActivityStack()) {
                if (act.getClass().equals(cls)) {
                    return act;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public Stack<Activity> getActivityStack() {
        // Recreated if ever null, so callers never receive null.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        return activityStack;
    }

    public int getActivityCount() {
        return getActivityStack().size();
    }

    /**
     * 获取当前Activity（栈中最后一个压入的）
     */
    public Activity getTopActivity() {
        try {
            // lastElement throws on an empty stack, hence the size check; null means nothing is
            // tracked.
            return getActivityStack().size() > 0 ? getActivityStack().lastElement() : null;
        } catch (Throwable ignore) {
            try {
                ignore.printStackTrace();
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * 判断指定的Activity是否在运行
     *
     * @param cls Activity.class
     * @return 如果指定的Activity正在运行, true; 否则false.
     */
    public boolean isActivityRunning(Class<?> cls) {
        try {
            // Only the first matching instance decides the result; later instances of the same
            // class are not looked at.
            for (Activity act : getActivityStack()) {
                if (act.getClass().equals(cls)) {
                    // isDestroyed needs API 17. Older devices fall back to isFinishing, so there
                    // an activity that is finishing but not yet destroyed already counts as not
                    // running.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        return !act.isDestroyed(); //这个api17以上才有
                    }
                    return !act.isFinishing();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isAppInForeground() {
        // True while at least one activity sits between onStart and onStop.
        return startedCount > 0;
    }
    //</editor-fold desc="ACTIVITY INFO">
    //</editor-fold desc="RUNNING ACTIVITY">
}

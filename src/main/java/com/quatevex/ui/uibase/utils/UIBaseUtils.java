/*
 * Holds the process-wide application and throwable listener that the other utilities rely on. init
 * stores the application context once, starts the activity stack manager, fills the screen metric
 * cache and sets debug mode; later calls are ignored. reportThrowable forwards errors to the
 * listener that is set, and drops them when none is.
 */
package com.quatevex.ui.uibase.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.quatevex.ui.uibase.constant.DebugConfig;
import com.quatevex.ui.uibase.inter.IUIBaseThrowableListener;
import com.quatevex.ui.uibase.manager.ActivityStackManager;

public class UIBaseUtils {
    @SuppressLint("StaticFieldLeak")
    private static Application application;
    private static IUIBaseThrowableListener throwableListener;


    private static void setDebug(boolean debug) {
        // Keeps the shared debug flag and the logger in step.
        DebugConfig.debug = debug;
        UILogUtil.getInstance().setDebug(debug);
    }

    public static Application getApplication() {
        return application;
    }

    public static ActivityStackManager getManager() {
        return ActivityStackManager.getInstance();
    }

    public synchronized static void init(@NonNull final Context context) {
        // Starts with debug mode off.
        init(context, false);
    }

    public synchronized static void init(@NonNull final Context context, boolean isDebug) {
        // Only the first call has any effect. The method is synchronized, so two threads cannot
        // both pass this check.
        if (application == null) {
            // The application context is stored, so an Activity passed in is not kept.
            application = (Application) context.getApplicationContext();
            ActivityStackManager.getInstance().init(application);
            initScreen(context);
            setDebug(isDebug);
        }
    }

    private static void initScreen(Context context) {
        DensityUtils.initScreenSize(context);
    }

    public static void release() {
        throwableListener = null;
        // application is not cleared here, so a later init call does nothing.
        ActivityStackManager.getInstance().destroy(getApplication());
    }

    public static void setThrowableListener(IUIBaseThrowableListener listener) {
        throwableListener = listener;
    }


    public static void setDebugMode(boolean isDebug) {
        setDebug(isDebug);
    }

    public static void reportThrowable(Throwable throwable){
        if(throwableListener != null){
            throwableListener.catchThrowable(throwable);
        }
    }
}

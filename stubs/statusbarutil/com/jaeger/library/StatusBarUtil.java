package com.jaeger.library;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Stand-in for StatusBarUtil (com.jaeger.library), which no registry serves: colours the status
 * bar of an activity through the platform window calls.
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * The name the app's callers use for setColor(Activity, int).
     */
    public static void i(Activity activity, int color) {
        setColor(activity, color);
    }
}

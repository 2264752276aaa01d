package com.quatevex.ui.uibase.inter;

import android.app.Application;

/**
 * Activity lifecycle callback dispatched by the activity stack manager.
 */
public interface ActivityLifecycleCallback extends Application.ActivityLifecycleCallbacks {
}

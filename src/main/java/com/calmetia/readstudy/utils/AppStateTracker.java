package com.calmetia.readstudy.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app as a whole goes to the foreground (first activity started) or to the
 * background (last started activity stopped).
 */
public class AppStateTracker {

    public interface AppStateChangeListener {
        void appTurnIntoForeground();

        void appTurnIntoBackGround();
    }

    public static void track(Application application, final AppStateChangeListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            private int startedCount = 0;

            // Set while an activity is recreated for a configuration change, which leaves the app
            // in the foreground.
            private boolean changingConfigurations = false;

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (startedCount == 1 && !changingConfigurations && listener != null) {
                    listener.appTurnIntoForeground();
                }
                changingConfigurations = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                changingConfigurations = activity.isChangingConfigurations();
                if (startedCount == 0 && !changingConfigurations && listener != null) {
                    listener.appTurnIntoBackGround();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

/*
 * Static logging wrapper that writes debug, error and info messages to Android Log under one tag.
 * All output is suppressed while the enabled flag is false.
 */
package com.quatevex.videoplayerlib.utils;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "SZYVideoPlayer";


    /**
     * Starts true, so messages are logged until setEnabled(false) is called. The flag applies to
     * every caller.
     */
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean isLog) {
        LogUtil.enabled = isLog;
    }

    public static void d2(String info) {
        if (enabled) {
            Log.d(TAG, info);
        }
    }

    public static void e2(String info, Throwable throwable) {
        if (enabled) {
            Log.e(TAG, info, throwable);
        }
    }
    public static void i(String info) {
        if (enabled) {
            Log.i(TAG, info);
        }
    }

}

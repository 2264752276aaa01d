package com.quatevex.ui.uibase.utils;

import android.util.Log;

/**
 * Logger of the UI library; prints only in debug mode.
 */
public class UILogUtil {
    private static final UILogUtil INSTANCE = new UILogUtil();
    private boolean debug;

    public static UILogUtil getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}

/*
 * Holds the activity resources' display metrics and reports the screen's width and height in
 * pixels.
 */
package com.quatevex.ui.uibase.view.mypicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size of an activity, px.
 */
public class ScreenHelper {
    private final DisplayMetrics metrics;

    public ScreenHelper(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }
}

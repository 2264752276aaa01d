package com.quatevex.videoplayerlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Activity, window and time helpers for the player views.
 */
public final class OrientationUtils {

    private OrientationUtils() {
    }

    /**
     * The activity behind a view's context, unwrapping context wrappers; null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Hides the status bar before the player takes the whole screen.
     */
    public static void prepareFullScreen(Context context) {
        Activity activity = getActivity(context);
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void restoreFromFullScreen(Context context) {
        Activity activity = getActivity(context);
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The system brightness as 0..1.
     */
    public static float getScreenBrightness(Activity activity) {
        int value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        return value / 255f;
    }

    /**
     * Milliseconds as mm:ss, or HH:mm:ss from one hour on; 0 or less gives 00:00.
     */
    public static String formatTime(long milliseconds) {
        if (milliseconds <= 0) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}

/*
 * Answers device questions from the Android framework: pixel sizes from the display metrics, a
 * tablet test from the screen layout size, network state from the connectivity service, build
 * fields and manifest meta-data. getDeviceIdentifier keeps state: it caches one id in a static
 * field. It falls back from ANDROID_ID to an id stored through Core's params cache, and makes and
 * stores a random one when neither exists, so later calls return the same value. Framework lookup
 * failures are printed and turned into defaults (false or "") instead of being thrown.
 */
package com.quatevex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.quatevex.common.Core;

import java.util.UUID;

/**
 * Device facts: screen size, tablet or phone, network, device id and build info.
 */
public class DeviceUtil {
    /**
     * Params-cache key of the fallback id; changing it gives devices without ANDROID_ID a new id.
     */
    private static final String KEY_DEVICE_ID = "device_identifier";

    /**
     * Whether the user has ticked the user-notice agreement; set by the login screens.
     */
    public static boolean isCheckUserNotice;

    /**
     * Result of getDeviceIdentifier, kept for the life of the process and read and written only
     * under that method's class lock.
     */
    private static String deviceId;

    public static int dpToPx(Context context, float dp) {
        // Converts with the current density and truncates: 10 dp at density 2.75 is 27.5, cast to
        // 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getMinScreenSide(Context context) {
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    /**
     * {width, height} of the whole display in pixels.
     */
    public static int[] getScreenSizeArray(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics cover the whole display, including areas such as the navigation bar, so
        // these values can be larger than getScreenWidth and getScreenHeight.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name; 0 when no such resource exists.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * A tablet has a large or extra-large screen layout.
     */
    public static boolean isTablet(Context context) {
        // Keeps only the size bits; LARGE and XLARGE are the highest size values, so >= LARGE
        // matches both.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isActiveNetworkConnected(context);
    }

    public static boolean isActiveNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing manager or no active network counts as offline.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * ANDROID_ID, or a random id kept in the params cache when there is none.
     */
    public static synchronized String getDeviceIdentifier() {
        // A cached id returns at once, so the resolver and the cache are read at most once per
        // process.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        Context context = Core.getContext();
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty ANDROID_ID or a failed lookup falls back to the stored id; a new UUID without
        // dashes (32 hex characters) is stored so that the next process finds the same id.
        if (TextUtils.isEmpty(id)) {
            id = Core.getParamsCacheManager().getParam(KEY_DEVICE_ID, String.class, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                Core.getParamsCacheManager().putParam(KEY_DEVICE_ID, id);
            }
        }
        deviceId = id;
        return deviceId;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A manifest meta-data value as text, "" when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf also handles meta-data that is not a string, such as a number.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

package com.quatevex.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.quatevex.common.constant.Constant;

/**
 * Click throttling, app version and channel, and request time stamps.
 */
public class ClickUtils {
    private static final int FAST_CLICK_INTERVAL_MS = 500;
    private static final int FAST_DOUBLE_CLICK_INTERVAL_MS = 1000;
    private static long lastClickTime;
    private static long lastDoubleClickTime;

    /**
     * True when called again within 500 ms of the last accepted click.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Like isFastClick, with a one-second window.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastDoubleClickTime < FAST_DOUBLE_CLICK_INTERVAL_MS) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * versionName of the app, "" if unknown.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The version sent to the server as "version": the versionName.
     */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * versionCode of the app, 0 if unknown.
     */
    public static int getVersionNum(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The install channel from the manifest meta-data UMENG_CHANNEL.
     */
    public static String getInstallChannel(Context context) {
        return DeviceUtil.getMetaData(context, Constant.APP.UMENG_CHANNEL);
    }

    public static String getInstallChannelType(Context context) {
        return getInstallChannel(context);
    }

    /**
     * Current time in ms, corrected by the server time when known.
     */
    public static long getCurrentTime() {
        return TimeManager.getInstance().getServiceTime();
    }

    public static long getTimeStamp() {
        return getCurrentTime();
    }
}

/*
 * Reads the system status bar and navigation bar heights in pixels from the platform's "android"
 * dimension resources. getStatusBarHeight looks up its resource directly. getNavigationBarHeight
 * first asks hasNavigationBar whether the physical display is larger than the app's usable area,
 * and only then picks the portrait or landscape resource. Both go through getDimenHeight, which
 * yields 0 when the resource is absent or cannot be found.
 */
package com.calmetia.readstudy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * <p/>
 * 标题：系统状态栏导航栏高度获取工具
 * <p/>
 * 功能：获取系统状态栏导航栏的高度
 */

public class BarHeightUtils {
    private static int getDimenHeight(Context context, String key) {
        int height = 0;
        try {
            int result = 0;
            int resourceId = context.getResources().getIdentifier(key, "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
                // Rescales the value from the app's density to the system density; e.g. 72 px at
                // system density 3.0 and app density 2.0 gives round(72*3/2) = 108.
                result = Math.round(result * Resources.getSystem().getDisplayMetrics().density /
                    context.getResources().getDisplayMetrics().density);
            }
            height = result;
        } catch (Resources.NotFoundException e) {
            //ignored
        }
        return height;
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        int resourceId = 0;
        int rid = context.getResources().getConfiguration().orientation;
        boolean isPortait = rid == 1;
        // The context is cast to Activity, so callers must pass an Activity or a
        // ClassCastException follows; when no bar is detected the result stays 0.
        if (Build.VERSION.SDK_INT >= 14 && hasNavigationBar((Activity) context)) {
            resourceId = isPortait ? getDimenHeight(context, "navigation_bar_height") : getDimenHeight(context,
                "navigation_bar_height_landscape");
        }
        return resourceId;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        return getDimenHeight(context, "status_bar_height");
    }

    /**
     * 判断是否存在虚拟按键
     */
    private static boolean hasNavigationBar(Activity activity) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= 17 && Settings.Global.getInt(activity.getContentResolver(),
            "force_fsg_nav_bar",
            0)
            != 0) {
            return false;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Below API 17 outMetrics keeps its zero sizes, so both differences below are negative and
        // the method reports no bar.
        if (currentApiVersion >= 17) {
            display.getRealMetrics(outMetrics);
        }
        int realHeight = outMetrics.heightPixels;
        int realWidth = outMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // A bar is assumed when the physical display exceeds the app's display area in either
        // direction, e.g. a real height of 2340 against 2160 usable.
        return realWidth - displayWidth > 0 || realHeight - displayHeight > 0;
    }
}

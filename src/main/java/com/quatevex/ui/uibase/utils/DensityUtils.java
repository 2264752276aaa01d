/*
 * Converts between dp, px and sp and keeps a process-wide cache of the screen size. The static
 * fields hold the short and long screen sides in px and dp, plus the density. They are filled
 * either by UIBaseUtils.init through initScreenSize, or lazily from the application the first time
 * designDpToPx or dpToPxCached finds them empty. Methods that take a Context read that context's
 * display metrics on every call and return 0 when the lookup throws. The cached methods and the
 * margin and padding helpers need no context, but they depend on UIBaseUtils holding an
 * application.
 */
package com.quatevex.ui.uibase.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 屏幕尺寸相关
 */
public class DensityUtils {
    /**
     * Smaller of width and height in px, so the value does not change with orientation; 0 means
     * not loaded yet.
     */
    public static int shortSidePx;
    public static int longSidePx;
    public static float density;
    /**
     * Short side in dp, truncated; designDpToPx scales against it. For example, 1080 px at density
     * 3 gives 360.
     */
    public static int shortSideDp;
    public static int longSideDp;

    /**
     * Either side still being 0 means the metrics were never loaded, or loading found no
     * application. Callers then reload, so a failed load is retried on the next call.
     */
    private static boolean needsInit() {
        return shortSidePx == 0 || longSidePx == 0;
    }

    /**
     * 将dp转换为px，用于达到适配
     */
    public static float dpToPx(float dp, Context context) {
        // Uses densityDpi over the 160 baseline with no rounding. For example, densityDpi 480
        // turns 10 dp into 30.0 px.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / 160);
    }

    public static float pxToDp(float px, Context context) {
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / 160);
    }

    /**
     * 将设计稿 dp 转换为实际 px（以短边 320dp 为基准）
     *
     * @param dpi dp 值
     * @return px 值
     */
    public static int designDpToPx(float dpi) {
        if (needsInit()) {
            initFromApp();
        }
        // Scales the design value by the real short side: shortSideDp 360 turns 16 into 18. It
        // then converts with the cached density, so 18 * 3 + 0.5 truncates to 54. A 320 dp screen
        // skips the scaling.
        float result = shortSideDp != 320 ? (dpi * shortSideDp / 320.0f) : dpi;
        return dpToPxCached(result);
    }

    public static float getDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getScreenHeight(Context context) {
        try {
            return context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getScreenWidth(Context context) {
        try {
            return context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int dpToPxWithDensity(Context context, float dpValue) {
        try {
            final float scale = getDensity(context);
            // Adding 0.5 before the int cast rounds positive results to the nearest integer. For
            // example, 3 dp at density 1.5 gives 4.5 + 0.5, so 5.
            return (int) (dpValue * scale + 0.5F);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same rounding as dpToPxWithDensity, but it uses the cached density and loads it from the
     * application first if the cache is empty.
     */
    public static int dpToPxCached(float dpValue) {
        if (needsInit()) {
            initFromApp();
        }
        return (int) (dpValue * density + 0.5F);
    }

    public static Point getScreenSize(Context context) {
        return new Point(getScreenWidth(context), getScreenHeight(context));
    }

    public static int getScreenWidthDp(Context context) {
        try {
            return (int) (getScreenWidth(context) / getDensity(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Looks up the platform's status bar dimension by name; the result stays 0 when the id
            // is absent.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loads the metrics only once. After the first successful load, later calls return at once
     * even if the display has changed.
     */
    public static void initScreenSize(Context context) {
        if (!needsInit()) {
            return;
        }
        loadScreenMetrics(context);
    }

    private static void setScreenMetrics(int w, int h, float density) {
        // Orders the sides by size so portrait and landscape give the same cached values; the dp
        // values are truncated toward zero.
        if (w > h) {
            shortSidePx = h;
            longSidePx = w;
        } else {
            shortSidePx = w;
            longSidePx = h;
        }
        DensityUtils.density = density;
        shortSideDp = (int) (shortSidePx / density);
        longSideDp = (int) (longSidePx / density);
    }

    private static void loadScreenMetrics(Context context) {
        // A null context leaves the cache empty, so the lazy path in designDpToPx and dpToPxCached
        // loads it later.
        if (context == null) return;
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        setScreenMetrics(metrics.widthPixels, metrics.heightPixels, metrics.density);
    }

    private static void initFromApp() {
        // Reads the application's resource metrics. If UIBaseUtils has no application yet, the
        // getters return 0 and the cache stays empty.
        setScreenMetrics(getScreenWidth(UIBaseUtils.getApplication()), getScreenHeight(UIBaseUtils.getApplication()), getDensity(UIBaseUtils.getApplication()));
    }

    public static int pxToDpByContext(Context context, float pxValue) {
        try {
            final float scale = getDensity(context);
            return (int) (pxValue / scale + 0.5F);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int pxToSp(Context context, float pxValue) {
        try {
            // scaledDensity includes the user's font size setting, so the same px gives a smaller
            // sp when fonts are enlarged.
            final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
            return (int) (pxValue / fontScale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置 margin 值
     */
    public static void setMarginDp(final View view, float l, float t, float r, float b) {
        // Margins are written only when the view already has MarginLayoutParams; otherwise the
        // call does nothing. Left and right use the screen-scaled designDpToPx, while top and
        // bottom use plain dpToPxCached.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(designDpToPx(l), dpToPxCached(t), designDpToPx(r), dpToPxCached(b));
            // Changing the params object in place does not schedule a layout by itself, so a
            // layout pass is requested here.
            view.requestLayout();
        }
    }

    /**
     * 设置 padding 值
     */
    public static void setPaddingDp(final View view, float l, float t, float r, float b) {
        // Same split as setMarginDp: horizontal padding is scaled to the short side, vertical
        // padding is not.
        view.setPadding(designDpToPx(l), dpToPxCached(t), designDpToPx(r), dpToPxCached(b));
    }

    public static int spToPx(Context context, float spValue) {
        try {
            final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
            return (int) (spValue * fontScale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}

/*
 * Keeps screen metrics in static fields that init fills from the default display, with width
 * always the short side and height the long side whatever the rotation. The getters call init
 * lazily through Core.getContext. If the value is still zero, they fall back to cached root layout
 * sizes from Core.getParamsCacheManager. The conversion helpers read density and shortSideDp, so
 * init must have run first; before that both are 0 and every conversion returns 0.
 */
package com.quatevex.common.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quatevex.common.Core;

/**
 * 设备显示相关的util类，
 * 获取屏幕宽高，单位转换等。
 */
public class LocalDisplay {

    private static final String TAG = "LocalDisplay";

    // 屏幕短边像素
    public static int screenWidthPixels;
    // 屏幕长边像素
    public static int screenHeightPixels;
    public static float density;
    public static int shortSideDp;
    public static int longSideDp;
    private static Paint paint;

    /**
     * 按设计稿（短边320dp）换算成像素
     */
    public static int designDpToPx(float designedDp) {

        // Scales design dp from a 320 dp short side. With shortSideDp 360 and density 3, 10 design
        // dp becomes 11.25 dp, and 33.75 + 0.5 then truncates to 34 px.
        if (shortSideDp != 320) {
            designedDp = shortSideDp * designedDp / 320f;
        }

        return dpToPx(designedDp);
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel.
        return (int) (dp * density + 0.5f);
    }

    public static float measureExpectWidth(String text, float textSize,
                                           float maxWidth) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        if (paint == null) {
            paint = new Paint();
        }

        paint.setTextSize(textSize);
        // Adds 5 dp of slack to the measured text width. The shared Paint is reused across calls,
        // so its text size is set again each time.
        float width = paint.measureText(text) + dpToPx(5);

        LogUtil.logError(TAG, "lmn getExpectWidth() width=" + width + ",maxWidth="
                + maxWidth + "," + "text=" + text);

        // A maxWidth of 0 or less disables the cap.
        if (maxWidth > 0 && width > maxWidth) {
            return maxWidth;
        }
        return width;
    }

    public static int getScreenHeightPixels() {
        if (screenHeightPixels == 0) {
            try {
                init(Core.getContext());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (screenHeightPixels == 0) {
            screenHeightPixels = Core.getParamsCacheManager().get("root_layout_height", Integer.class, 0).intValue();
        }
        return screenHeightPixels;
    }

    public static int getScreenWidthPixels() {
        if (screenWidthPixels == 0) {
            try {
                init(Core.getContext());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (screenWidthPixels == 0) {
            screenWidthPixels = Core.getParamsCacheManager().get("root_layout_width", Integer.class, 0).intValue();
        }
        return screenWidthPixels;
    }

    public static void init(Context context) {
        if (context == null) {
            LogUtil.printInfo(TAG, "init error");
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // 宽取短边，高取长边
        if (widthPixels > heightPixels) {
            screenWidthPixels = heightPixels;
            screenHeightPixels = widthPixels;
        } else {
            screenWidthPixels = widthPixels;
            screenHeightPixels = heightPixels;
        }
        density = dm.density;
        // Dp sizes are truncated: 1080 px at density 3 gives 360 dp, while 1080 px at 2.625 gives
        // 411.
        shortSideDp = (int) (screenWidthPixels / density);
        longSideDp = (int) (screenHeightPixels / density);
    }

    public static void setMargins(final View view, float left, float top, float right, float bottom) {
        // Horizontal margins use the design scaling and vertical ones plain dp. Views whose layout
        // params carry no margins are left untouched.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(designDpToPx(left), dpToPx(top),
                    designDpToPx(right), dpToPx(bottom));
            view.requestLayout();
        }
    }

    public static void setPadding(final View view, float left, float top, float right, float bottom) {
        view.setPadding(designDpToPx(left), dpToPx(top), designDpToPx(right), dpToPx(bottom));
    }
}

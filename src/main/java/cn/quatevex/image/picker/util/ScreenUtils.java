/*
 * Screen and storage helpers. They check external storage, work out a grid cell width, read the
 * default display's metrics, and read the status bar height by reflection from the platform's
 * internal dimen resource.
 */
package cn.quatevex.image.picker.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public class ScreenUtils {
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so a read-only mount reports false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

    }


    public static int getItemWidth(Activity activity) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int density = activity.getResources().getDisplayMetrics().densityDpi;

        // 每行列数，至少 3 列
        int numberPixel = width / density;
        if (numberPixel < 3) {
            numberPixel = 3;
        }

        // Columns are separated by a 2dp gap. At 1080 px and density 2.625 the gap is 5 px, so
        // each cell is (1080 - 5 * 2) / 3 = 356.
        int itemWidth = (width - ((int) (activity.getResources().getDisplayMetrics().density * 2)) * (numberPixel - 1)) / numberPixel;

        return itemWidth;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getStatusBarHeight(Context context) {
        // Stays -1 if the reflective lookup or the resource read fails.
        int statusBarHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(
                    height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static boolean isStorageMounted() {
        boolean mounted = false;
        try {
            mounted = TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return mounted;
    }
}

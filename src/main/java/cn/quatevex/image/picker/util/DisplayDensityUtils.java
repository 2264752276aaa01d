/*
 * Resets an app's font scale to 1.0. Above API 23 it also sets the configuration's densityDpi to
 * the display's initial density. That density is read by reflection and cached in the static
 * density field. resetFontScale edits the configuration, calls applyDensity to add the density,
 * and then pushes the result back through updateConfiguration.
 */
package cn.quatevex.image.picker.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.lang.reflect.Method;

/**
 *
 * 字体大小跟随DisplayDensity缩放,重置DisplayDensity
 *
 */
public class DisplayDensityUtils {

    /**
     * Zero means the density has not been read yet, or the reflective lookup failed. Any nonzero
     * value is returned as it is, with no new lookup.
     */
    public static int density = 0;

    public static int getDensity() {
        if (density != 0) {
            return density;
        }
        try {
            Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobal.getMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            Object wms = getWindowManagerService.invoke(windowManagerGlobal);
            Method getInitialDisplayDensity = wms.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            // The density is requested for display 0. On any failure the exception is printed and
            // density stays 0, so the next call tries again.
            density = (Integer) getInitialDisplayDensity.invoke(wms, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return density;
    }

    public static Resources resetFontScale(Resources resources) {
        if (resources != null) {
            try {
                Configuration configuration = resources.getConfiguration();
                if (configuration != null) {
                    // A configuration already at scale 1.0 is left untouched, so no density change
                    // is applied to it either.
                    if (configuration.fontScale != 1.0f) {
                        configuration.fontScale = 1.0f;
                        applyDensity(configuration);
                        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    }
                }
            } catch (Exception e) {

            }
        }
        return resources;
    }

    public static void applyDensity(Configuration configuration) {
        if (Build.VERSION.SDK_INT > 23) {
            int density = getDensity();
            if (density > 0) {
                configuration.densityDpi = density;
            }
        }
    }
}

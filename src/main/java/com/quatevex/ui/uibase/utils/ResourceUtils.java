/*
 * Looks up colors, drawables, strings and a typeface through the application held by UIBaseUtils,
 * so UIBaseUtils.init must run before any call here. getTypeface returns Typeface.DEFAULT whatever
 * context is passed, and getDefaultTypeface goes through it with the application.
 */
package com.quatevex.ui.uibase.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

public class ResourceUtils {
    private static Typeface typeface;

    public static int getColor(@ColorRes int ch) {
        return ContextCompat.getColor(UIBaseUtils.getApplication(), ch);
    }

    public static Typeface getDefaultTypeface() {
        return getTypeface(UIBaseUtils.getApplication());
    }

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(UIBaseUtils.getApplication(), id);
    }
    public static String getString(@StringRes int resId){
        return UIBaseUtils.getApplication().getString(resId);
    }
}

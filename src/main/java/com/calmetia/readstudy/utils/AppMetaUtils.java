/*
 * Looks up one manifest meta-data entry of the running app by key and returns it as text with
 * every "SZY_" substring removed. An empty key, a missing package manager or meta-data bundle, or
 * any exception during the lookup all give an empty string.
 */
package com.calmetia.readstudy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * APP META 相关的类
 */


public class AppMetaUtils {

    //获取应用的meta-data值
    public static synchronized String getMetaDataValue(Context context, String metaKey) {
        String metaValue = "";
        if (TextUtils.isEmpty(metaKey)) {
            return "";
        }
        ApplicationInfo applicationInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null && (applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA)) != null) {
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    // String.valueOf turns a missing key into the text "null", and non-string
                    // entries such as numbers into their decimal text.
                    metaValue = String.valueOf(metaData.get(metaKey));
                }
            }
        } catch (Exception e) {
        }

        metaValue = metaValue.replace("SZY_", "");

        return metaValue;
    }

}

/*
 * Holds a log tag and the user-facing message shown when a target app is not installed.
 */
package com.quatevex.sharesdk;

class ShareConstants {
    public static String SDK_TAG = "share_sdk";


    public static String APP_NOT_INSTALLED_MESSAGE = "应用未安装";
}

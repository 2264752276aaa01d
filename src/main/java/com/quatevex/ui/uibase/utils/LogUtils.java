package com.quatevex.ui.uibase.utils;

/**
 * Debug log of the UI library, see {@link UILogUtil}.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        UILogUtil.getInstance().log(tag, msg);
    }

    public static void log(String tag, String msg) {
        UILogUtil.getInstance().log(tag, msg);
    }

    public static void print(String tag, String msg) {
        UILogUtil.getInstance().log(tag, msg);
    }
}

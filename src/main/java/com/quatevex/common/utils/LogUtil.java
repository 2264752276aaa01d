/*
 * Wraps android.util.Log behind one volatile debugEnabled switch, on by default, that silences
 * every method when false. The log, error and warn variants also copy messages to a FileLogger,
 * which exists only after setDebugEnabled(true) has created it. The print variants go only to
 * Logcat. Business variants join the tags as businessTag -> tag and pass method and description
 * through. Banner and throwable variants add the caller location found by walking the current
 * stack.
 */
package com.quatevex.common.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

/**
 * About the log
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    // 是否输出用
    private static volatile boolean debugEnabled = true;

    private static FileLogger fileLogger;

    @Deprecated
    public static void logDebug(String tag, String info) {
        if (!debugEnabled)
            return;
        // Messages that StringUtils.isEmpty rejects are written nowhere.
        if (!StringUtils.isEmpty(info)) {
            Log.d(tag, info);
            writeFileLog(tag, info);
        }
    }

    public static void logBusinessDebugAlt(@NonNull String tag, @NonNull String businessTag, @NonNull String method, @NonNull String des) {
        logDebug(businessTag + " -> " + tag, " : " + method + " " + des);
    }

    public static void printDebug(String tag, String info) {
        if (!debugEnabled)
            return;
        Log.d(tag, info);
    }

    public static void logBusinessDebug(@NonNull String tag, @NonNull String businessTag, @NonNull String method, @NonNull String des) {
        logDebug(businessTag + " -> " + tag, " : " + method + " " + des);
    }

    private static void writeFileLog(String tag, String info) {
        // fileLogger stays null until setDebugEnabled(true) creates it, so file output is skipped
        // until then.
        if (fileLogger != null) {
            fileLogger.write(Log.DEBUG, tag, info);
        }
    }

    @Deprecated
    public static void logErrorBanner(String info) {
        if (!debugEnabled)
            return;
        Log.e(TAG, formatBanner(info));
    }

    @Deprecated
    public static void logError(String tag, String info) {
        if (!debugEnabled)
            return;
        Log.e(tag, info);
        writeErrorToFile(tag, info);
    }

    public static void logErrorWithThrowable(String tag, String info, Throwable e) {
        if (!debugEnabled)
            return;
        Log.e(tag, info, e);
        // Only the throwable's message reaches the file, not info or the stack trace. A throwable
        // without a message writes nothing there.
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            writeErrorToFile(tag, e.getMessage());
        }
    }

    public static void logThrowable(String tag, Throwable e) {
        if (!debugEnabled)
            return;
        // The caller location string serves as the log message, and the throwable supplies the
        // stack trace.
        Log.e(tag, getCallerLocation(), e);
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            writeErrorToFile(tag, e.getMessage());
        }
    }

    public static void printError(String tag, String info) {
        if (!debugEnabled)
            return;
        Log.e(tag, info);
    }

    private static void writeErrorToFile(String tag, String info) {
        if (fileLogger != null) {
            fileLogger.write(Log.ERROR, tag, info);
        }
    }

    public static void logBusinessError(@NonNull String tag, @NonNull String businessTag, @NonNull String method, @NonNull String des) {
        logError(businessTag + " -> " + tag, " : " + method + " " + des);
    }

    public static void logBusinessErrorAlt(@NonNull String tag, @NonNull String businessTag, @NonNull String method, @NonNull String des) {
        logError(businessTag + " -> " + tag, " : " + method + " " + des);
    }

    private static String formatBanner(String info) {
        info = "------------------------------------------------------------------------------\n"
                + "|   " + getCallerLocation()
                + "\n" + "|   " + info
                + "\n------------------------------------------------------------------------------";
        return info;
    }

    /* Util method */

    private static String getCallerLocation() {
        // Frames are scanned from the top. Native frames and those of Thread and LogUtil are
        // skipped, so the first remaining frame is the code that called into LogUtil, formatted
        // like [main:Foo.java  bar:42]. Null comes back if no frame qualifies.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements == null)
            return null;
        for (StackTraceElement element : elements) {
            if (!element.isNativeMethod()
                    && !element.getClassName().equals(Thread.class.getName())
                    && !element.getClassName().equals(LogUtil.class.getName())) {
                return "[" + Thread.currentThread().getName() + ":"
                        + element.getFileName() + "  " + element.getMethodName()
                        + ":" + element.getLineNumber() + "]";

            }
        }
        return null;
    }

    /**
     * Logs info inside a banner that also shows the calling location.
     *
     * @param info the message to log
     */
    @Deprecated
    public static void logInfoBanner(String info) {
        if (!debugEnabled)
            return;
        Log.i(TAG, formatBanner(info));
    }

    @Deprecated
    public static void printInfo(String tag, String info) {
        if (!debugEnabled)
            return;
        Log.i(tag, info);
    }

    public static void logBusinessInfo(@NonNull String tag, @NonNull String businessTag, @NonNull String method, @NonNull String des) {
        try {
            // Any Throwable raised while logging is caught and printed, so informational logging
            // never passes an error to the caller.
            printInfo(businessTag + " -> " + tag, " : " + method + " " + des);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * 设置是否为debug
     * @param isDebug 需要设置的debug开关
     */
    public static void setDebugEnabled(boolean isDebug) {
        debugEnabled = isDebug;
        // Disabling closes and drops the file logger. Enabling creates one only if none exists, so
        // repeated enables keep the same instance.
        if (!debugEnabled) {
            if (fileLogger != null) {
                fileLogger.close();
                fileLogger = null;
            }
        } else {
            // A failing FileLogger constructor is logged under LogHelper and leaves fileLogger
            // null, so later messages reach Logcat only.
            try {
                if (fileLogger == null) {
                    fileLogger = new FileLogger();
                }
            } catch (RuntimeException ex) {
                Log.e("LogHelper", ex.toString());
            } catch (IOException ex) {
                Log.e("LogHelper", ex.toString());
            }
        }
    }

    @Deprecated
    public static void logWarn(String tag, String info) {
        if (!debugEnabled)
            return;
        Log.w(tag, info);
        // Warnings are filed at Log.WARN, alongside the DEBUG and ERROR levels used by the helpers
        // above.
        if (fileLogger != null) {
            fileLogger.write(Log.WARN, tag, info);
        }
    }

    public static void logBusinessWarn(@NonNull String tag, @NonNull String businessTag, @NonNull String method, @NonNull String des) {
        logWarn(businessTag + " -> " + tag, " : " + method + " " + des);
    }
}

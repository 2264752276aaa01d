package com.tencent.mars.xlog;

/**
 * Stand-in for the mars xlog Log facade (com.tencent.mars.xlog), which no registry serves. Lines go
 * to android.util.Log while the console is open and to the appender set by setLogImp.
 */
public class Log {

    /**
     * Receives every line and owns the log files.
     */
    public interface LogImp {
        /**
         * This stub has one log method that takes a priority for every level, unlike mars xlog,
         * whose LogImp has a method for each level that also takes file, function, line and thread
         * data.
         */
        void log(int priority, String tag, String msg);

        void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays);

        void appenderFlush();

        void appenderClose();
    }

    private static LogImp logImp;
    private static boolean consoleLogOpen = true;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        if (logImp != null) {
            logImp.appenderOpen(level, mode, cacheDir, logDir, namePrefix, cacheDays);
        }
    }

    public static void appenderFlush() {
        if (logImp != null) {
            logImp.appenderFlush();
        }
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }

    public static void d(String tag, String msg) {
        log(android.util.Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(android.util.Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(android.util.Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(android.util.Log.ERROR, tag, msg);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String msg) {
        e(tag, msg + "\n" + android.util.Log.getStackTraceString(tr));
    }

    private static void log(int priority, String tag, String msg) {
        if (consoleLogOpen || logImp == null) {
            android.util.Log.println(priority, tag, String.valueOf(msg));
        }
        if (logImp != null) {
            logImp.log(priority, tag, msg);
        }
    }
}

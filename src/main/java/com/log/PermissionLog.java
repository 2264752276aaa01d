/*
 * Routes permission messages at error, info and warn levels to a pluggable ILog under the fixed
 * tag "permission_log", through one lazily created shared instance. Until setLogger supplies a
 * non-null logger, every call does nothing. Exceptions thrown by the logger are caught and printed
 * instead of reaching the caller.
 */
package com.log;

import android.support.annotation.NonNull;

public class PermissionLog {
    private static PermissionLog instance;
    private ILog logger;
    private final String tag = "permission_log";

    private PermissionLog() {

    }

    /**
     * Double-checked lazy creation: the outer check skips the lock once an instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static PermissionLog getInstance() {
        if (instance == null) {
            synchronized (PermissionLog.class) {
                if (instance == null) {
                    instance = new PermissionLog();
                }
            }
        }
        return instance;
    }


    /**
     * Clears the logger and drops the shared instance, so the next getInstance builds a fresh one
     * with no logger; references obtained earlier keep pointing to this cleared object.
     */
    public void reset() {
        logger = null;
        instance = null;
    }

    /**
     * 设置日志记录器
     *
     * @param logger 日志记录器
     */
    public void setLogger(ILog logger) {
        this.logger = logger;
    }

    public void error(@NonNull String method, @NonNull String des) {
        try {
            // Reads the field once into a local so the null check and the call use the same logger
            // even if setLogger runs in between.
            ILog logger = this.logger;
            if (logger != null) {
                logger.logE(tag, method, des);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void info(@NonNull String method, @NonNull String des) {
        try {
            ILog logger = this.logger;
            if (logger != null) {
                logger.logI(tag, method, des);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void warn(@NonNull String method, @NonNull String des) {
        try {
            ILog logger = this.logger;
            if (logger != null) {
                logger.logW(tag, method, des);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

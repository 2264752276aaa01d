package com.log;

/**
 * Log sink for PermissionLog: tag, method and description per level.
 */
public interface ILog {
    void logE(String tag, String method, String des);

    void logI(String tag, String method, String des);

    void logW(String tag, String method, String des);
}

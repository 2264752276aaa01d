/*
 * A process-wide holder for the logger: it starts as a DefaultLogger, and setLogger replaces it
 * for every later getLogger caller.
 */
package cn.quatevex.image.picker.log;

public final class LoggerHolder {
    private static Logger logger = new DefaultLogger();

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger logger) {
        LoggerHolder.logger = logger;
    }
}

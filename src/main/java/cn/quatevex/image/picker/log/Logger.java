/*
 * Log sink with Android Log style methods: one per level, each with and without a Throwable, every
 * one returning an int.
 */
package cn.quatevex.image.picker.log;

/**
 * Log sink of the picker, set through LoggerHolder.
 */
public interface Logger {

    int d(String tag, String msg);

    int e(String tag, String msg);

    int i(String tag, String msg);

    int v(String tag, String msg);

    int w(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int e(String tag, String msg, Throwable tr);

    int i(String tag, String msg, Throwable tr);

    int v(String tag, String msg, Throwable tr);

    int w(String tag, String msg, Throwable tr);
}

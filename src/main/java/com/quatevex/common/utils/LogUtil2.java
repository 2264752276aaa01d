/*
 * Sends debug, info, warn and error messages to the Mars xlog Log class and, if that call throws
 * anything, repeats them through android.util.Log with the same tag and text. A single static
 * volatile flag is checked at the start of every public logging method, and a false value makes
 * the call do nothing. The two throwable-logging methods behave identically, and when xlog fails
 * they print only the failure's own stack trace.
 */
package com.quatevex.common.utils;

import com.tencent.mars.xlog.Log;

public class LogUtil2 {

	private static final String TAG = "LogUtil";
	/**
	 * Volatile so that a logging call on any thread reads the current value rather than a cached
	 * one.
	 */
	private static volatile boolean isEnabled = true;

	public static void debug(String tag, String msg) {
		if (!isEnabled) {
			return;
		}
		// Catching Throwable rather than Exception also routes Errors raised by the xlog call to
		// the platform logger.
		try {
			Log.d(tag, msg);
		} catch (Throwable e) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (!isEnabled) {
			return;
		}
		try {
			Log.e(tag, msg);
		} catch (Throwable e) {
			android.util.Log.e(tag, msg);
		}
	}

	private static String wrapMessage(String msg) {
		return "------------------------------------------------------------------------------" +
				"\n|   " + getCallerInfo() +
				"\n|   " + msg +
				"\n------------------------------------------------------------------------------";
	}

	private static String getCallerInfo() {
		StackTraceElement[] calls = Thread.currentThread().getStackTrace();
		if (calls == null) {
			return null;
		}
		StackTraceElement caller = null;
		for (StackTraceElement call : calls) {
			if (!call.isNativeMethod() && !call.getClassName().equals(Thread.class.getName()) && !call.getClassName().equals(LogUtil2.class.getName())) {
				caller = call;
				break;
			}
		}
		if (caller == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("[").append(Thread.currentThread().getName()).append(":").append(caller.getFileName()).append("  ").append(caller.getMethodName()).append(":")
				.append(caller.getLineNumber()).append("]");
		return sb.toString();
	}

	public static void info(String tag, String msg) {
		if (!isEnabled) {
			return;
		}
		try {
			Log.i(tag, msg);
		} catch (Throwable e) {
			android.util.Log.i(tag, msg);
		}
	}

	public static boolean isEnabled() {
		return isEnabled;
	}

	public static void errorWithThrowable(String TAG, String text, Throwable e) {
		if (!isEnabled) {
			return;
		}
		try {
			// The throwable comes before the text in this call's argument order.
			Log.printErrStackTrace(TAG, e, text);
		} catch (Throwable error) {
			error.printStackTrace();
		}
	}

	public static void printStackTrace(String TAG, String text, Throwable e) {
		if (!isEnabled) {
			return;
		}
		try {
			Log.printErrStackTrace(TAG, e, text);
		} catch (Throwable error) {
			error.printStackTrace();
		}
	}

	public static void warn(String tag, String msg) {
		if (!isEnabled) {
			return;
		}		
		try {
			Log.w(tag, msg);
		} catch (Throwable e) {
			android.util.Log.w(tag, msg);
		}
	}
}

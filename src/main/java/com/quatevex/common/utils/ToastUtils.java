/*
 * Shows toasts through one shared Toast, created from the application context on first use and
 * reused afterwards by changing its text. Static fields keep the last message and call times so
 * that a repeated message only calls show again. Overloads without a context use
 * Core.getContext(). Debug toasts appear only after setDebug(true), and each one is a new Toast.
 */
package com.quatevex.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quatevex.common.Core;

public class ToastUtils {

	private static boolean isDebug = false;

	private static String lastMessage;
	private static long lastShowTime;
	private static Toast toast;
	private static long currentShowTime;

	public static boolean isDebug() {
		return isDebug;
	}

	public static void setDebug(boolean isDebug) {
		ToastUtils.isDebug = isDebug;
	}

	public static void showToastRes(int messageRes) {
		ToastUtils.showToast(Core.getContext(), Core.getContext().getString(messageRes));
	}

	public static void showToastRes(Context context, int messageRes) {
		if (context == null) {
			return;
		}
		showToastInternal(context, context.getString(messageRes));
	}

	public static void showToast(Context context, String message) {
		showToastInternal(context, message);
	}

	public static void showToast(String message) {
		ToastUtils.showToast(Core.getContext(), message);
	}

	/**
	 * The first call creates the Toast without recording lastMessage, so the next call takes the
	 * setText branch even for the same text. After that, the same message is shown again only if
	 * the clock advanced since the previous call, because lastShowTime takes currentShowTime at
	 * the end of every call.
	 */
	private static void showToastInternal(Context context, String message) {
		if (context == null || TextUtils.isEmpty(message)) {
			return;
		}

		try {
			if (toast == null) {
				toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
				toast.show();
				lastShowTime = System.currentTimeMillis();
			} else {
				currentShowTime = System.currentTimeMillis();
				if (message.equals(lastMessage)) {
					if (currentShowTime - lastShowTime > 0) {
						toast.show();
					}
				} else {
					lastMessage = message;
					toast.setText(message);
					toast.show();
				}
			}
			lastShowTime = currentShowTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showDebugToast(final Context context, final CharSequence message) {
		if (!isDebug) {
			return;
		}
		try {
			// Uses the given context directly and makes a new Toast each time, so these skip the
			// shared toast's reuse and duplicate check.
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

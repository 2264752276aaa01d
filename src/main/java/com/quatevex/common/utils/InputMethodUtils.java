/*
 * Wraps InputMethodManager to hide, show or toggle the soft keyboard, and watches the decor view's
 * global layouts to report changes in keyboard visibility. On every layout the watcher compares
 * the visible window frame with the decor view height, and it calls the listener only when its
 * shown or hidden verdict flips.
 */
package com.quatevex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtils {

	/**
	 * 隐藏输入法
	 */
	public static void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 监听软键盘变化
	 */
	public static void listenSoftKeyboardChange(final Activity activity, final OnSoftKeyboardChangeListener listener) {
		final View decorView = activity.getWindow().getDecorView();
		ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // State kept across layout passes for this one registration: the last computed
            // keyboard height, a reused Rect and the last reported verdict.
            int previousKeyboardHeight = -1;
            Rect r = new Rect();
            boolean isShowed = false;

			@Override
		    public void onGlobalLayout() {
                r.setEmpty();
				//r will be populated with the coordinates of your view that area still visible.
				decorView.getWindowVisibleDisplayFrame(r);

                int visibleHeight = r.bottom - r.top;
                int totalHeight = decorView.getHeight();

                // The keyboard height is the part of the decor view that is not visible: 1920
                // total minus 1000 visible gives 920.
                int keyBoardHeight = totalHeight - visibleHeight;
                if (previousKeyboardHeight != keyBoardHeight) {
                    double percent = (double) visibleHeight / (double) totalHeight;
                    // More than 80% visible counts as hidden: 1000/1920 is about 0.52, so the
                    // keyboard is reported visible. The stored flag starts false, so the first
                    // layout with the keyboard down already fires a callback with visible false.
                    boolean hide = percent > 0.8;
                    if (hide != isShowed) {
                        //callback
                        listener.onSoftKeyBoardChange(keyBoardHeight, !hide);
                        isShowed = hide;
                    }
                }
                // Updated on every pass, so a height change that leaves the verdict unchanged
                // fires nothing.
                previousKeyboardHeight = keyBoardHeight;
			}
		});
	}

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }

	/**
	 * 获取焦点并显示软键盘
	 */
	public static void focusAndShowSoftInput(Context context, EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		moveCursorToEnd(editText);
	}

	/**
	 * 移动光标到末尾
	 */
	private final static void moveCursorToEnd(EditText editText) {
		Editable editable = editText.getEditableText();
		// Puts the cursor after the last character of the current text.
		int position = editable.toString().length();
		Selection.setSelection(editable, position);
	}


	/**
	 * 切换软键盘的显示和隐藏
	 */
	public static void toggleSoftInput(View content) {
	  content.requestFocus();
		InputMethodManager imm = (InputMethodManager) content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 延迟切换软键盘
	 */
	public static void showSoftInputDelayed(final View view, long delay) {
	 	// new Handler() binds to the calling thread's Looper, so this must be called on a thread
	 	// that has one. After delay milliseconds it toggles the keyboard, which does not only show
	 	// it.
	 	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toggleSoftInput(view);
			}
		}, delay);
	}

}

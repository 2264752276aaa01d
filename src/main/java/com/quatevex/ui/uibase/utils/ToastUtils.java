/*
 * Shows toasts built from text, string resources, format strings or inflated layouts, each one
 * replacing the toast before it. Every show call posts its work to a main-looper handler, so
 * callers may be on any thread. The posted runnable cancels the toast held in the shared field and
 * builds a new one. It then applies the global gravity, text color and background settings, swaps
 * the toast's internal handler for a SafeHandler found by reflection, and shows it. The setters
 * only store values in static fields, which affect toasts shown afterwards.
 */
package com.quatevex.ui.uibase.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

@SuppressWarnings("unused")
public final class ToastUtils {

    /**
     * Always throws, because all members are static.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Bound to the main looper so toasts are created and shown on the UI thread whatever thread
     * the caller is on.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 in all three fields means no custom position. If any one of them differs, all three are
     * passed to Toast.setGravity.
     */
    private static int gravity = -1;
    private static int xOffset = -1;
    private static int yOffset = -1;

    /**
     * Sentinel meaning no color was set; a caller who passes exactly this int is treated as unset.
     */
    private static final int UNSET_COLOR = -16777217;

    private static int backgroundColor = UNSET_COLOR;
    /**
     * -1 means no background resource; when one is set it takes priority over backgroundColor.
     */
    private static int backgroundRes = -1;

    private static int messageColor = UNSET_COLOR;

    /**
     * Last toast shown. It is read and replaced from main-thread runnables, so a new toast cancels
     * the previous one.
     */
    private static Toast toast;

    // 替换 toast 内部的 handler，尝试捕获异常

    private static Field tnField = null;
    /**
     * Both fields stay null if the reflective lookup fails. hookToastHandler then throws inside
     * its try block and leaves the toast unchanged.
     */
    private static Field handlerField = null;

    static {
        try {
            // Finds the toast's internal mTN object and the mHandler field on its type, so the
            // handler can be swapped for each toast.
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }


    /**
     * Wraps the toast's original handler. Messages go through dispatchMessage, which swallows any
     * Exception, and handleMessage forwards to the original so normal behavior is kept. The
     * no-argument super constructor binds it to the creating thread's looper, which is the main
     * thread in showText and showView.
     */
    public static class SafeHandler extends Handler {
        private Handler delegate;

        public SafeHandler(Handler impl) {
            delegate = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }
    }

    /**
     * Show the toast for long.
     *
     * @param resId The resource id of text.
     */
    public static void showLongRes(@StringRes final int resId) {
        showRes(resId, Toast.LENGTH_LONG);
    }

    /**
     * Show the toast for long.
     *
     * @param resId The resource id of text.
     * @param args  The args.
     */
    public static void showLongResArgs(@StringRes final int resId, final Object... args) {
        // A null args array also takes the format path; only an empty array shows the string as it
        // is.
        if (args == null || args.length != 0) {
            showResFormat(resId, Toast.LENGTH_LONG, args);
        } else {
            showRes(resId, Toast.LENGTH_LONG);
        }
    }


    /**
     * Show the toast for long.
     *
     * @param text The text.
     */
    public static void showLongText(@NonNull final CharSequence text) {
        showText(text, Toast.LENGTH_LONG);
    }

    /**
     * Show the toast for long.
     *
     * @param format The format.
     * @param args   The args.
     */
    public static void showLongFormat(final String format, final Object... args) {
        // With no args the format string is shown literally, so a percent sign in it is never
        // parsed as a placeholder.
        if (args == null || args.length != 0) {
            showFormat(format, Toast.LENGTH_LONG, args);
        } else {
            showText(format, Toast.LENGTH_LONG);
        }
    }


    /**
     * Show the toast for short.
     *
     * @param resId The resource id of text.
     */
    public static void showShortRes(@StringRes final int resId) {
        showRes(resId, Toast.LENGTH_SHORT);
    }

    /**
     * Show the toast for short.
     *
     * @param resId The resource id of text.
     * @param args  The args.
     */
    public static void showShortResArgs(@StringRes final int resId, final Object... args) {
        if (args == null || args.length != 0) {
            showResFormat(resId, Toast.LENGTH_SHORT, args);
        } else {
            showRes(resId, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Show the toast for short.
     *
     * @param text The text.
     */
    public static void showShortText(@NonNull final CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    /**
     * Show the toast for short.
     *
     * @param format The format.
     * @param args   The args.
     */
    public static void showShortFormat(final String format, final Object... args) {
        if (args == null || args.length != 0) {
            showFormat(format, Toast.LENGTH_SHORT, args);
        } else {
            showText(format, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Cancel the toast.
     */
    public static void cancel() {
        // Also called at the start of each show runnable, so each new toast replaces the one
        // before it.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * {@link Toast}生成的View
     */
    public static View showLongView(@LayoutRes final int layoutId) {
        // Showing happens in a posted runnable. So when this is called on the main thread, the
        // caller can still fill in the returned view before it appears.
        final View view = inflateView(layoutId);
        showView(view, Toast.LENGTH_LONG);
        return view;
    }

    /**
     * {@link Toast}生成的View
     */
    public static View showShortView(@LayoutRes final int layoutId) {
        final View view = inflateView(layoutId);
        showView(view, Toast.LENGTH_SHORT);
        return view;
    }

    private static View inflateView(@LayoutRes final int layoutId) {
        final LayoutInflater inflate =
                (LayoutInflater) UIBaseUtils.getApplication()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflate != null) {
            // Inflated with a null root, so the layout is not attached to a parent; returns null
            // when no inflater service is available.
            return inflate.inflate(layoutId, null);
        }
        return null;
    }


    private static void hookToastHandler(Toast toast) {
        try {
            // Any failure is swallowed, including the null fields left by a failed static lookup,
            // and the toast keeps its own handler.
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(preHandler));
        } catch (Exception ignored) {
        }
    }


    // ==========
    // = Config =
    // ==========

    private static void applyBackground() {
        View view = toast.getView();
        // A resource beats a color. A color tints the view's existing background with SRC_IN,
        // keeping its shape, or becomes a plain ColorDrawable when the view has no background.
        if (backgroundRes != -1) {
            view.setBackgroundResource(backgroundRes);
        } else if (backgroundColor != UNSET_COLOR) {
            Drawable background = view.getBackground();
            if (background != null) {
                background.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
            } else {
                ViewCompat.setBackground(view, new ColorDrawable(backgroundColor));
            }
        }
    }

    /**
     * Used for makeText toasts, whose message TextView may carry its own background. When the
     * outer view is painted, the text view's background is made transparent so only one layer
     * shows. If only the text view has a background, that one is tinted instead; with neither, the
     * outer view gets a flat color.
     */
    private static void applyBackgroundWithText(final TextView tvMsg) {
        View view = toast.getView();
        if (backgroundRes != -1) {
            view.setBackgroundResource(backgroundRes);
            tvMsg.setBackgroundColor(Color.TRANSPARENT);
        } else if (backgroundColor != UNSET_COLOR) {
            Drawable backgroundDrawable = view.getBackground();
            Drawable backgroundTv = tvMsg.getBackground();
            if (backgroundDrawable != null && backgroundTv != null) {
                backgroundDrawable.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
                tvMsg.setBackgroundColor(Color.TRANSPARENT);
            } else {
                if (backgroundDrawable != null) {
                    backgroundDrawable.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
                } else if (backgroundTv != null) {
                    backgroundTv.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
                } else {
                    view.setBackgroundColor(backgroundColor);
                }
            }
        }
    }

    /**
     * Set the color of toast's background.
     *
     * @param color The color.
     */
    public static void setBackgroundColor(@ColorInt final int color) {
        backgroundColor = color;
    }

    /**
     * Set the resource of toast's background.
     *
     * @param bgResource The resource id.
     */
    public static void setBackgroundRes(@DrawableRes final int bgResource) {
        backgroundRes = bgResource;
    }

    /**
     * Set the gravity of toast.
     *
     * @param gravity The gravity.
     * @param xOffset X-axis offset, in pixel.
     * @param yOffset Y-axis offset, in pixel.
     */
    public static void setGravity(final int gravity, final int xOffset, final int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    /**
     * Set the color of message's text.
     *
     * @param color The color.
     */
    public static void setMessageColor(@ColorInt final int color) {
        messageColor = color;
    }

    ///////////////////////////////////////////////////////////////////////////
    // about toast
    ///////////////////////////////////////////////////////////////////////////
    private static void showRes(@StringRes final int resId, final int duration) {
        // getText can return styled text, but toString drops the styling before the text is shown.
        showText(UIBaseUtils.getApplication().getResources().getText(resId).toString(),
                duration);
    }

    private static void showResFormat(@StringRes final int resId, final int duration, final Object... args) {
        // The string resource is used as a format pattern. A mismatch between its placeholders and
        // the args throws here on the calling thread, before anything is posted.
        showText(String.format(UIBaseUtils.getApplication().getResources().getString(resId), args),
                duration);
    }

    private static void showText(final CharSequence text, final int duration) {
        // Empty or null text shows nothing and does not cancel the current toast.
        if (TextUtils.isEmpty(text)) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancel();
                toast = Toast.makeText(UIBaseUtils.getApplication(), text, duration);
                // makeText can return a toast without a view. Then only show() runs, and none of
                // the styling or the handler hook is applied.
                if (toast.getView() != null) {
                    final TextView tvMsg = ((TextView) toast.getView().findViewById(android.R.id.message));
                    // The current color is read before setTextAppearance because applying the
                    // appearance resets it. It is restored unless a message color was set.
                    int textColor = tvMsg.getCurrentTextColor();
                    TextViewCompat.setTextAppearance(tvMsg, android.R.style.TextAppearance);
                    if (messageColor != UNSET_COLOR) {
                        tvMsg.setTextColor(messageColor);
                    } else {
                        tvMsg.setTextColor(textColor);
                    }
                    if (gravity != -1 || xOffset != -1 || yOffset != -1) {
                        toast.setGravity(gravity, xOffset, yOffset);
                    }
                    applyBackgroundWithText(tvMsg);
                    // The hook goes in after configuration and before show(), so the handler is
                    // already wrapped when the toast's show messages arrive.
                    hookToastHandler(toast);
                }
                toast.show();
            }
        });
    }

    private static void showFormat(final String format, final int duration, final Object... args) {
        showText(String.format(format, args), duration);
    }

    /**
     * Unlike showText, this does not check for empty content. The given view becomes the toast's
     * content, and applyBackground styles it directly.
     */
    private static void showView(final View view, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancel();
                toast = new Toast(UIBaseUtils.getApplication());
                toast.setView(view);
                toast.setDuration(duration);
                if (gravity != -1 || xOffset != -1 || yOffset != -1) {
                    toast.setGravity(gravity, xOffset, yOffset);
                }
                applyBackground();
                hookToastHandler(toast);
                toast.show();
            }
        });
    }
}

/*
 * Base class for one popup. show stores the popup and activity, tells the listener, and lets the
 * subclass build its dialog in showContent. When the popup's showTime is positive, it also
 * schedules an automatic dismiss after that many seconds through a WeakHandler. dismiss cancels
 * that timer, closes the dialog if it is showing, and notifies the listener once before dropping
 * it.
 */
package com.calmetia.readstudy.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.popup.bean.PopupBean;

/**
 * 弹窗基类
 */
public abstract class UnitePopup implements IHandlerMessage {

    private final String TAG = "PopupUtils";

    private static final int MSG_DISMISS = 0x2711;

    protected Context context;

    protected Dialog dialog;

    protected OnPopupListener popupListener;

    protected PopupBean popup;

    /**
     * Messages from this handler arrive in handlerCallback.
     */
    protected WeakHandler handler = new WeakHandler<>(this);

    protected UnitePopup() {
    }

    public final void dismiss() {
        if (null != handler) {
            handler.removeMessages(MSG_DISMISS);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (null != popupListener) {
            popupListener.onPopupDissmis(popup);
            // Dropping the listener after notifying keeps a repeat dismiss from reporting the
            // close twice.
            popupListener = null;
        }
        context = null;
    }

    /**
     * set popup listener
     *
     * @param listener
     */
    public void setPopupListener(OnPopupListener listener) {
        this.popupListener = listener;
    }

    public final void show(Activity activity, PopupBean popup, Bundle data) {

        this.popup = popup;
        this.context = activity;

        if (null != popupListener) {
            // The listener hears of the show before showContent runs, so the manager counts the
            // show even if the subclass displays nothing.
            popupListener.onPopupShow(popup);
        }

        showContent(activity, popup, data);

        if (popup.getShowTime() > 0) {
            // Example: a showTime of 5 sends MSG_DISMISS after 5000 ms.
            handler.sendEmptyMessageDelayed(MSG_DISMISS, popup.getShowTime() * 1000);
        }
    }

    public abstract void showContent(Activity activity, PopupBean popup, Bundle data);


    @Override
    public void handlerCallback(Message msg) {
        // 自动掉
        LogUtil.logError(TAG, "handlerCallback() dissmis()");
        // Any message that arrives here dismisses; MSG_DISMISS is the only one this class sends.
        dismiss();
    }

    /**
     * dialog 监听器
     */
    public interface OnPopupListener {

        void onPopupShow(PopupBean popup);

        void onPopupDissmis(PopupBean popup);

    }

}

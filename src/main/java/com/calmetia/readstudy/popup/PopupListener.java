package com.calmetia.readstudy.popup;

import android.app.Dialog;

/**
 * 监听器
 */
public interface PopupListener {

    /**
     * 弹窗显示的时候
     *
     * @param popDialog
     */
    void onPopupShow(Dialog popDialog);

    /**
     * 弹窗关闭
     *
     * @param isCanNext is can next task
     */
    void onPopupDissmis(boolean isCanNext);

    /**
     * Carries both popup codes as strings, while the dismiss callback reports only a continue
     * flag.
     */
    void onPopupNext(String popupCode, String nextPopupCode);
}

package com.calmetia.readstudy.popup;

import android.app.Dialog;

/**
 * Every callback identifies the popup by code and id. A false result from onPopupPrepare means the
 * popup is not shown.
 */
public interface PopupManagerListener {

    /**
     * 弹窗开始前，检查是否显示
     *
     * @param popupCode
     * @param popupId
     * @return true ,可显示，fasle 不显示
     */
    boolean onPopupPrepare(String popupCode, String popupId);

    /**
     * 准备弹窗
     *
     * @param popupCode
     * @param popupId
     */
    void onPopupStart(String popupCode, String popupId);

    /**
     * 弹窗显示的时候
     *
     * @param popupCode
     * @param popupId
     * @param popDialog
     */
    void onPopupShow(String popupCode, String popupId, Dialog popDialog);

    /**
     * 弹窗关闭
     *
     * @param popupCode  // 弹窗code
     * @param popupId
     * @param ackResult  true 确认   false 取消
     */
    void onPopupDissmis(String popupCode, String popupId, boolean ackResult);
}

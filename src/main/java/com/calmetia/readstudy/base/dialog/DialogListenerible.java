/*
 * Callbacks for the left and right buttons, each receiving the dialog's id and whether the anymore
 * toggle was checked at the tap.
 */
package com.calmetia.readstudy.base.dialog;

/**
 * @description :模态窗接口监听,被执行者
 */

public interface DialogListenerible {
    void onLeft(int dialogId, boolean anymoreChecked);

    void onRight(int dialogId, boolean anymoreChecked);
}

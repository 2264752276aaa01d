/*
 * Re-declares both button callbacks as abstract, so every concrete listener handed to the dialogs
 * must implement onLeft and onRight.
 */
package com.calmetia.readstudy.base.dialog;

/**
 * @description :模态窗接口监听,观察者
 */

public abstract class DialogListener implements DialogListenerible {

    @Override
    public abstract void onLeft(int dialogId, boolean anymoreChecked);

    @Override
    public abstract void onRight(int dialogId, boolean anymoreChecked);
}

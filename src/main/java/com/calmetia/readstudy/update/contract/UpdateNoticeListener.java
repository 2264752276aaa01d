/*
 * Popup callback that adds cancel and confirm hooks, each receiving the update download URL.
 */
package com.calmetia.readstudy.update.contract;

import com.calmetia.readstudy.popup.PopupListener;

public abstract class UpdateNoticeListener implements PopupListener {

    public abstract void onCancelUpdate(String url);

    public abstract void onConfirmUpdate(String url);
}

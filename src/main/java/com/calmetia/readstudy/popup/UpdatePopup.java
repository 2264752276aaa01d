package com.calmetia.readstudy.popup;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.calmetia.readstudy.popup.bean.PopupBean;
import com.calmetia.readstudy.update.manager.AppUpdateManager;

/**
 * The update notice as a popup (popupCode "update"). It shows the notice of the last update check
 * and ends when that dialog closes; with no notice to show it ends at once.
 */
public class UpdatePopup extends UnitePopup implements PopupListener {

    public static final String POPUP_CODE = "update";

    @Override
    public void showContent(Activity activity, PopupBean popup, Bundle data) {
        AppUpdateManager.getInstance().showUpdateNoticeWithListener(activity, false, this);
        if (dialog == null) {
            dismiss();
        }
    }

    @Override
    public void onPopupShow(Dialog popDialog) {
        dialog = popDialog;
    }

    @Override
    public void onPopupDissmis(boolean isCanNext) {
        dismiss();
    }

    @Override
    public void onPopupNext(String popupCode, String nextPopupCode) {
    }
}

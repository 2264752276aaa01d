/*
 * Keeps one warning dialog for an activity. init stores the activity, builds the dialog and
 * registers this helper as its listener. showDialog shows the dialog, and the left-button callback
 * dismisses it. init must run before showDialog.
 */
package cn.quatevex.image.picker.util;

import android.app.Activity;

import cn.quatevex.image.picker.dialog.AlertImagePickerDialog;

public class AlertDialogHelper implements AlertImagePickerDialog.AlertAudioDialogListener {
    private Activity activity;
    /**
     * 警告
     */
    private AlertImagePickerDialog dialog;



    /**
     * 隐藏 警告弹窗
     */
    private void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createDialog() {
        dialog = new AlertImagePickerDialog(activity);
        // Touches outside the dialog do not close it, so the left-button callback is what
        // dismisses it here.
        dialog.setCanceledOnTouchOutside(false);
        /** 创建 并 注册监听 */
        dialog.setListener(this);
    }

    private void releaseDialog() {
        if (dialog != null) {
            dialog = null;
        }

    }

    public void init(Activity activity){
        this.activity = activity;
        createDialog();
    }


    /**
     * 显示警告弹窗
     */
    public void showDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // If init has not run, the dialog is null, so this call throws and the exception is
            // only printed.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeftClick() {
        dismissDialog();
    }

}

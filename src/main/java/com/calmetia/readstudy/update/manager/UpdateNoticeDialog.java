/*
 * Builds and shows the update prompt for an UpdateInfo and reports the user's choices through an
 * UpdateNoticeListener. showDialog inflates the layout, wires the update, later and cancel
 * buttons, and shows a dialog that the back key cannot close, sized to 80% of the screen width.
 * Tapping update swaps the notes and buttons for a progress ring through refreshDownloadUi, and
 * updateProgress then drives that ring. The view fields are filled only by showDialog, so
 * updateProgress needs a prior showDialog call.
 */
package com.calmetia.readstudy.update.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.event.update.UpdateEvents;
import com.calmetia.readstudy.update.bean.UpdateInfo;
import com.calmetia.readstudy.update.contract.UpdateNoticeListener;
import com.calmetia.readstudy.view.CircleProgress;

public class UpdateNoticeDialog {

    /**
     * Nulled on dismiss; showDialog refuses to build a second one while this one is showing.
     */
    private Dialog dialog;
    // 版本信息
    private TextView infoText;
    private CircleProgress progressBar;
    private Button updateButton;
    private ImageView laterButton;
    private Button cancelButton;
    // 版本号
    private TextView versionText;

    /**
     * Unlike dismiss, this skips the isShowing check and logs the caller tag.
     */
    private void dismissDialog(String from) {
        LogUtil.logDebug("dismissUpdateDlg", "dismiss升级弹窗；" + from + " ;noticeDialog:" + dialog);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Hides the notes and the update and later buttons, and shows the progress ring; the cancel
     * button is shown only when the result is not "2".
     */
    private void refreshDownloadUi(UpdateInfo mUpdateInfo) {
        LogUtil.logDebug("startDownloadUIRefresh", "点击开始下载！开始UI切换：" + mUpdateInfo);
        infoText.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        laterButton.setVisibility(View.GONE);
        // "2"：强制升级
        if ("2".equalsIgnoreCase(mUpdateInfo.getResult())) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.VISIBLE);
        LogUtil.logDebug("startDownloadUIRefresh", "点击开始下载！UI切换完成！");
    }

    /**
     * Only a showing dialog is dismissed and cleared; one that is not showing stays referenced.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showDialog(final Activity mContext, boolean ignoreVersion,
                           final UpdateInfo mUpdateInfo, final UpdateNoticeListener popupNoticeListen) {
        try {
            if (mUpdateInfo == null) {
                LogUtil.logDebug("showNoticeDialog", " mUpdateInfo == null ");
                return;
            }
            // A second call while the prompt is up is ignored, so repeated checks do not stack
            // prompts.
            if (dialog != null && dialog.isShowing()) {
                LogUtil.logDebug("showNoticeDialog", " showNoticeDialog() showing");
                return;
            }
            String result = mUpdateInfo.getResult();
            // "0"：无需升级
            if ("0".equalsIgnoreCase(result)) {
                return;
            }
            // With no activity the listener gets onPopupDissmis(false), the same not-shown signal
            // as the finishing-activity branch below.
            if (mContext == null) {
                LogUtil.logDebug("showNoticeDialog", "升级弹窗不展示；" + mContext);
                if (popupNoticeListen != null) {
                    popupNoticeListen.onPopupDissmis(false);
                }
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_version_update, null);
            progressBar = view.findViewById(R.id.my_progress);
            progressBar.setProgress(0);
            infoText = view.findViewById(R.id.text_info);
            versionText = view.findViewById(R.id.tv_new_version);
            // For example an UpVersion of "2.3.0" is shown as "V2.3.0".
            versionText.setText("V" + mUpdateInfo.getUpVersion());
            infoText.setText(mUpdateInfo.getRemark());
            // Makes long release notes scroll inside the text view.
            infoText.setMovementMethod(ScrollingMovementMethod.getInstance());
            updateButton = view.findViewById(R.id.btn_update);
            laterButton = view.findViewById(R.id.btn_later);
            cancelButton = view.findViewById(R.id.btn_update_cancel);

            // Result "2" also hides the later button, so the user cannot skip this update.
            if ("2".equalsIgnoreCase(result)) {
                laterButton.setVisibility(View.GONE);
            }

            // Confirms with the update URL, then switches to the progress view; the dialog stays
            // open to show the download.
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateEvents.onUpdateClicked();
                    if (popupNoticeListen != null) {
                        popupNoticeListen.onConfirmUpdate(mUpdateInfo.getUpUrl());
                    }
                    refreshDownloadUi(mUpdateInfo);
                }
            });

            laterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog("btnLater close ");
                    UpdateEvents.onLaterClicked();
                }
            });

            // Dismisses first, then lets the listener pause the download for this URL.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog("btnUpdateCancel");
                    if (popupNoticeListen != null) {
                        popupNoticeListen.onCancelUpdate(mUpdateInfo.getUpUrl());
                    }
                    UpdateEvents.onCancelClicked();
                }
            });

            // Also refuses a finishing activity, since a dialog cannot be attached to it.
            if (mContext != null && !mContext.isFinishing()) {
                dialog = new Dialog(mContext, R.style.Theme_dialog);
                dialog.setContentView(view);

                dialog.setCancelable(false);// 按系统返回键时不关闭弹出框
                dialog.getWindow().setWindowAnimations(R.style.anim_dialog);
                Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
                android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();//获取对话框当前的参数值
                // For example a 1080 px wide display gives a dialog 864 px wide.
                p.width = (int) (display.getWidth() * 0.8);     //宽度为屏幕80%
                dialog.getWindow().setAttributes(p);     //设置生效
                dialog.show();//显示对话框
                UpdateEvents.onDialogShown();
                LogUtil.logDebug("showNoticeDialog", "升级弹窗展示！");
                if (popupNoticeListen != null) {
                    popupNoticeListen.onPopupShow(dialog);
                }
                // Set after show, so any later dismissal, including through dismiss or
                // dismissDialog, reports onPopupDissmis(true).
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        LogUtil.logDebug("showNoticeDialog", "onDismiss() 弹窗 dismiss!");
                        if (popupNoticeListen != null) {
                            popupNoticeListen.onPopupDissmis(true);
                        }
                    }
                });
            } else {
                LogUtil.logDebug("showNoticeDialog", "升级弹窗不展示；" + mContext);
                if (popupNoticeListen != null) {
                    popupNoticeListen.onPopupDissmis(false);
                }
            }
            // Starts the download without a tap; this runs even when the dialog was not shown,
            // because the views are already inflated.
            if (ignoreVersion) {
                //直接开始下载
                updateButton.performClick();
            }

        } catch (Exception e) {
            LogUtil.logError("showNoticeDialog", "异常：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Takes a percentage in the 0–100 range that the manager derives from the download's byte
     * counts.
     */
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }
}

/*
 * Connects ShareDialog to the base helper's share flow. createDialog builds the dialog from the
 * helper's config and hands it the listener given by the base class. onClickType,
 * onCancel(boolean) and onDismiss here override the same callbacks the dialog invokes. When a
 * ShareClickListener is set, it takes over item taps; otherwise the ShareEventListener is told,
 * and the helper calls shareWithTags or shareToWeixin itself. Share errors, share success and the
 * no-argument cancel each clear the activity reference.
 */
package com.calmetia.readstudy.share;

import android.app.Dialog;
import android.content.DialogInterface;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.sharesdk.ShareData;

import onekeyshare.ShareTools;
import onekeyshare.share.BaseShareDlgHelper;
import onekeyshare.share.inter.ShareDialogClickListener;

public class ShareDlgHelper extends BaseShareDlgHelper {

    private static final String TAG3 = "ShareDlgHelper";
    private ShareDialog shareDialog;
    private DialogInterface.OnDismissListener dismissListener;
    private ShareClickListener shareClickListener;
    private ShareEventListener shareEventListener;

    @Override
    protected Dialog createDialog(ShareDialogClickListener listener) {
        shareDialog = new ShareDialog(activity, getShareConfig());
        shareDialog.setClickListener(listener);
        // dismissListener is read only here, so setOnDismissListener must be called before the
        // dialog is created or it has no effect.
        shareDialog.setOnDismissListener(dismissListener);
        return shareDialog;
    }

    @Override
    public ShareTools getShareTools() {
        // A new AppShareTools is built on every call, using the share type from the current share
        // parameters.
        return new AppShareTools(activity, getShareParam().getShareType());
    }

    @Override
    public void onCancel() {
        LogUtil.logDebug(TAG3, "onCancel : onCancel ...");
        if (shareEventListener != null) {
            shareEventListener.onCancel(false);
        }
        // Clearing activity drops the reference held after the flow ends. createDialog and
        // getShareTools both read activity, so a later show needs it assigned again.
        activity = null;
    }

    @Override
    public void onClickType(int type) {
        LogUtil.logDebug(TAG3, "onClickType : clickType = " + type);
        try {
            // Types other than the two handled cases, such as WX_MINI_PROGRAM, do nothing except
            // close the dialog in finally.
            switch (type) {
                case ShareItemType.WX_CIRCLE: {// 朋友圈
                    // A set ShareClickListener replaces the built-in share: the event listener is
                    // not told, and no share starts here.
                    if (shareClickListener != null) {
                        shareClickListener.onViewClick(ShareItemType.WX_CIRCLE);
                    } else {
                        if (shareEventListener != null) {
                            shareEventListener.onClickEvent(ShareItemType.WX_CIRCLE);
                        }
                        shareWithTags();
                    }
                }
                break;
                case ShareItemType.WX_FRIEND: {// 微信好友
                    if (shareClickListener != null) {
                        shareClickListener.onViewClick(ShareItemType.WX_FRIEND);
                    } else {
                        if (shareEventListener != null) {
                            shareEventListener.onClickEvent(ShareItemType.WX_FRIEND);
                        }
                        shareToWeixin();
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the dialog on every path, including when a share call
            // throws.
            dismissDialog();
        }
    }

    @Override
    public void onDismiss() {
        LogUtil.logDebug(TAG3, "onDismiss : onDismiss ...");
        if (shareEventListener != null) {
            shareEventListener.onDismiss();
        }
    }

    @Override
    public void onShareError(ShareData shareData) {
        LogUtil.logDebug(TAG3, "onShareError : onShareError ...");
        if (shareEventListener != null) {
            shareEventListener.onShareError(shareData);
        }
        activity = null;
    }

    @Override
    public void onShareSucc(ShareData shareData) {
        LogUtil.logDebug(TAG3, "onShareSucc : onShareSucc ...");
        if (shareEventListener != null) {
            shareEventListener.onShareSucc(shareData);
        }
        activity = null;
    }

    @Override
    public void onShow() {
        LogUtil.logDebug(TAG3, "onShow : onShow ...");
        if (shareEventListener != null) {
            shareEventListener.onShow();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    public void setShareEventListener(ShareEventListener shareEventListener) {
        this.shareEventListener = shareEventListener;
    }

    /**
     * Unlike the no-argument onCancel, this one keeps activity and passes the manual flag through
     * to the event listener.
     */
    @Override
    public void onCancel(boolean manual) {
        LogUtil.logDebug(TAG3, "onCancel : onCancel ...");
        if (shareEventListener != null) {
            shareEventListener.onCancel(manual);
        }
    }
}

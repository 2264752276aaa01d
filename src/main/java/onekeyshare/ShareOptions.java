/*
 * Holds per-dialog share settings: which share targets to show, whether entries are sortable,
 * whether the dialog is cancelable and shown, plus an icon resource and a layout type. The fields
 * are plain mutable flags with getters and setters and no validation. QQ and sortable start true,
 * while every other boolean starts false. Only setCancelable and setWeiboEnabled return the
 * instance, so a call chain can continue only after those two.
 */
package onekeyshare;

import android.support.annotation.DrawableRes;

/**
 * 分享选项
 */
@Deprecated
public class ShareOptions {
    // 显示
    private boolean wechatEnabled = false;
    /**
     * This is the only platform flag enabled by default; a caller who wants QQ hidden must call
     * setQqEnabled(false).
     */
    private boolean qqEnabled = true;
    private boolean qzoneEnabled = false;
    private boolean weiboEnabled = false;
    private boolean copyEnabled = false;
    private boolean smsEnabled = false;
    private boolean emailEnabled = false;
    private boolean reportEnabled = false;
    private boolean saveEnabled = false;
    private boolean silentEnabled = false;

    /**
     * Starts true, unlike the other booleans.
     */
    private boolean sortable = true;

    // 对话框属性
    private boolean cancelable;
    /**
     * Changes only through setDialogShown; nothing in this class updates it when a dialog actually
     * appears.
     */
    private boolean dialogShown = false;

    /**
     * Marked as a drawable resource for lint, yet it starts at 0 and setIconResId accepts any int
     * without the annotation, so assignment is not checked.
     */
    @DrawableRes
    private int iconResId;
    /**
     * An opaque int stored as given; it stays 0 until setLayoutType is called.
     */
    private int layoutType;

    /**
     * Returns this so it can begin a chain such as setCancelable(true).setWeiboEnabled(true).
     */
    public ShareOptions setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void setDialogShown(boolean dialogShown) {
        this.dialogShown = dialogShown;
    }

    public void setQqEnabled(boolean qqEnabled) {
        this.qqEnabled = qqEnabled;
    }

    public void setQzoneEnabled(boolean qzoneEnabled) {
        this.qzoneEnabled = qzoneEnabled;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public boolean isSortable() {
        return sortable;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public boolean isCopyEnabled() {
        return copyEnabled;
    }

    public boolean isSilentEnabled() {
        return silentEnabled;
    }

    public boolean isWeiboEnabled() {
        return weiboEnabled;
    }

    public boolean isWechatEnabled() {
        return wechatEnabled;
    }

    public boolean isSaveEnabled() {
        return saveEnabled;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public boolean isEmailEnabled() {
        return emailEnabled;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    public boolean isQqEnabled() {
        return qqEnabled;
    }

    public boolean isQzoneEnabled() {
        return qzoneEnabled;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setCopyEnabled(boolean copyEnabled) {
        this.copyEnabled = copyEnabled;
    }

    public void setSilentEnabled(boolean silentEnabled) {
        this.silentEnabled = silentEnabled;
    }

    public ShareOptions setWeiboEnabled(boolean weiboEnabled) {
        this.weiboEnabled = weiboEnabled;
        return this;
    }

    public void setWechatEnabled(boolean wechatEnabled) {
        this.wechatEnabled = wechatEnabled;
    }

    public void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public void setEmailEnabled(boolean emailEnabled) {
        this.emailEnabled = emailEnabled;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}

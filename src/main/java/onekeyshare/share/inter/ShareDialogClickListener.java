package onekeyshare.share.inter;

/**
 * Events of the share dialog: an entry chosen, cancel, dismiss and show.
 */
public interface ShareDialogClickListener {
    void onClickType(int type);

    /**
     * @param manual true when the cancel button was pressed
     */
    void onCancel(boolean manual);

    void onDismiss();

    void onShow();
}

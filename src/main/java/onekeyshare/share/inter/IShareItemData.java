package onekeyshare.share.inter;

/**
 * One entry of the share dialog: title, icon, share type and whether it is shown.
 */
public interface IShareItemData {
    String getTitle();

    int getIconResource();

    int getType();

    boolean isItemOpen();
}

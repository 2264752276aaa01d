package onekeyshare.share.inter;

/**
 * Base of the share dialog entries.
 */
public abstract class BaseShareItemData implements IShareItemData {
}

/*
 * Holds the share dialog's display settings and an ordered list of share items, with addShareItem
 * keeping at most one item per type. addShareItem and getShareItemByType work on the same list
 * that getItemDataList returns by reference, so changes made through that reference are seen here.
 * The flags default to items open, no auto dismiss and no progress, and this class only stores
 * them.
 */
package onekeyshare.share;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import onekeyshare.share.inter.IShareItemData;

/**
 * 分享 -- 内部配置类
 */

public class ShareHelperConfig {
    private static final String TAG = "ShareHelperConfig";

    //分享内容页的完整url
    private String pageUrl;
    //分享内容主题
    private String contentText;
    //分享界面标题
    private String titleText;
    //ShareItemData 对象列表，设置自定义分享dialog显示item使用
    List<IShareItemData> itemDataList;
    //是否开启整个分享
    private boolean itemsOpen = true;

    //分享dialog是否自动dismiss
    private boolean autoDismiss = false;
    //是否显示进度
    private boolean showProgress = false;

    /**
     * Starts with an empty list so addShareItem can add without a null check; setItemDataList
     * later replaces it.
     */
    public ShareHelperConfig() {
        if (itemDataList==null) {
            itemDataList = new ArrayList<IShareItemData>();
        }
    }

    public ShareHelperConfig addShareItem(IShareItemData shareItemData){
        // Null items and items whose isItemOpen is false are ignored. A same-type item is removed
        // before the new one is appended, so a replacement moves that type to the end: with [A
        // type 1, B type 2], adding C type 1 gives [B, C].
        if (shareItemData!=null && shareItemData.isItemOpen()) {
            IShareItemData existingItem = getShareItemByType(shareItemData.getType());
            if (existingItem!=null) {
                itemDataList.remove(existingItem);
                LogUtil.logDebug(TAG, "addShareItem : 数据里存在相同的分享item,删除 ... ");
            }
            itemDataList.add(shareItemData);
            LogUtil.logDebug(TAG, "addShareItem : 添加一个分享item ...");
        }
        return this;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getContentText() {
        return contentText;
    }

    public String getTitleText() {
        return titleText;
    }

    public List<IShareItemData> getItemDataList() {
        return itemDataList;
    }
    /**
     * Linear scan that returns the first item whose type equals shareType, or null when the list
     * is empty or nothing matches.
     */
    public IShareItemData getShareItemByType(int shareType){
        LogUtil.logDebug(TAG, "getShareItemByType : itemDataList = " + shareType);
        if (CollectionUtils.isListEmpty(itemDataList)) {
            LogUtil.logDebug(TAG, "getShareItemByType : itemDataList 没有数据 !!!");
            return null;
        }

        for(IShareItemData itemData : itemDataList){
            if (shareType == itemData.getType()) {
                return itemData;
            }
        }

        return null;
    }
    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isItemsOpen() {
        return itemsOpen;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setItemDataList(List<IShareItemData> itemDataList) {
        this.itemDataList = itemDataList;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setItemsOpen(boolean itemsOpen) {
        this.itemsOpen = itemsOpen;
    }
}

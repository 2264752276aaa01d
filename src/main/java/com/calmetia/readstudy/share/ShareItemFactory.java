/*
 * Builds ShareItemData through a fluent builder and fills blanks from per-type defaults. build
 * copies the type, open flag and right icon as given. An empty title becomes the type's default
 * title, and an icon left at NO_ICON becomes the type's default drawable. Only WX_CIRCLE and
 * WX_FRIEND have defaults; any other type gets an empty title and icon 0.
 */
package com.calmetia.readstudy.share;

import android.text.TextUtils;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.readstudybase.R;

public class ShareItemFactory {

    private static final String TAG = "ShareItem";
    /**
     * 没有图标
     */
    private static final int NO_ICON = -1;

    private ShareItemData createShareItemData(ShareItemBuilder data) {
        ShareItemData itemData = new ShareItemData();
        itemData.setType(data.getType());
        itemData.setItemOpen(data.isItemOpen());
        String title = data.getTitle();
        // A null or empty title counts as unset. For example, type WX_FRIEND with no title gets
        // the title 微信好友.
        if (TextUtils.isEmpty(title)) {
            title = getTitleByType(data.getType());
            LogUtil.logDebug(TAG, "createShareItemData : 使用默认title ...");
        }
        itemData.setTitle(title);
        int iconResource = data.getIconResource();
        // Only exactly NO_ICON triggers the default. An explicit 0 or any other id is kept as
        // given.
        if (iconResource == NO_ICON) {
            iconResource = getIconByType(data.getType());
            LogUtil.logDebug(TAG, "createShareItemData : 使用默认图标 ...");
        }
        itemData.setIconResource(iconResource);
        // The right icon gets no default and stays NO_ICON unless a value is set.
        itemData.setRightIcon(data.getRightIcon());
        return itemData;
    }

    public static int getIconByType(@ShareItemType int type) {
        switch (type) {
            case ShareItemType.WX_CIRCLE:
                return R.drawable.icon_share_circle;
            case ShareItemType.WX_FRIEND:
                return R.drawable.icon_share_friend;
            // 0 means no drawable. ShareItemHolder passes it to
            // setCompoundDrawablesWithIntrinsicBounds, which then shows no top icon.
            default:
                return 0;
        }
    }

    private ShareItemFactory() {
    }

    public static String getTitleByType(@ShareItemType int type) {
        switch (type) {
            case ShareItemType.WX_CIRCLE:
                return "朋友圈";
            case ShareItemType.WX_FRIEND:
                return "微信好友";
            default:
                return "";
        }
    }

    /**
     * Fields start with no title, NO_ICON for both icons, type 0 and closed. A builder used
     * without setItemOpen(true) therefore gives an item the dialog hides when its progress switch
     * is on.
     */
    public static class ShareItemBuilder {
        private String title;
        /**
         * 默认为NO_ICON
         */
        private int iconResource = NO_ICON;
        private int type;
        private boolean itemOpen;
        private int rightIcon = NO_ICON;

        /**
         * A new factory is made for each build because createShareItemData is an instance method;
         * the factory itself holds no state.
         */
        public ShareItemData build() {
            return new ShareItemFactory().createShareItemData(this);
        }

        public int getIconResource() {
            return iconResource;
        }

        public int getRightIcon() {
            return rightIcon;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public boolean isItemOpen() {
            return itemOpen;
        }

        public ShareItemBuilder setIconResource(int iconResource) {
            this.iconResource = iconResource;
            return this;
        }

        public ShareItemBuilder setItemOpen(boolean itemOpen) {
            this.itemOpen = itemOpen;
            return this;
        }

        public ShareItemBuilder setRightIcon(int rightIcon) {
            this.rightIcon = rightIcon;
            return this;
        }

        public ShareItemBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareItemBuilder setType(int type) {
            this.type = type;
            return this;
        }
    }
}

/*
 * Plain mutable holder for one share button, filled in by ShareItemFactory. Title, icon, type and
 * the open flag back the base item getters that the dialog filters on and the holder draws. The
 * right icon is stored alongside them.
 */
package com.calmetia.readstudy.share;

import onekeyshare.share.inter.BaseShareItemData;

public class ShareItemData extends BaseShareItemData {

    private String title;
    /**
     * 图标资源
     */
    private int iconResource;
    /**
     * 右上角图标资源
     */
    private int rightIcon;
    /**
     * item的数据类型
     */
    private int type;
    /**
     * 当前item的开关是否打开
     */
    private boolean itemOpen;

    /**
     * This getter is not one of the overridden base getters, and ShareItemHolder does not read it.
     */
    public int getRightIcon() {
        return rightIcon;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public void setItemOpen(boolean itemOpen) {
        this.itemOpen = itemOpen;
    }

    public void setRightIcon(int rightIcon) {
        this.rightIcon = rightIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getIconResource() {
        return iconResource;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isItemOpen() {
        return itemOpen;
    }
}

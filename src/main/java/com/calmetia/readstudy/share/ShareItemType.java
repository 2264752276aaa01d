/*
 * Integer share-target codes that the factory, dialog and helper use to pick titles, icons and
 * actions.
 */
package com.calmetia.readstudy.share;

public @interface ShareItemType {

    /**
     * 朋友圈
     */
    int WX_CIRCLE = 10;
    /**
     * 微信好友
     */
    int WX_FRIEND = 12;
    /**
     * 小程序
     */
    int WX_MINI_PROGRAM = 34;
}

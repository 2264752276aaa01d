/*
 * Host screen hooks; DSBridgeTopBarManager checks isViewDestroyed before it loads an icon-only
 * image.
 */
package com.calmetia.readstudy.web.inter;

public interface DSBridgeUiBaseLifeCycleListener {
    void showProgressDialog();

    void hideProgressDialog();

    void finish();

    boolean isViewDestroyed();
}

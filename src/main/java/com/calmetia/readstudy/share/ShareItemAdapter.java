/*
 * Recycler adapter for share items. Each row is a ShareItemHolder, which inflates its own item
 * layout from the parent.
 */
package com.calmetia.readstudy.share;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;

import onekeyshare.share.inter.IShareItemData;

public class ShareItemAdapter extends BaseRecyclerAdapter<IShareItemData, ShareItemHolder> {

    @Override
    protected ShareItemHolder createBaseViewHolder(ViewGroup parent) {
        return new ShareItemHolder(parent);
    }
}

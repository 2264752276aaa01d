/*
 * Renders one share item as a text view, with the item's icon drawn above its title.
 */
package com.calmetia.readstudy.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.readstudybase.R;

import onekeyshare.share.inter.IShareItemData;

public class ShareItemHolder extends BaseViewHolder<IShareItemData> {

    private TextView tvItem;
    private int dp_8;

    public ShareItemHolder(ViewGroup parent) {
        super(parent, R.layout.layout_share_dialog_item);
    }

    @Override
    protected void initView(View itemView) {
        tvItem = itemView.findViewById(R.id.tv_item);
        // Converts 8 dp to pixels once per holder, and each bind reuses the value as the gap
        // between icon and text.
        dp_8 = DeviceUtil.dpToPx(mContext, 8.0F);
    }

    @Override
    public void updateView(IShareItemData shareItemBean, int position) {
        // A null item leaves the row showing whatever it was bound to before.
        if (shareItemBean == null) {
            return;
        }
        tvItem.setText(shareItemBean.getTitle());
        // The icon goes in the top slot, and an id of 0 shows no icon.
        tvItem.setCompoundDrawablesWithIntrinsicBounds(0, shareItemBean.getIconResource(), 0, 0);
        tvItem.setCompoundDrawablePadding(dp_8);
    }
}

/*
 * Shows a bottom-anchored share sheet whose buttons come from a ShareHelperConfig. The constructor
 * stores the config, sets the layout and places the window. It then inflates a ViewStub that holds
 * a one-row grid of share items. With the config's progress switch on, only non-null items marked
 * open appear; with it off, a fixed pair of WX_CIRCLE and WX_FRIEND items is used. Item taps, the
 * cancel button and every dismissal are reported to a ShareDialogClickListener. That listener is
 * set after construction and is read only at click time.
 */
package com.calmetia.readstudy.share;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.calmetia.readstudy.readstudybase.R;

import java.util.ArrayList;
import java.util.List;

import onekeyshare.share.ShareHelperConfig;
import onekeyshare.share.inter.IShareItemData;
import onekeyshare.share.inter.ShareDialogClickListener;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "ShareDialog";
    private ShareHelperConfig shareConfig;

    /**
     * Creates a default config on demand, so a null config passed to the constructor yields
     * defaults instead of a null pointer.
     */
    public ShareHelperConfig getShareConfig() {
        if (shareConfig == null) {
            shareConfig = new ShareHelperConfig();
        }
        return shareConfig;
    }

    /**
     * Anchors the dialog at the bottom and sets its width to the shorter screen side. It therefore
     * keeps the same width in portrait and landscape.
     */
    public void initWindow() {
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = DeviceUtil.getMinScreenSide(getContext());
        getWindow().setAttributes(wl);
        // 设置自己的动画
        getWindow().setWindowAnimations(R.style.anim_dlg_updown);
    }

    /**
     * Reports each dismissal to the listener after the window closes. Button clicks also pass
     * through here, because onClick calls dismiss first.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (clickListener != null) {
            clickListener.onDismiss();
        }
    }

    private ShareDialogClickListener clickListener;
    private ViewStub viewStub;
    private ShareItemAdapter itemAdapter;
    private RecyclerView recyclerView;

    /**
     * Returns a new list on each call. When the switch is on and the config has no items, the list
     * is empty.
     */
    private List<IShareItemData> buildShareItems() {
        ShareHelperConfig config = getShareConfig();
        boolean isShowProgress = config.isShowProgress();
        LogUtil.logDebug(TAG, "createShareItemList : 总开关状态是 " + isShowProgress);
        List<IShareItemData> itemList = new ArrayList<>();
        if (isShowProgress) {
            List<IShareItemData> allItemDataList = config.getItemDataList();
            if (CollectionUtils.isListEmpty(allItemDataList)) {
                return itemList;
            }
            for (IShareItemData itemData : allItemDataList) {
                if (itemData == null) {
                    continue;
                }
                // Closed items are dropped. For example, three configured items with one of them
                // closed yield two buttons.
                if (itemData.isItemOpen()) {
                    itemList.add(itemData);
                }
            }
        } else {
            // The default order puts WX_CIRCLE first and then WX_FRIEND, both open and with their
            // title and icon taken from the factory defaults.
            itemList.add(new ShareItemFactory.ShareItemBuilder().setType(ShareItemType.WX_CIRCLE).setItemOpen(true).build());
            itemList.add(new ShareItemFactory.ShareItemBuilder().setType(ShareItemType.WX_FRIEND).setItemOpen(true).build());
        }
        return itemList;
    }

    private void initViews() {
        viewStub = findViewById(R.id.view_stub);
        // A failed inflate is printed and swallowed. The dialog is then left without its item
        // grid, while the title, cancel button and bottom text still work.
        try {
            viewStub.setLayoutResource(R.layout.layout_share_dialog_viewstub);
            View view = viewStub.inflate();
            if (view != null) {
                initRecyclerView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final TextView tvDialogTitle = findViewById(com.quatevex.sharesdk.R.id.share_dialog_title);//标题
        final TextView tvDialogTip = findViewById(com.quatevex.sharesdk.R.id.share_dialog_tip);

        ShareHelperConfig config = getShareConfig();
        // The title is hidden when its text is empty. The tip is only changed when its text is
        // non-empty, so otherwise it keeps its layout default.
        if (!StringUtils.isEmpty(config.getTitleText())) {
            tvDialogTitle.setVisibility(View.VISIBLE);
            tvDialogTitle.setText(config.getTitleText());
        } else {
            tvDialogTitle.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(config.getContentText())) {
            tvDialogTip.setVisibility(View.VISIBLE);
            tvDialogTip.setText(config.getContentText());//提示语
        }
        findViewById(com.quatevex.sharesdk.R.id.btn_cancel).setOnClickListener(this);

        // 底部文案
        TextView tvInvite = findViewById(com.quatevex.sharesdk.R.id.bottom_invite);
        tvInvite.setOnClickListener(this);
        if (!StringUtils.isEmpty(config.getPageUrl())) {
            tvInvite.setText(config.getPageUrl());
        }

        // The bottom text shows only when both the progress switch and auto-dismiss are on.
        // Otherwise it is gone, even if a page URL was set as its text.
        boolean isVisibleBottomInvite = config.isShowProgress() && config.isAutoDismiss();
        LogUtil.logDebug(TAG, "initView : isVisibleBottomInvite = " + isVisibleBottomInvite);
        tvInvite.setVisibility(isVisibleBottomInvite ? View.VISIBLE : View.GONE);
    }

    private void initRecyclerView(View view) {
        List<IShareItemData> itemList = buildShareItems();
        recyclerView = view.findViewById(R.id.recycler_view);
        // The span count equals the item count, so all items sit in one row. An empty list gives a
        // span count of zero, which GridLayoutManager rejects with an exception that the try in
        // initViews catches.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), itemList.size());
        recyclerView.setLayoutManager(layoutManager);
        itemAdapter = new ShareItemAdapter();
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setData(itemList);
        itemAdapter.setOnItemHolderClickListener(new BaseRecyclerAdapter.OnItemHolderClickListener<IShareItemData, ShareItemHolder>() {
            @Override
            public void onItemClick(ShareItemHolder viewHolder, IShareItemData item, View view, int position) {
                // A tap reports the item's type and then onCancel(false), which marks the close as
                // not made by the cancel button.
                if (clickListener != null) {
                    clickListener.onClickType(item.getType());
                    clickListener.onCancel(false);
                }
            }
        });
    }

    /**
     * setContentView must run before initViews, because initViews finds the ViewStub and the text
     * views in that layout.
     */
    public ShareDialog(@NonNull Context context, ShareHelperConfig config) {
        super(context, R.style.Theme_dialog);
        this.shareConfig = config;
        setContentView(R.layout.dlg_share_layout);
        initWindow();
        initViews();
    }

    public void setClickListener(ShareDialogClickListener shareDialogClickListener) {
        this.clickListener = shareDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // Every click dismisses first, so onDismiss reaches the listener even when no other
            // callback follows.
            dismiss();
            if (clickListener == null) {
                return;
            }
            // Only the cancel button adds onCancel(true); a tap on the bottom text just dismisses.
            if (id == R.id.btn_cancel) {
                clickListener.onCancel(id == R.id.btn_cancel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

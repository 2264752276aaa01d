/*
 * Footer row for loading more items, with three child views for loading, failed and end. initView
 * finds the three views once. updateView then shows at most one of them according to the bean's
 * integer state and hides the rest with GONE, so hidden views take no space.
 */
package com.quatevex.ui.uibase.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.base.loadmore.LoadMoreLayoutProvider;
import com.quatevex.ui.uibase.adapter.holder.bean.MiniStateBean;

public class MiniStateHolder extends BaseViewHolder<MiniStateBean> {

    private LinearLayout loadingView;

    private FrameLayout loadFailView;

    private FrameLayout loadEndView;

    /**
     * The layout id comes from a new LoadMoreLayoutProvider created on each construction.
     */
    public MiniStateHolder(ViewGroup parent) {
        super(parent,new LoadMoreLayoutProvider().getLayoutId());
    }


    private void visible(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }



    @Override
    protected void initView(View itemView) {
        loadingView = itemView.findViewById(R.id.load_more_loading_view);
        loadFailView = itemView.findViewById(R.id.load_more_load_fail_view);
        loadEndView = itemView.findViewById(R.id.load_more_load_end_view);
    }

    @Override
    public void updateView(MiniStateBean item, int position) {

        // 1: nothing shown, 2: loading, 3: load failed, 4: load end
        switch (item.getState()) {
            case 1:
                visible(loadingView, false);
                visible(loadFailView, false);
                visible(loadEndView, false);
                break;
            case 2:
                visible(loadingView, true);
                visible(loadFailView, false);
                visible(loadEndView, false);
                break;
            // The cases are not in numeric order: state 4 shows only the end view. A value outside
            // 1 to 4 matches no case, so the views keep the visibility left by the previous bind.
            case 4:
                visible(loadingView, false);
                visible(loadFailView, false);
                visible(loadEndView, true);
                break;

            case 3:
                visible(loadingView, false);
                visible(loadFailView, true);
                visible(loadEndView, false);
                break;
        }



    }
}

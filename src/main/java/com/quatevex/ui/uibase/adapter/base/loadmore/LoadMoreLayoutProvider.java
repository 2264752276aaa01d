package com.quatevex.ui.uibase.adapter.base.loadmore;

import android.support.annotation.LayoutRes;

import com.quatevex.ui.uibase.R;

/**
 * Layout of the load-more footer; it holds load_more_loading_view, load_more_load_fail_view and
 * load_more_load_end_view.
 */
public class LoadMoreLayoutProvider {

    @LayoutRes
    public int getLayoutId() {
        return R.layout.view_load_more;
    }
}

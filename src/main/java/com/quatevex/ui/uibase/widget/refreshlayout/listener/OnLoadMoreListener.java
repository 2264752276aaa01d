package com.quatevex.ui.uibase.widget.refreshlayout.listener;

import android.support.annotation.NonNull;

import com.quatevex.ui.uibase.widget.refreshlayout.api.RefreshLayout;

/**
 * The footer was pulled up past its height and released, or the list reached its end with auto
 * load-more on.
 */
public interface OnLoadMoreListener {

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}

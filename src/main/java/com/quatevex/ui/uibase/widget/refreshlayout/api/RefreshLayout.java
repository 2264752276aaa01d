package com.quatevex.ui.uibase.widget.refreshlayout.api;

/**
 * Pull-to-refresh container handed to the refresh and load-more listeners.
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();
}

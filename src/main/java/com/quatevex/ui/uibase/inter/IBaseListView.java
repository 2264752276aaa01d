package com.quatevex.ui.uibase.inter;

import java.util.List;

/**
 * List page (RecyclerView + pull-to-refresh + load-more) of {@link IBaseView}.
 *
 * @param <A> adapter type
 */
public interface IBaseListView<A> extends IBaseView {

    A getAdapter();

    int getPage();

    void doHttpRequest();

    void setAdapterData(List data);

    void setNewData(List data);

    void addMoreData(List data);

    void loadComplete();

    void loadMoreEnd();

    void loadMoreEnd(boolean gone);

    void loadMoreFail();

    boolean enabledUsedLoadMore();

    boolean enabledUsedRefresh();

    boolean disableLoadMoreIfNotFullPage();
}

/*
 * Builds a paged list screen around a RecyclerView and an optional SmartRefreshLayout, with a page
 * counter driving pull-to-refresh and load-more. A gesture disables the other control, picks the
 * page and calls the empty doHttpRequest hooks, which subclasses override to fetch data. Results
 * go to setAdapterData, and loadComplete, loadMoreEnd or loadMoreFail finish the active footer.
 * Load-more is served either by the adapter (the default) or by the refresh layout's footer, and
 * setEnableLoadMore keeps the other one off.
 */
package com.quatevex.ui.uibase.base;

import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.inter.IBaseListView;
import com.quatevex.ui.uibase.manager.LinearLayoutManagerWrap;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.quatevex.ui.uibase.widget.refreshlayout.SmartRefreshLayout;

import java.util.List;

/**
 * 描述：列表Activity基类
 */
public abstract class BaseListActivity<A extends BaseRecyclerAdapter, T extends BasePresenter> extends BaseActivity<T> implements IBaseListView<A> {

    //获取A的实例对象
    private A mAdapter;
    //上下拉刷新组件
    private SmartRefreshLayout mRefreshLayout;
    //RecyclerView
    private RecyclerView mRecyclerView;
    //分页索引
    private int page;
    //是否为第一次请求
    private boolean isFirstRequest = true;
    //是否还有数据
    private boolean hasData = true;
    //是否自动加载更多
    private boolean isAutoLoadMore = false;
    //是否加载更多或者刷新出现异常
    private boolean isLoadMoreFail;

    // 重设刷新布局和Recycler
    public void bindView(RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        this.mRecyclerView = recyclerView;
        this.mRefreshLayout = refreshLayout;
        // 重置分页索引
        page = startPage();

        // The adapter must exist before setRefreshAndLoadMore runs, because setEnableLoadMore
        // calls into it; every bindView call creates a new adapter through the subclass.
        mAdapter = initRecyclerAdapter();

        recyclerView.setLayoutManager(getLayoutManager());
        mAdapter.bindToRecyclerView(recyclerView);
        setRefreshAndLoadMore();
    }

    public void bindView(RecyclerView recyclerView) {
        // With no refresh layout, setRefreshAndLoadMore returns early, so no refresh or load-more
        // listener is attached and only the adapter is bound.
        bindView(recyclerView, null);
    }

    //约定刷新Or加载更多
    public void enabledRefreshOrLoadMore(boolean openRefreshOrLoadMore) {
        // Each setter still applies its own gate (enabledUsedLoadMore, enabledUsedRefresh), so
        // passing true enables only what the subclass allows.
        setEnableLoadMore(openRefreshOrLoadMore);
        setEnableRefresh(openRefreshOrLoadMore);
    }

    @Override
    public void loadComplete() {
        // Clearing the failure flag lets the next load-more move on to a new page instead of
        // retrying the current one.
        isLoadMoreFail = false;
        hasData = true;
        // Example: with startPage 1 and no auto-load, finishing page 1 closes the refresh header,
        // while finishing page 2 closes the load-more footer.
        if (isRefresh()) {
            refreshComplete();
        } else {
            loadMoreComplete();
        }
        enabledRefreshOrLoadMore(true);
    }

    @Override
    public boolean disableLoadMoreIfNotFullPage() {
        return true;
    }

    public void loadComplete(boolean hasMoreData) {
        isLoadMoreFail = false;
        hasData = true;
        if (isRefresh()) {
            refreshComplete();
        } else {
            loadMoreComplete();
        }
        if (hasMoreData) {
            enabledRefreshOrLoadMore(true);
        } else {
            // On the last page only refresh comes back; load-more stays disabled and its footer
            // switches to the no-more-data state.
            setEnableRefresh(true);
            loadMoreEnd();
        }
    }

    /**
     * 无更多数据
     */
    @Override
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * No more data has been loaded
     */
    @Override
    public void loadMoreEnd(boolean gone) {
        // The gone flag reaches only the adapter; the refresh-layout path ignores it, and refresh
        // is not re-enabled here.
        isLoadMoreFail = false;
        hasData = false;
        if (enabledUsedAdapterLoadMore()) {
            mAdapter.loadMoreEnd(gone);
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public int getCoverStatusLayoutResId() {
        return R.id.refreshLayout;
    }

    /**
     * 加载更多失败
     */
    @Override
    public void loadMoreFail() {
        // A pending failure makes doLoadMoreData ask for the same page again, so a failed page 3
        // is retried as page 3.
        isLoadMoreFail = true;
        if (enabledUsedAdapterLoadMore()) {
            mAdapter.loadMoreFail();
        } else {
            mRefreshLayout.finishLoadMore(false);
        }
        // Re-enables both controls so the user can retry.
        enabledRefreshOrLoadMore(true);
    }

    @Override
    public int getPage() {
        return page;
    }

    /**设置完成后，就直接绑定View了**/
    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceBundle) {
        // Views bound by an earlier bindView are used first, then the default ids; the refresh
        // layout may stay null, and without a RecyclerView mAdapter stays null.
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        }
        SmartRefreshLayout refreshLayout = getSmartRefreshLayout();
        if (refreshLayout == null) {
            refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        }
        if (recyclerView != null) {
            //这里初始化Adapter
            bindView(recyclerView,refreshLayout);
        }
    }


    /**
     * 设置RecyclerView的ItemDecoration，默认 DividerItemDecoration ，VERTICAL
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManagerWrap(getContext());
    }

    @Override
    public final A getAdapter() {
        return mAdapter;
    }

    @Override
    public void addMoreData(@NonNull List data) {
        mAdapter.addData(data);
    }

    @Override
    public void setNewData(@NonNull List data) {
        mAdapter.setData(data);
    }

    public void addData(@IntRange(from = 0) int position, @NonNull Object newData) {
        mAdapter.addData(position,newData);
    }

    /**
     * get data from server
     */
    @Override
    public void doHttpRequest() {
        // Both controls stay off until the subclass reports the outcome; this call requests the
        // current page unchanged, which at first is startPage.
        setEnableLoadMore(false);
        setEnableRefresh(false);
        getHttpRequest(page);
    }

    @Override
    public boolean enabledUsedRefresh() {
        return true;
    }

    @Override
    public boolean enabledUsedLoadMore() {
        return true;
    }

    /**
     * 是否使用RecycleView Adapter提供的加载更多
     */
    protected boolean enabledUsedAdapterLoadMore() {
        // True puts load-more on the adapter's footer and forces the refresh layout's footer off;
        // override with false to use the refresh layout instead.
        return true;
    }

    public void addData(@IntRange(from = 0) int position, @NonNull List newData) {
        mAdapter.addData(position,newData);
    }

    /**
     * 加载数据
     */
    private void getHttpRequest(int pageIndex) {
        // Once any request has run, later load-more calls advance the page instead of repeating
        // it.
        isFirstRequest = false;
        // Both hooks run, int first; isRefresh reads the page as the caller already set it, so a
        // load-more to page 2 passes false.
        doHttpRequest(pageIndex);
        doHttpRequest(isRefresh());
    }

    /**
     * load http request
     * @param isRefresh 标示是否为第一次或者刷新
     */
    protected void doHttpRequest(boolean isRefresh) {
    }

    /**
     * 加载网络数据
     */
    protected void doHttpRequest(int pageIndex) {
    }

    public void addData(@NonNull Object newData) {
        mAdapter.addData(newData);
    }

    public void addData(@NonNull List newData) {
        mAdapter.addData(newData);
    }

    public abstract A initRecyclerAdapter();

    // ===========================分页逻辑===========================//

    /**
     * 刷新成功
     */
    protected void refreshComplete() {
        if (isUsedRefreshAndLoadMore()) {
            mRefreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void setAdapterData(List data) {
        // The first page replaces the list and may turn off adapter load-more when short; any
        // later page is appended.
        if (isFirstPage()) {
            setNewData(data);
            doDisableLoadMoreIfNotFullPage();
        } else {
            addMoreData(data);
        }
    }

    /**
     * 如果不足一页，就禁用加载更多
     */
    protected void doDisableLoadMoreIfNotFullPage() {
        // This applies only with adapter-driven load-more, and only when the
        // disableLoadMoreIfNotFullPage hook allows it (true by default).
        if (enabledUsedAdapterLoadMore() && disableLoadMoreIfNotFullPage()) {
            mAdapter.disableLoadMoreIfNotFullPage();
        }
    }

    /**
     * 加载更多成功
     */
    protected void loadMoreComplete() {
        if (enabledUsedAdapterLoadMore()) {
            mAdapter.loadMoreComplete();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 加载下一页数据，上次失败或首次请求时重试当前页
     */
    protected void doLoadMoreData() {
        // Example: with startPage 1, after the first request page becomes 2; if page 2 fails, the
        // next attempt stays at 2; before any request, page 1 is used.
        int reqPage = page;
        if (!isLoadMoreFail && !isFirstRequest) {
            reqPage = ++page;
        }
        // Refresh stays off while the next page loads; loadComplete or loadMoreFail turn it back
        // on.
        setEnableRefresh(false);
        getHttpRequest(reqPage);
    }

    /**
     * 自动加载更多
     */
    @Deprecated
    protected void autoLoadMore() {
        isAutoLoadMore = true;
        // The non-adapter branch goes through getSmartRefreshLayout(), so it needs a bound refresh
        // layout.
        if (enabledUsedAdapterLoadMore()) {
            getAdapter().autoLoadMore();
        } else {
            getSmartRefreshLayout().setEnableLoadMore(true);
            getSmartRefreshLayout().setEnableAutoLoadMore(true);
        }
    }

    /**
     * 分页起始索引, 默认为1
     */
    protected int startPage() {
        // bindView and doRefresh reset the page to this value and isFirstPage compares against it,
        // so overriding it shifts the whole paging sequence.
        return 1;
    }

    /**
     * 是否为第一页
     */
    protected boolean isFirstPage() {
        return getPage() == startPage();
    }

    /**
     * 是否刷新
     */
    protected boolean isRefresh() {
        // After autoLoadMore, even the first page is treated as a load-more until the next
        // refresh, so completion goes through loadMoreComplete.
        return isFirstPage() && !isAutoLoadMore;
    }

    /**
     * 重置分页索引
     */
    public void resetPage(int page) {
        // Sets the counter directly and leaves the failure and first-request flags alone; the next
        // load-more counts on from this value unless a retry is pending.
        this.page = page;
    }

    /**
     * 刷新，从起始页重新请求
     */
    protected void doRefresh() {
        // Starting again at startPage makes setAdapterData replace the list and routes completion
        // to the refresh header; only load-more is switched off during the refresh.
        page = startPage();
        isAutoLoadMore = false;
        setEnableLoadMore(false);
        getHttpRequest(page);
    }

    /**
     * 判断是否使用了 RefreshLayout
     */
    private boolean isUsedRefreshAndLoadMore() {
        return mRefreshLayout != null;
    }

    /**
     * setting refresh & loadMore
     * 设置刷新以及加载更多
     */
    private void setRefreshAndLoadMore() {

        if (!isUsedRefreshAndLoadMore()) {
            return;
        }
        // The content-not-full setting takes its value straight from the
        // disableLoadMoreIfNotFullPage hook.
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(disableLoadMoreIfNotFullPage());
        setEnableRefresh(true);
        setRefreshListener();
        setEnableLoadMore(true);
        setLoadLoadMoreListener();
    }


    /**
     * 修改刷新是否禁用
     */
    private void setEnableRefresh(boolean enable) {
        if (isUsedRefreshAndLoadMore()) {
            // When enabledUsedRefresh returns false, pull-to-refresh stays off whatever callers
            // pass.
            mRefreshLayout.setEnableRefresh(enabledUsedRefresh() && enable);
        }
    }

    /**
     * 修改加载更多是否禁用
     */
    private void setEnableLoadMore(boolean enable) {
        // Only one footer is active at a time; the live one is enabled exactly when
        // enabledUsedLoadMore() and enable are both true.
        if (enabledUsedAdapterLoadMore()) {
            if (isUsedRefreshAndLoadMore()) {
                mRefreshLayout.setEnableLoadMore(false);
            }
            mAdapter.setEnableLoadMore(enabledUsedLoadMore() && enable);
        } else {
            if (isUsedRefreshAndLoadMore()) {
                mRefreshLayout.setEnableLoadMore(enabledUsedLoadMore() && enable);
            }
            mAdapter.setEnableLoadMore(false);
        }
    }

    /**
     * 监听上拉加载更多按钮,加载下一页
     */
    private void setLoadLoadMoreListener() {
        if (enabledUsedAdapterLoadMore()) {
            if (enabledUsedLoadMore()) {
                // The adapter listener is attached only when enabledUsedLoadMore allows it, and it
                // is tied to mRecyclerView, which bindView stores first.
                mAdapter.setOnLoadMoreListener(() -> {
                    doLoadMoreData();
                }, mRecyclerView);

            }
        } else {
            // 设置加载更多的事件监听
            mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
                doLoadMoreData();
            });
        }
    }

    /**
     * 监听下拉刷新
     */
    private void setRefreshListener() {
        // 设置下拉刷新的事件监听
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            doRefresh();
        });
    }

    public void showLoadingHolder() {
        // The holder methods act only on a BaseMultiRecyclerAdapter; with any other adapter the
        // show and hide calls do nothing and the isExist checks return false.
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).showLoading();
        }
    }

    public boolean isExistLoadingHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            return ((BaseMultiRecyclerAdapter) getAdapter()).hasLoading();
        }
        return false;
    }

    public void hideLoadingHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).hideLoading();
        }
    }

    public void showNetErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).showNetError();
        }
    }

    public boolean isExistNetErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            return ((BaseMultiRecyclerAdapter) getAdapter()).hasNetError();
        }
        return false;
    }

    public void hideNetErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).hideNetError();
        }
    }

    public void showEmptyHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).showEmpty();
        }
    }

    public boolean isExistEmptyHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            return ((BaseMultiRecyclerAdapter) getAdapter()).hasEmpty();
        }
        return false;
    }

    public void hideEmptyHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).hideEmpty();
        }
    }

    public void showLoadErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).showLoadError();
        }
    }

    public boolean isExistLoadErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            return ((BaseMultiRecyclerAdapter) getAdapter()).hasLoadError();
        }
        return false;
    }

    public void hideLoadErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).hideLoadError();
        }
    }

    //===========================获取数据==========================//

    public final SmartRefreshLayout getSmartRefreshLayout() {
        return mRefreshLayout;
    }

    public final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void autoRefresh() {
        // Needs a bound refresh layout; with bindView(RecyclerView) alone there is none to
        // trigger.
        getSmartRefreshLayout().autoRefresh();
    }

    //===========================动画==========================//

    public RecyclerView.ItemAnimator getItemAnimator() {
        return new DefaultItemAnimator();
    }

    /**
     * 默认列表布局
     */
    @Override
    protected int getLayoutResId() {
        // initView looks for R.id.recyclerView and R.id.refreshLayout in whatever layout a
        // subclass returns here.
        return R.layout.include_recyclerview_default_header_footer;
    }
}

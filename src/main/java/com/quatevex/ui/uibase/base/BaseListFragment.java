/*
 * Base fragment for a paged list in a RecyclerView, optionally wrapped in a SmartRefreshLayout for
 * pull-to-refresh and load-more. bindView, which initView calls with views found by id, creates
 * the subclass adapter and wires the listeners. A refresh resets page to startPage(), a load-more
 * advances it, and both call the subclass doHttpRequest hooks with gestures switched off. Results
 * return through setAdapterData, which replaces data on the first page and appends otherwise, and
 * through loadComplete, loadMoreFail or loadMoreEnd, which close the indicator and restore
 * gestures.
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
import com.quatevex.ui.uibase.widget.refreshlayout.api.RefreshLayout;
import com.quatevex.ui.uibase.widget.refreshlayout.listener.OnLoadMoreListener;
import com.quatevex.ui.uibase.widget.refreshlayout.listener.OnRefreshListener;

import java.util.List;

/**
 * RecyclerView列表Fragment
 */

public abstract class BaseListFragment<A extends BaseRecyclerAdapter, T extends BasePresenter> extends BaseFragment<T> implements IBaseListView<A> {

    /**
     * Set by bindView; the adapter-facing methods dereference mAdapter without a check, so they
     * assume bindView has run.
     */
    private RecyclerView mRecyclerView;
    /**
     * Null when the layout has no refresh layout. Every refresh or load-more toggle then returns
     * early, and no load-more listener is installed.
     */
    private SmartRefreshLayout mRefreshLayout;
    private A mAdapter;

    /**
     * isFirstRequest stays true until the first request goes out, which keeps doLoadMoreData from
     * advancing the page before the first page was ever requested.
     */
    private boolean
            isFirstRequest = true, //是否第一次初始化
            hasData = true;        //是否有更多数据

    /**
     * Page of the current or last request. bindView and doRefresh set it to startPage(),
     * doLoadMoreData raises it by one, and resetPage can overwrite it.
     */
    private int     page; //页码
    /**
     * True from autoLoadMore until the next doRefresh; while set, isRefresh is false, so
     * completions take the load-more path.
     */
    private boolean isAutoLoadMore = false;//是否执行了自动加载更多

    /**
     * 网络请求
     *
     * @param page 页
     */
    private void getHttpRequest(int page) {
        // Both hooks run on every request and are empty here, so a subclass overrides whichever
        // signature suits it. isRefresh() is read at call time: with startPage 1, page 1 gives
        // true unless autoLoadMore is active, and page 2 gives false.
        isFirstRequest = false;
        doHttpRequest(page);//子类执行网络请求
        doHttpRequest(isRefresh()); //进行网络请求
    }

    /**
     * 获取分割线,默认列表的分割线
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
    }

    private boolean isUsedRefreshAndLoadMore() {
        return mRefreshLayout != null;
    }

    private void setEnableLoadMore(boolean openLoadMore) {
        if (!isUsedRefreshAndLoadMore()) return;
        // Only one mechanism may trigger load-more. In adapter mode the refresh layout's own
        // load-more is always off; otherwise the adapter's is. Either way load-more is on only
        // when enabledUsedLoadMore allows it and the caller asks for it.
        if (enabledUsedAdapterLoadMore()) {//使用Adapter设置
            mRefreshLayout.setEnableLoadMore(false);
            boolean co = enabledUsedLoadMore() && openLoadMore;
            mAdapter.setEnableLoadMore(co);
        } else {
            mRefreshLayout.setEnableLoadMore(enabledUsedLoadMore() && openLoadMore);
            mAdapter.setEnableLoadMore(false);
        }
    }

    private void setEnableRefresh(boolean openRefresh) {
        if (!isUsedRefreshAndLoadMore()) return;
        // On only when both enabledUsedRefresh and the caller agree.
        mRefreshLayout.setEnableRefresh(enabledUsedRefresh() && openRefresh);
    }

    private void setLoadLoadMoreListener() {
        // Adapter mode installs a listener only when load-more is allowed. Layout mode always
        // installs one and relies on setEnableLoadMore to gate it.
        if (enabledUsedAdapterLoadMore()) {//使用Adapter加载更多
            if (enabledUsedLoadMore()) {//使用加载更多
                mAdapter.setOnLoadMoreListener(new BaseRecyclerAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        doLoadMoreData();//执行加载更多
                    }
                }, mRecyclerView);
            }
        } else {
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    doLoadMoreData();
                }
            });
        }
    }

    private void setRefreshAndLoadMore() {
        if (!isUsedRefreshAndLoadMore()) return;
        //============RefreshLayout===============
        mRefreshLayout.setEnableScrollContentWhenLoaded(true); //是否在加载完成时滚动列表显示新的内容
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(disableLoadMoreIfNotFullPage());//是否在列表不满一页时候开启上拉加载功能

        //============下拉刷新===============
        setEnableRefresh(true);    //设置是否启用下拉刷新功能
        setRefreshListener(); //（RefreshLoadMore监听）

        //============加载更多===============
        setEnableLoadMore(true);   //设置是否启用上拉加载更多功能
        setLoadLoadMoreListener();//（RecyclerView加载、或者mRefreshLayout加载）
    }

    private void setRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                doRefresh();
            }
        });
    }

    /**
     * 使用Adapter添加数据
     *
     * @param newData 数据
     */
    public void addData(@NonNull List newData) {
        mAdapter.addData(newData);
    }

    /**
     * 继续加载新数据
     *
     * @param newData 新数据
     */
    @Override
    public void addMoreData(@NonNull List newData) {
        mAdapter.addData(newData);
    }

    /**
     * 自动加载更多
     */
    @Deprecated
    protected void autoLoadMore() {
        // Cleared by doRefresh. Until then, isRefresh() is false even on the first page.
        isAutoLoadMore = true;
        // In adapter mode the adapter starts loading; in layout mode the layout's load-more and
        // its automatic triggering are switched on.
        if (enabledUsedAdapterLoadMore()) {
            getAdapter().autoLoadMore();
        } else {
            getSmartRefreshLayout().setEnableLoadMore(true);
            getSmartRefreshLayout().setEnableAutoLoadMore(true);
        }
    }

    /**
     * 自动下拉刷新
     */
    public void autoRefresh() {
        // Needs a bound refresh layout; after bindView(recyclerView) getSmartRefreshLayout() is
        // null.
        getSmartRefreshLayout().autoRefresh();
    }

    /**
     * 绑定View
     *
     * @param recyclerView 传入RecyclerView,不处理下拉刷新和加载更多
     */
    public void bindView(RecyclerView recyclerView) {
        // Without a refresh layout there is no pull-to-refresh, and since setRefreshAndLoadMore
        // returns early, there is no load-more listener either.
        bindView(recyclerView, null);
    }

    /**
     * 列表不满一页时，禁止上拉加载功能
     */
    protected void doDisableLoadMoreIfNotFullPage() {
        // Adapter mode only; it runs after page-one data is set so the adapter can judge whether a
        // page was filled.
        if (enabledUsedAdapterLoadMore() && disableLoadMoreIfNotFullPage()) {
            mAdapter.disableLoadMoreIfNotFullPage();
        }
    }

    /**
     * 网络请求
     * <br>note: 不要在子类调用此方法,否则需要手动处理页码问题(doRefresh()和doLoadMoreData()已经处理了这个问题)
     */
    @Override
    public void doHttpRequest() {
        try {
            // Both gestures stay off during the request and come back through loadComplete,
            // loadMoreFail or loadComplete(boolean); the page is sent unchanged.
            setEnableLoadMore(false);   //禁用上拉加载
            setEnableRefresh(false);    //禁用下拉刷新
            getHttpRequest(page);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载更多（页+1）
     */
    protected void doLoadMoreData() {
        // After a failed load-more, or before any request, the same page is requested again. E.g.
        // with startPage 1, page 1 loads and load-more asks for 2; if 2 fails, the next load-more
        // asks for 2 again, not 3.
        if (isLoadMoreFail || isFirstRequest) {//上次是加载更多，且加载失败(重新请求当前页数据),保持不变
        } else {
            page++;
        }
        // Refresh is switched off so a pull cannot reset the page while this load runs.
        setEnableRefresh(false);   //禁用下拉刷新
        getHttpRequest(page);
    }

    /**
     * 下拉刷新,如果需要修改逻辑,在其子类重写doHttpRequest()，而不是重写该方法
     */
    protected void doRefresh() {
        // Resetting page and the auto-load flag makes isRefresh() true for this request; load-more
        // stays off until completion.
        page = startPage();
        isAutoLoadMore = false;
        setEnableLoadMore(false);   //禁用上拉加载
        getHttpRequest(page);
    }

    /**
     * 启用刷新加加载更多
     *
     * @param openRefreshOrLoadMore 是否启用
     */
    public void enabledRefreshOrLoadMore(boolean openRefreshOrLoadMore) {
        setEnableLoadMore(openRefreshOrLoadMore);   //设置上拉加载
        setEnableRefresh(openRefreshOrLoadMore);    //设置下拉刷新
    }

    /**
     * 获取适配器Adapter来自bindView传人的RecyclerView
     *
     * @return adapter(requires extends BaseRecyclerAdapter) and not null
     */
    @Override
    public final A getAdapter() {
        return mAdapter;
    }

    /**
     * return 包裹RecyclerView布局的ViewGroup的id
     */
    @Override
    public int getCoverStatusLayoutResId() {
        // The same id initView uses to look up the refresh layout.
        return R.id.refreshLayout;
    }

    /**
     * 默认使用DefaultItemAnimator动画
     */
    public RecyclerView.ItemAnimator getItemAnimator() {
        return new DefaultItemAnimator();
    }

    /**
     * 默认使用线性布局显示
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManagerWrap(getContext());
    }

    @Override
    protected int getLayoutResId() {
        // initView looks up R.id.recyclerView and R.id.refreshLayout in this layout.
        return R.layout.include_recyclerview_default_header_footer;
    }

    /**
     * 获取当前页
     */
    @Override
    public int getPage() {
        return page;
    }

    /**
     * 是否启用加载更多
     *
     * @return 默认启用
     */
    @Override
    public boolean enabledUsedLoadMore() {
        return true;
    }

    /**
     * 是否启用下拉刷新
     *
     * @return 默认启用
     */
    @Override
    public boolean enabledUsedRefresh() {
        return true;
    }

    /**
     * 获取列表(RecyclerView)
     *
     * @return 绑定的RecyclerView
     */
    public final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 获取下拉刷新布局(SmartRefreshLayout)
     *
     * @return 默认下拉刷新使用mRefreshLayout(get by method:getSmartRefreshLayout())
     */
    public final SmartRefreshLayout getSmartRefreshLayout() {
        return mRefreshLayout;
    }

    /** 隐藏空状态的Holder */
    public void hideEmptyHolder() {
        // Holder methods act only on a BaseMultiRecyclerAdapter; with any other adapter, show and
        // hide do nothing.
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).hideEmpty();
        }
    }

    /** 隐藏加载错误的Holder */
    public void hideLoadErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).hideLoadError();
        }
    }

    /** 隐藏加载中的Holder */
    public void hideLoadingHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).hideLoading();
        }
    }

    /** 隐藏网络错误的Holder */
    public void hideNetErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).hideNetError();
        }
    }

    /**
     * 初始
     *
     * @param rootView           根布局
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        //============RecyclerView ========================
        RecyclerView recyclerView = getRecyclerView() == null ? (RecyclerView) rootView.findViewById(R.id.recyclerView) : getRecyclerView();
        // Views bound earlier are reused; with no RecyclerView nothing is bound and mAdapter stays
        // null.
        if (recyclerView == null) return;
        //============RefreshLayout=======================
        SmartRefreshLayout refreshLayout =
                getSmartRefreshLayout() == null ? (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout) : getSmartRefreshLayout();

        //==============AutoBind=========================
        bindView(recyclerView, refreshLayout);
    }

    /**
     * 是否存在空状态的Holder
     *
     * @return 是/否
     */
    public boolean isExistEmptyHolder() {
        // Holder queries return false for any adapter that is not a BaseMultiRecyclerAdapter.
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            return ((BaseMultiRecyclerAdapter) getAdapter()).hasEmpty();
        }
        return false;
    }

    /**
     * 是否存在加载错误的Holder
     *
     * @return 是/否
     */
    public boolean isExistLoadErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            return ((BaseMultiRecyclerAdapter) getAdapter()).hasLoadError();
        }
        return false;
    }

    /**
     * 是否存在加载中的Holder
     *
     * @return 是/否
     */
    public boolean isExistLoadingHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            return ((BaseMultiRecyclerAdapter) getAdapter()).hasLoading();
        }
        return false;
    }

    /**
     * 是否存在网络错误的Holder
     *
     * @return 是/否
     */
    public boolean isExistNetErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            return ((BaseMultiRecyclerAdapter) getAdapter()).hasNetError();
        }
        return false;
    }

    /**
     * 是否第一页
     */
    protected boolean isFirstPage() {
        // Compares against startPage(), so a subclass returning 0 there makes page 0 the first
        // page.
        return getPage() == startPage();
    }

    /**
     * 是否下拉刷新
     */
    protected boolean isRefresh() {
        // Picks the refresh path over the load-more path in completions; it is false on the first
        // page while autoLoadMore is active.
        return isFirstPage() && !isAutoLoadMore;
    }

    /**
     * 获取数据完成
     */
    @Override
    public void loadComplete() {
        // Clears the failure so the next load-more advances the page.
        isLoadMoreFail = false;
        hasData = true;
        // The indicator that gets closed depends on which request ran, judged from page and
        // isAutoLoadMore.
        if (isRefresh()) {
            refreshComplete(); //下拉刷新完成
        } else {
            loadMoreComplete(); //加载更多完成
        }
        enabledRefreshOrLoadMore(true);
    }

    /**
     * 加载更多完成
     */
    protected void loadMoreComplete() {
        // Closes whichever indicator setEnableLoadMore left active.
        if (enabledUsedAdapterLoadMore()) {
            mAdapter.loadMoreComplete();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 加载更多没有更多数据
     */
    @Override
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * 加载更多失败
     */
    @Override
    public void loadMoreFail() {
        // Makes the next doLoadMoreData request this same page instead of the next one.
        isLoadMoreFail = true;
        if (enabledUsedAdapterLoadMore()) {
            mAdapter.loadMoreFail();
        } else {
            mRefreshLayout.finishLoadMore(false);
        }
        enabledRefreshOrLoadMore(true);
    }

    /**
     * 下拉刷新完成
     */
    protected void refreshComplete() {
        if (!isUsedRefreshAndLoadMore()) return;
        mRefreshLayout.finishRefresh(true);
    }

    /**
     * <b>高级使用</b>重置页码
     *
     * @param page 页码
     */
    public void resetPage(int page) {
        // The next load-more requests this value plus one, unless the last load-more failed or no
        // request has gone out yet.
        this.page = page;
    }

    /**
     * 设置数据
     *
     * @param data data
     */
    @Override
    public void setAdapterData(List data) {
        // E.g. with startPage 1, page 1 data replaces the list and page 3 data is appended.
        if (isFirstPage()) {
            setNewData(data);
            doDisableLoadMoreIfNotFullPage();
        } else {
            addMoreData(data);
        }
    }

    /**
     * 使用Adapter设置新数据
     *
     * @param newData 数据
     */
    @Override
    public void setNewData(@NonNull List newData) {
        mAdapter.setData(newData);
    }

    /** 显示空状态的Holder */
    public void showEmptyHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).showEmpty();
        }
    }

    /** 显示加载错误的Holder */
    public void showLoadErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).showLoadError();
        }
    }

    /** 显示加载中的Holder */
    public void showLoadingHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).showLoading();
        }
    }

    /** 显示网络错误的Holder */
    public void showNetErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).showNetError();
        }
    }

    /**
     * 使用Adapter添加数据
     *
     * @param newData 数据
     */
    public void addData(@IntRange(from = 0) int position, @NonNull List newData) {
        mAdapter.addData(position, newData);
    }

    /**
     * 绑定布局
     *
     * @param recyclerView  列表布局
     * @param smartRefresh  下拉刷新 or null(非必须)
     */
    public void bindView(RecyclerView recyclerView, SmartRefreshLayout smartRefresh) {
        mRecyclerView = recyclerView;
        mRefreshLayout = smartRefresh;
        // Paging restarts with every bind.
        page = startPage();
        mAdapter = initRecyclerAdapter();

        //============RecyclerView===================
        recyclerView.setLayoutManager(getLayoutManager());
        // Runs after the layout manager is set and before setRefreshAndLoadMore, which calls into
        // mAdapter and so needs it created.
        mAdapter.bindToRecyclerView(recyclerView);
        //============RefreshLayout===================
        setRefreshAndLoadMore();
    }

    /**
     * 是否如果数量没有一页，禁用上拉加载功能
     *
     * @return 默认为true
     */
    @Override
    public boolean disableLoadMoreIfNotFullPage() {
        return true;
    }

    /**
     * 是否使用Adapter加载更多
     *
     * @return 默认是
     */
    protected boolean enabledUsedAdapterLoadMore() {
        // Chooses adapter-driven or layout-driven load-more; every toggle and completion branches
        // on it.
        return true;
    }

    /**
     * initAdapter(),必须初始好Adapter,bindView() is auto setAdapter
     *
     * @return adapter(requires extends BaseRecyclerAdapter) and not null
     */
    public abstract A initRecyclerAdapter();

    /**
     * {@link #getHttpRequest(int)}
     *
     * @param page 页码
     */
    protected void doHttpRequest(int page) {
    }

    /**
     * {@link #getHttpRequest(int)}
     *
     * @param isRefresh 是否刷新
     */
    protected void doHttpRequest(boolean isRefresh) {
    }

    /**
     * 加载更多
     *
     * @param gone 是否隐藏RecyclerView底部的加载更多布局 true:隐藏
     */
    @Override
    public void loadMoreEnd(boolean gone) {
        // Marks the end of data. Refresh is not switched back on here; loadComplete(boolean) does
        // that itself before calling this.
        isLoadMoreFail = false;
        hasData = false;
        if (enabledUsedAdapterLoadMore()) {//使用Adapter设置
            // gone true hides the adapter's footer; layout mode instead stops further load-more
            // events.
            mAdapter.loadMoreEnd(gone);
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        }
    }

    /**
     * 添加数据
     *
     * @param data 数据
     */
    public void addData(@IntRange(from = 0) int position, @NonNull Object data) {
        mAdapter.addData(position, data);
    }

    /**
     * 添加数据
     *
     * @param data 数据
     */
    public void addData(@NonNull Object data) {
        mAdapter.addData(data);
    }

    /**
     * 获取数据完成
     *
     * @param hasMoreData 是否有新数据
     */
    public void loadComplete(boolean hasMoreData) {
        isLoadMoreFail = false;
        hasData = true;
        if (isRefresh()) {
            refreshComplete(); //下拉刷新完成
        } else {
            loadMoreComplete(); //加载更多完成
        }
        // Without more data, refresh stays usable but load-more is closed through
        // loadMoreEnd(false).
        if (hasMoreData) {
            enabledRefreshOrLoadMore(true);
        } else {
            setEnableRefresh(true);
            loadMoreEnd();
        }
    }

    /**
     * 页码开始
     *
     * @return 默认是1，子类可以重写
     */
    protected int startPage() {
        // Override to change the first page number; bindView, doRefresh and isFirstPage all use
        // it.
        return 1;
    }     //页码开始

    /**
     * Set by loadMoreFail, cleared by any completion or loadMoreEnd, and read by doLoadMoreData.
     */
    private boolean isLoadMoreFail = false;//上次加载更多失败
}

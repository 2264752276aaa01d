package com.quatevex.ui.uibase.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.holder.EmptyHolder;
import com.quatevex.ui.uibase.adapter.holder.LoadErrorHolder;
import com.quatevex.ui.uibase.adapter.holder.LoadingHolder;
import com.quatevex.ui.uibase.adapter.holder.NetErrorHolder;
import com.quatevex.ui.uibase.adapter.holder.StateHolder;
import com.quatevex.ui.uibase.adapter.holder.StateHolderListener;
import com.quatevex.ui.uibase.adapter.holder.bean.HolderEmptyBean;
import com.quatevex.ui.uibase.adapter.holder.bean.HolderErrorBean;
import com.quatevex.ui.uibase.adapter.holder.bean.HolderLoadingBean;
import com.quatevex.ui.uibase.adapter.holder.bean.HolderNetErrorBean;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;

import java.util.Iterator;

/**
 * Adapter whose rows are picked by {@link IMultiItemBean#getViewType()}. It can also show one
 * state row (empty, loading, load error, net error) after the data.
 */
public abstract class BaseMultiRecyclerAdapter<T extends IMultiItemBean, K extends BaseViewHolder> extends BaseRecyclerAdapter<T, K>
        implements StateHolderListener {

    @Override
    protected int getDefItemViewType(int dataPosition) {
        return getItem(dataPosition).getViewType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return onCreateMultiViewHolder(parent, viewType);
    }

    /**
     * Creates the holder of viewType; subclasses handle their own types and call super for the
     * rest. State rows get their holders here, any other type a blank row.
     */
    @SuppressWarnings("unchecked")
    protected K onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case StateHolder.EMPTY:
                return (K) new EmptyHolder(parent, this);
            case StateHolder.LOADING:
                return (K) new LoadingHolder(parent, this);
            case StateHolder.LOAD_ERROR:
                return (K) new LoadErrorHolder(parent, this);
            case StateHolder.NET_ERROR:
                return (K) new NetErrorHolder(parent, this);
            default:
                return createBaseViewHolder(parent);
        }
    }

    /**
     * A blank row for view types no holder is made for.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(ViewGroup parent) {
        return (K) new BaseViewHolder<Object>(new View(parent.getContext()));
    }

    /**
     * Tap on the empty, load-error or net-error row; nothing by default.
     */
    @Override
    public void statusHolderRetry(int type) {
    }

    public void showEmpty() {
        showState(new HolderEmptyBean());
    }

    public void hideEmpty() {
        hideState(StateHolder.EMPTY);
    }

    public boolean hasEmpty() {
        return hasState(StateHolder.EMPTY);
    }

    public void showLoading() {
        showState(new HolderLoadingBean());
    }

    public void hideLoading() {
        hideState(StateHolder.LOADING);
    }

    public boolean hasLoading() {
        return hasState(StateHolder.LOADING);
    }

    public void showLoadError() {
        showState(new HolderErrorBean());
    }

    public void hideLoadError() {
        hideState(StateHolder.LOAD_ERROR);
    }

    public boolean hasLoadError() {
        return hasState(StateHolder.LOAD_ERROR);
    }

    public void showNetError() {
        showState(new HolderNetErrorBean());
    }

    public void hideNetError() {
        hideState(StateHolder.NET_ERROR);
    }

    public boolean hasNetError() {
        return hasState(StateHolder.NET_ERROR);
    }

    private static boolean isStateType(int viewType) {
        return viewType == StateHolder.EMPTY || viewType == StateHolder.LOADING
                || viewType == StateHolder.LOAD_ERROR || viewType == StateHolder.NET_ERROR;
    }

    /**
     * A state row alone is no page, so it brings no load-more row.
     */
    @Override
    protected boolean hasPageData() {
        for (T item : getData()) {
            if (!isStateType(item.getViewType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces any shown state row with bean, at the end of the data.
     */
    @SuppressWarnings("unchecked")
    private void showState(IMultiItemBean bean) {
        removeStates(true, 0);
        getData().add((T) bean);
        notifyDataSetChanged();
    }

    private void hideState(int viewType) {
        if (removeStates(false, viewType)) {
            notifyDataSetChanged();
        }
    }

    private boolean hasState(int viewType) {
        for (T item : getData()) {
            if (item.getViewType() == viewType) {
                return true;
            }
        }
        return false;
    }

    private boolean removeStates(boolean allStates, int viewType) {
        boolean removed = false;
        Iterator<T> iterator = getData().iterator();
        while (iterator.hasNext()) {
            int type = iterator.next().getViewType();
            if (allStates ? isStateType(type) : type == viewType) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }
}

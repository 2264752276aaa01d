package com.quatevex.ui.uibase.adapter.recycler.listener;

import android.view.View;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;

/**
 * ================================================
 * <p/>
 * item点击时回调onSimpleItemChildLongClick
 * <p/>
 * ================================================
 */
public abstract class OnItemChildLongClickListener<T, H extends BaseViewHolder> extends SimpleClickListener<T, H> {

    /**
     * Every adapter-position callback in this class is an empty override, so nothing happens
     * through those paths.
     */
    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    /**
     * Only the child long-click holder callback below forwards. Item click, child click and item
     * long click holder callbacks do nothing here.
     */
    @Override
    protected void onItemHolderClick(H holder, T model, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    @Override
    protected void onItemHolderChildClick(H holder, T model, View view, int position) {

    }

    @Override
    public void onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    @Override
    protected void onItemHolderLongClick(H holder, T model, View view, int position) {

    }

    @Override
    public void onItemChildLongClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    @Override
    protected void onItemChildHolderLongClick(H holder, T model, View view, int position) {
        onSimpleItemChildLongClick(holder, model, view, position);
    }

    /**
     * Subclasses implement this. In this class it is reached only from
     * onItemChildHolderLongClick.
     */
    protected abstract void onSimpleItemChildLongClick(H holder, T model, View view, int position);

}

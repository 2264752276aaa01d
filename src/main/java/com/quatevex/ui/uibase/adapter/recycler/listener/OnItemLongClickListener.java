package com.quatevex.ui.uibase.adapter.recycler.listener;

import android.view.View;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;

/**
 * ================================================
 * <p/>
 * item点击时回调onSimpleItemLongClick
 * <p/>
 * ================================================
 */
public abstract class OnItemLongClickListener<T, H extends BaseViewHolder> extends SimpleClickListener<T, H> {

    /**
     * All adapter-position callbacks in this class are empty, so this listener acts only through
     * holder callbacks.
     */
    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    /**
     * Only the long-click holder callback below forwards. The click, child and child long-click
     * holder callbacks are empty.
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
        onSimpleItemLongClick(holder, model, view, position);
    }

    @Override
    public void onItemChildLongClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    @Override
    protected void onItemChildHolderLongClick(H holder, T model, View view, int position) {

    }

    /**
     * Subclasses implement this. In this class it is reached only from onItemHolderLongClick.
     */
    protected abstract void onSimpleItemLongClick(H holder, T model, View view, int position);
}

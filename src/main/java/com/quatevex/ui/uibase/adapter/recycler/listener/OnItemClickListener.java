/*
 * Narrows SimpleClickListener to plain item taps. Each adapter-level and holder-level callback is
 * overridden as empty, except the holder click callback, which passes its holder, model, view and
 * position to the abstract onSimpleItemClick. Subclasses implement that one method, and child
 * clicks and long clicks are dropped.
 */
package com.quatevex.ui.uibase.adapter.recycler.listener;

import android.view.View;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;

/**
 * ================================================
 * <p/>
 * 捕获item的点击事件
 * <p/>
 * ================================================
 */
public abstract class OnItemClickListener<T, H extends BaseViewHolder> extends SimpleClickListener<T, H> {

    /**
     * The adapter-level click does nothing here, so subclasses get item taps only through the
     * holder-level path below.
     */
    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    @Override
    protected void onItemHolderClick(H holder, T model, View view, int position) {
        onSimpleItemClick(holder, model, view, position);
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

    }

    /**
     * In this class it is reached only from onItemHolderClick.
     */
    protected abstract void onSimpleItemClick(H holder, T model, View view, int position);

}

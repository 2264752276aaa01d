package com.quatevex.ui.uibase.adapter.recycler.listener;

import android.view.View;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;

/**
 * ================================================
 * <p/>
 * item点击时回调onSimpleItemChildClick
 * <p/>
 * ================================================
 */
public abstract class OnItemChildClickListener<T, H extends BaseViewHolder> extends SimpleClickListener<T, H> {


    /**
     * The adapter-position callbacks here and below are left empty, so this listener acts only
     * through the holder-based callbacks.
     */
    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    /**
     * Only the child click holder callback below forwards; item click and both long-click holder
     * callbacks are empty.
     */
    @Override
    protected void onItemHolderClick(H holder, T model, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    @Override
    protected void onItemHolderChildClick(H holder, T model, View view, int position) {
        onSimpleItemChildClick(holder, model, view, position);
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
     * Subclasses get the holder, its model and the clicked view. In this class it is reached only
     * from onItemHolderChildClick.
     */
    protected abstract void onSimpleItemChildClick(H holder, T model, View view, int position);
}

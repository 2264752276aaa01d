package com.quatevex.ui.uibase.adapter.recycler.listener;

import android.view.View;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;

/**
 * Base of the item click listeners: every kind of click comes once by adapter position and once
 * with the typed holder and model; subclasses forward the one they need.
 */
public abstract class SimpleClickListener<T, H extends BaseViewHolder> {

    public abstract void onItemClick(BaseRecyclerAdapter adapter, View view, int position);

    protected abstract void onItemHolderClick(H holder, T model, View view, int position);

    public abstract void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);

    protected abstract void onItemHolderChildClick(H holder, T model, View view, int position);

    public abstract void onItemLongClick(BaseRecyclerAdapter adapter, View view, int position);

    protected abstract void onItemHolderLongClick(H holder, T model, View view, int position);

    public abstract void onItemChildLongClick(BaseRecyclerAdapter adapter, View view, int position);

    protected abstract void onItemChildHolderLongClick(H holder, T model, View view, int position);
}

package com.quatevex.ui.uibase.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row of a {@link BaseRecyclerAdapter}. The layout is inflated and {@link #initView(View)} runs
 * inside the constructor; {@link #updateView(Object, int)} binds an item. Used as is, it shows a
 * given view (header layout, rows of unknown type).
 *
 * @param <T> item type
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context mContext;
    private BaseRecyclerAdapter mAdapter;

    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    protected BaseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        initView(itemView);
    }

    /**
     * Finds the row's views; called once, from the constructor.
     */
    protected void initView(View itemView) {
    }

    /**
     * Binds the item at position (index in the adapter's data).
     */
    public void updateView(T t, int position) {
    }

    /**
     * The adapter that created this row, or null before it is attached.
     */
    public BaseRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    void attachAdapter(BaseRecyclerAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Clicks on the child view go to the adapter's OnItemChildHolderClickListener.
     */
    protected void addOnClickListener(@IdRes int viewId) {
        View view = itemView.findViewById(viewId);
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    mAdapter.dispatchItemChildClick(BaseViewHolder.this, v);
                }
            }
        });
    }
}

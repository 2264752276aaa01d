/*
 * Maps RecyclerView positions onto three regions: at most one header row holding a vertical
 * LinearLayout of added views, the data rows, and a load-more footer. getItemCount,
 * getItemViewType and onBindViewHolder split positions by the header count (0 or 1) and the data
 * size, and the footer exists only while getLoadMoreViewCount returns 1. Binding the footer in its
 * default state while idle calls requestLoadMore. The caller ends each page with loadMoreComplete,
 * loadMoreFail or loadMoreEnd. Row and child clicks are turned into data indexes before they reach
 * the listeners.
 */
package com.quatevex.ui.uibase.adapter;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quatevex.ui.uibase.adapter.holder.MiniStateHolder;
import com.quatevex.ui.uibase.adapter.holder.StateHolder;
import com.quatevex.ui.uibase.adapter.holder.bean.MiniStateBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of T with an optional header layout and a load-more footer.
 * Positions handed to holders and listeners are indexes in the data, without the header.
 *
 * @param <T> item type
 * @param <K> holder type
 */
public abstract class BaseRecyclerAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Kept apart from the StateHolder types -1001 to -1005 and from the default data type 0, so a
     * data row type must not reuse it.
     */
    private static final int HEADER_VIEW = -2001;

    /**
     * After setData this is the caller's own list, so direct edits to it need a notify call from
     * the caller.
     */
    private List<T> mData = new ArrayList<>();
    private LinearLayout mHeaderLayout;
    /**
     * Used to post work after the current pass and by disableLoadMoreIfNotFullPage; set by
     * bindToRecyclerView or by the first setOnLoadMoreListener.
     */
    private RecyclerView mRecyclerView;

    private OnItemHolderClickListener mItemHolderClickListener;
    private OnItemChildHolderClickListener mItemChildHolderClickListener;

    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    /**
     * True from requestLoadMore until complete, fail or end; it stops autoLoadMore and a rebind of
     * the footer from asking for a second page.
     */
    private boolean mLoading;
    /**
     * Set by loadMoreEnd(true); it hides the footer until setData clears it.
     */
    private boolean mLoadMoreEndGone;
    /**
     * Load-more is held off because the rows do not fill the list.
     */
    private boolean mNotFullPage;
    /**
     * One state object for the footer; every footer bind shows this instance.
     */
    private final MiniStateBean mLoadMoreState = new MiniStateBean();

    /**
     * Creates the holder of a data row.
     */
    protected abstract K createBaseViewHolder(ViewGroup parent);

    /**
     * Data row view type; single-type adapters use 0.
     */
    protected int getDefItemViewType(int dataPosition) {
        return 0;
    }

    /**
     * Creates the holder of a data row of viewType.
     */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent);
    }

    //<editor-fold desc="data">
    /**
     * Shows list (kept, not copied) and resets the load-more state.
     */
    public void setData(List<T> list) {
        // A null list becomes an empty one, so getData and getItemCount never see null.
        mData = list == null ? new ArrayList<T>() : list;
        // A new data set starts with an idle footer in its default state, ready to request the
        // next page.
        mLoading = false;
        mLoadMoreEndGone = false;
        mNotFullPage = false;
        mLoadMoreState.setState(MiniStateBean.STATE_DEFAULT);
        // Full refresh, since every row and the footer's presence may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    public int getDataCount() {
        return mData.size();
    }

    public T getItem(int dataPosition) {
        // Out-of-range indexes give null instead of throwing, e.g. getItem(-1) or
        // getItem(getDataCount()).
        return dataPosition >= 0 && dataPosition < mData.size() ? mData.get(dataPosition) : null;
    }

    public void addData(@NonNull T data) {
        mData.add(data);
        // Adapter position is header count plus data index; with a header and 3 items after the
        // add, the new row is at 1 + 3 - 1 = 3.
        notifyItemInserted(getHeaderLayoutCount() + mData.size() - 1);
    }

    public void addData(@IntRange(from = 0) int position, @NonNull T data) {
        // position must lie in 0..size, or List.add throws IndexOutOfBoundsException before any
        // notify.
        mData.add(position, data);
        notifyItemInserted(getHeaderLayoutCount() + position);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        mData.addAll(newData);
        // The range starts after the old rows; with a header, 4 items and 2 added, size is 6, so
        // it starts at 1 + 6 - 2 = 5 with count 2.
        notifyItemRangeInserted(getHeaderLayoutCount() + mData.size() - newData.size(), newData.size());
    }

    public void addData(@IntRange(from = 0) int position, @NonNull Collection<? extends T> newData) {
        mData.addAll(position, newData);
        notifyItemRangeInserted(getHeaderLayoutCount() + position, newData.size());
    }
    //</editor-fold>

    //<editor-fold desc="header">
    /**
     * Adds view to the header layout above the data rows.
     */
    public void addHeaderView(View view) {
        // Only the first call creates the layout and inserts row 0; later views join the same row
        // and no notify is sent.
        boolean first = mHeaderLayout == null;
        if (first) {
            mHeaderLayout = new LinearLayout(view.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(view);
        if (first) {
            notifyItemInserted(0);
        }
    }

    public int getHeaderLayoutCount() {
        // The header is one row however many views it holds.
        return mHeaderLayout == null ? 0 : 1;
    }
    //</editor-fold>

    //<editor-fold desc="load more">
    /**
     * Turns load-more on; listener is called when the footer comes into view.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        // No notify is sent here, and an earlier recycler view is kept.
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        // Keeps the current not-full-page flag.
        setLoadMoreFlags(enable, mNotFullPage);
    }

    private void setLoadMoreFlags(boolean enable, boolean notFullPage) {
        // Footer presence is compared before and after, so only a real change is notified; e.g.
        // with the footer shown, setEnableLoadMore(false) removes the row at header + size.
        boolean old = getLoadMoreViewCount() == 1;
        mLoadMoreEnable = enable;
        mNotFullPage = notFullPage;
        boolean now = getLoadMoreViewCount() == 1;
        if (old && !now) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (!old && now) {
            // A newly inserted footer starts in the default state, so its bind asks for a page.
            mLoadMoreState.setState(MiniStateBean.STATE_DEFAULT);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /**
     * Requests the next page at once, without waiting for the footer to show.
     */
    public void autoLoadMore() {
        // Does nothing while the footer is absent or a page is already loading.
        if (getLoadMoreViewCount() == 0 || mLoading) {
            return;
        }
        requestLoadMore();
    }

    public void loadMoreComplete() {
        // Complete, fail and end are ignored while no footer is shown.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // notifyItemChanged rebinds the footer; if it is still on screen, the default state with
        // mLoading false makes onBindViewHolder ask for the next page right away.
        mLoadMoreState.setState(MiniStateBean.STATE_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // The fail state does not request on bind; only a tap on the footer retries.
        mLoadMoreState.setState(MiniStateBean.STATE_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * No more data.
     *
     * @param gone true: remove the footer, false: show the "no more data" footer
     */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        if (gone) {
            int position = getLoadMoreViewPosition();
            // The flag is set before the remove is notified, so getItemCount already leaves the
            // footer out.
            mLoadMoreEndGone = true;
            notifyItemRemoved(position);
        } else {
            // The end state keeps the footer but never requests, since only the default state
            // does.
            mLoadMoreState.setState(MiniStateBean.STATE_END);
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /**
     * Holds load-more off until the data changes (setData) when, after layout, all rows fit in
     * the list.
     */
    public void disableLoadMoreIfNotFullPage() {
        // Needs a known recycler view with a LinearLayoutManager; otherwise nothing changes.
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        final LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // The footer is hidden at once, so no request fires while the rows are measured.
        setLoadMoreFlags(mLoadMoreEnable, true);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Full means some row is cut off; with 10 rows, no header, and rows 0 to 9 fully
                // visible, 9 + 1 < 10 is false and the footer stays hidden, but with the last full
                // row at 6, 7 < 10 brings it back.
                boolean full = manager.findFirstCompletelyVisibleItemPosition() > 0
                        || manager.findLastCompletelyVisibleItemPosition() + 1 < getItemCount();
                if (full) {
                    setLoadMoreFlags(mLoadMoreEnable, false);
                }
            }
        });
    }

    private int getLoadMoreViewCount() {
        // The footer needs a listener, load-more enabled, no end-gone, a full page and page data.
        if (mLoadMoreListener == null || !mLoadMoreEnable || mLoadMoreEndGone || mNotFullPage || !hasPageData()) {
            return 0;
        }
        return 1;
    }

    /**
     * Whether the data holds rows that a next page would follow; only then is the load-more row shown.
     */
    protected boolean hasPageData() {
        return !mData.isEmpty();
    }

    private int getLoadMoreViewPosition() {
        // The footer always comes right after the last data row.
        return getHeaderLayoutCount() + mData.size();
    }

    private void requestLoadMore() {
        // The state changes before any notify, so the rebound footer shows loading and its bind
        // does not request again.
        mLoading = true;
        mLoadMoreState.setState(MiniStateBean.STATE_LOADING);
        if (mRecyclerView != null) {
            // Posted because this can run inside onBindViewHolder, where RecyclerView throws
            // IllegalStateException on a notify during layout.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(getLoadMoreViewPosition());
                    mLoadMoreListener.onLoadMoreRequested();
                }
            });
        } else {
            // Without a recycler view, the listener is called at once and the footer view is not
            // refreshed.
            mLoadMoreListener.onLoadMoreRequested();
        }
    }
    //</editor-fold>

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Also wins over the view passed to setOnLoadMoreListener, which only fills an empty
        // field.
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    //<editor-fold desc="RecyclerView.Adapter">
    @Override
    public int getItemCount() {
        // For example, a header, 5 items and a shown footer give 1 + 5 + 1 = 7.
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and 5 items, position 0 is the header, 1 to 5 are data 0 to 4, and 6 is
        // the footer.
        int header = getHeaderLayoutCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        int dataPosition = position - header;
        if (dataPosition < mData.size()) {
            return getDefItemViewType(dataPosition);
        }
        return StateHolder.LOAD_MORE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            // The same header layout is reused by every header holder; it is detached first
            // because a view can have only one parent.
            if (mHeaderLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            }
            return new BaseViewHolder<Object>(mHeaderLayout);
        }
        if (viewType == StateHolder.LOAD_MORE) {
            BaseViewHolder holder = new MiniStateHolder(parent);
            // The footer holder gets no attachAdapter, so it sends no child clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the failed footer retries the same page.
                    if (mLoadMoreState.getState() == MiniStateBean.STATE_FAIL) {
                        requestLoadMore();
                    }
                }
            });
            return holder;
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        // Lets addOnClickListener in the holder reach dispatchItemChildClick.
        holder.attachAdapter(this);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so rows inserted or removed after binding
                // give no stale index; -1 and out-of-range values are ignored.
                int position = getDataPosition(holder);
                if (mItemHolderClickListener != null && position >= 0 && position < mData.size()) {
                    mItemHolderClickListener.onItemClick(holder, mData.get(position), v, position);
                }
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Branches on the holder's own type rather than on the position.
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW) {
            // The header shows its own views and has nothing to bind.
            return;
        }
        if (viewType == StateHolder.LOAD_MORE) {
            holder.updateView(mLoadMoreState, position);
            // This is what starts a page load: the footer bound in its default state while idle.
            if (mLoadMoreState.getState() == MiniStateBean.STATE_DEFAULT && !mLoading) {
                requestLoadMore();
            }
            return;
        }
        int dataPosition = position - getHeaderLayoutCount();
        // Holders get the data index, not the adapter position.
        holder.updateView(mData.get(dataPosition), dataPosition);
    }
    //</editor-fold>

    //<editor-fold desc="click">
    /**
     * Raw listener, so a listener typed on a subtype of T fits.
     */
    public void setOnItemHolderClickListener(OnItemHolderClickListener listener) {
        mItemHolderClickListener = listener;
    }

    public void setOnItemChildHolderClickListener(OnItemChildHolderClickListener listener) {
        mItemChildHolderClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        // Same index mapping and bounds check as a row click.
        int position = getDataPosition(holder);
        if (mItemChildHolderClickListener != null && position >= 0 && position < mData.size()) {
            mItemChildHolderClickListener.onItemChildClick(holder, mData.get(position), view, position);
        }
    }

    private int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // NO_POSITION (-1) stays -1; otherwise the header is taken off, e.g. adapter position 3
        // with a header gives data index 2.
        return position == RecyclerView.NO_POSITION ? -1 : position - getHeaderLayoutCount();
    }
    //</editor-fold>

    public interface OnItemHolderClickListener<T, VH extends BaseViewHolder> {
        /**
         * position is the index in the adapter's data.
         */
        void onItemClick(VH holder, T data, View view, int position);
    }

    public interface OnItemChildHolderClickListener<T, VH extends BaseViewHolder> {
        void onItemChildClick(VH holder, T data, View childView, int position);
    }

    public interface RequestLoadMoreListener {
        /**
         * Called from requestLoadMore; answer with loadMoreComplete, loadMoreFail or loadMoreEnd,
         * which clear the loading flag.
         */
        void onLoadMoreRequested();
    }
}

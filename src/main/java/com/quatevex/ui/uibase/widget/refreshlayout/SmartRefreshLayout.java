/*
 * Turns vertical drags on a single content view into refresh and load-more requests.
 * onInterceptTouchEvent claims a gesture from its direction and the content's scroll edges, and
 * onTouchEvent then feeds half of each finger move into setOffset, which shifts content, header
 * and footer together. On release, onRelease either springs back or calls startRefresh or
 * startLoadMore, which hold the offset at the indicator height and notify the listener. The
 * mRefreshing, mLoading and mNoMoreData flags block new starts until the page calls the matching
 * finish method, which animates the offset back to zero.
 */
package com.quatevex.ui.uibase.widget.refreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevex.ui.uibase.utils.DensityUtils;
import com.quatevex.ui.uibase.widget.refreshlayout.api.RefreshLayout;
import com.quatevex.ui.uibase.widget.refreshlayout.listener.OnLoadMoreListener;
import com.quatevex.ui.uibase.widget.refreshlayout.listener.OnRefreshListener;

/**
 * Pull-to-refresh container around one content view (first child in the layout). Pulling down at
 * the top shows the refresh header, pulling up at the end shows the load-more footer; past their
 * height a release starts the refresh or load-more, which the page ends with finishRefresh /
 * finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /**
     * Share of finger travel that moves the views: a 200 px pull moves everything 100 px, so
     * reaching the ready state takes twice the indicator height of finger travel.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Duration in ms of every offset animation, whether it springs back or settles at an indicator
     * height.
     */
    private static final int ANIM_DURATION = 250;

    /**
     * First child from the layout XML; while it is null, onInterceptTouchEvent never claims a
     * gesture.
     */
    private View mContent;
    /**
     * Header and footer are built in the constructor with their idle, ready and working texts, and
     * are added as children in onFinishInflate.
     */
    private Indicator mHeader;
    private Indicator mFooter;
    /**
     * Scaled minimum finger travel, in px, before a move counts as a pull.
     */
    private final int mTouchSlop;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    /**
     * Off by default and read only by the RecyclerView scroll listener, so it does nothing for
     * other content types.
     */
    private boolean mEnableAutoLoadMore;
    private boolean mEnableScrollContentWhenLoaded;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    /**
     * mRefreshing and mLoading are set by the start methods and cleared only by the finish calls;
     * while either is true, canRefresh and canLoadMore both refuse.
     */
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * Set by finishLoadMoreWithNoMoreData and cleared only by startRefresh.
     */
    private boolean mNoMoreData;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    /**
     * Y of ACTION_DOWN; the slop test measures total travel from here.
     */
    private float mDownY;
    /**
     * Y of the previous move, so each move adds only its new travel to mOffset.
     */
    private float mLastY;
    /**
     * Returning this from onInterceptTouchEvent is what routes the following events to
     * onTouchEvent.
     */
    private boolean mDragging;
    /**
     * Fixed when the drag is claimed: true for a header pull, false for a footer pull.
     */
    private boolean mDraggingDown;
    /**
     * Offset of header, content and footer: positive while pulled down, negative while pulled up.
     */
    private float mOffset;
    /**
     * Kept so that a new animation can cancel the running one, leaving only one animation driving
     * setOffset.
     */
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Arguments are the idle, ready and working texts, in that order.
        mHeader = new Indicator(context, "下拉刷新", "释放立即刷新", "正在刷新...");
        mFooter = new Indicator(context, "上拉加载更多", "释放立即加载", "正在加载...");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the two addView calls, so index 0 is still the XML child.
        mContent = getChildAt(0);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 is a scroll toward the end, and canScrollVertically(1) false means
                    // the end is reached; canLoadMore refuses repeats until finishLoadMore clears
                    // mLoading.
                    if (dy > 0 && mEnableAutoLoadMore && canLoadMore() && !mContent.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super places all children; the two calls below then move header and footer out of sight.
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // Header just above the top edge, footer just below the bottom edge; the offset moves them in.
        mHeader.layout(0, -mHeader.getMeasuredHeight(), width, 0);
        mFooter.layout(0, height, width, height + mFooter.getMeasuredHeight());
    }

    //<editor-fold desc="touch">
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Resets mDragging so a gesture never inherits the previous gesture's claim.
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Needs the content at its top (canScrollVertically(-1) false); with a 16 px slop,
                // a move 20 px below the down point qualifies. A footer pull needs the content at
                // its end, and with mEnableLoadMoreWhenContentNotFull false it also needs content
                // that can scroll upward, which a list short enough to fit cannot.
                if (dy > mTouchSlop && canRefresh() && !mContent.canScrollVertically(-1)) {
                    mDragging = true;
                    mDraggingDown = true;
                } else if (dy < -mTouchSlop && canLoadMore() && !mContent.canScrollVertically(1)
                        && (mEnableLoadMoreWhenContentNotFull || mContent.canScrollVertically(-1))) {
                    mDragging = true;
                    mDraggingDown = false;
                }
                // Updated before the claim too, so the first offset step counts only travel since
                // the last move, not the slop already passed.
                mLastY = ev.getY();
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN keeps later moves coming here when no child took the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // Example: mOffset 40, finger 30 px further down, new offset 40 + 30 * 0.5 =
                    // 55.
                    float offset = mOffset + (ev.getY() - mLastY) * DRAG_RATE;
                    // A drag stays on the side it started on.
                    setOffset(mDraggingDown ? Math.max(offset, 0) : Math.min(offset, 0));
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // mDragging is cleared first, so setOffset calls from the release animation no
                    // longer switch the ready texts.
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * With a 60 px header, releasing at 55 animates back to 0 and releasing at 70 starts a
     * refresh; an offset of exactly 0 does nothing.
     */
    private void onRelease() {
        if (mOffset > 0) {
            if (mOffset >= mHeader.getHeight()) {
                startRefresh();
            } else {
                animateOffsetTo(0);
            }
        } else if (mOffset < 0) {
            if (-mOffset >= mFooter.getHeight()) {
                startLoadMore();
            } else {
                animateOffsetTo(0);
            }
        }
    }
    //</editor-fold>

    private boolean canRefresh() {
        // Either operation in progress blocks both, so a refresh and a load-more never overlap.
        return mEnableRefresh && !mRefreshing && !mLoading;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mRefreshing && !mLoading && !mNoMoreData;
    }

    private void startRefresh() {
        // Flags are set before notifying, so a finishRefresh called inside onRefresh clears them
        // and its animation to 0 cancels the one started here.
        mRefreshing = true;
        // A refresh starts the data over, so the footer returns to idle and pull-up works again.
        mNoMoreData = false;
        mFooter.setIdle();
        mHeader.setWorking();
        animateOffsetTo(mHeader.getHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mLoading = true;
        mFooter.setWorking();
        // The negative target holds the footer fully in view above the bottom edge.
        animateOffsetTo(-mFooter.getHeight());
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        mContent.setTranslationY(offset);
        mHeader.setTranslationY(offset);
        mFooter.setTranslationY(offset);
        // Ready texts change only during a user drag with nothing running, so a working text is
        // never overwritten.
        if (mDragging && !mRefreshing && !mLoading) {
            mHeader.setReady(offset >= mHeader.getHeight());
            // A no-more-data footer keeps its message while pulled.
            if (!mNoMoreData) {
                mFooter.setReady(-offset >= mFooter.getHeight());
            }
        }
    }

    private void animateOffsetTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current offset, so an interrupted animation carries on without a jump.
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    //<editor-fold desc="API">
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /**
     * true: load more as soon as the list is scrolled to its end, without pulling.
     */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    /**
     * true: after a load-more the content scrolls by the footer height to show the new rows.
     */
    public SmartRefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        mEnableScrollContentWhenLoaded = enabled;
        return this;
    }

    /**
     * false: no pull-up load-more while the content does not fill the layout.
     */
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /**
     * Shows the header and starts a refresh as if pulled by the user.
     */
    public boolean autoRefresh() {
        if (!canRefresh()) {
            return false;
        }
        // Deferred with post, so startRefresh and the listener run later on the UI thread rather
        // than inside this call.
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // Cleared first so new gestures are accepted at once, even while the header slides back.
        mRefreshing = false;
        mHeader.setIdle();
        animateOffsetTo(0);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        // Remembered so the scroll below happens only when a load was actually running.
        boolean wasLoading = mLoading;
        mLoading = false;
        mFooter.setIdle();
        animateOffsetTo(0);
        if (success && wasLoading && mEnableScrollContentWhenLoaded) {
            // Scrolls by the distance the footer covered, bringing rows added under it into view.
            mContent.scrollBy(0, mFooter.getHeight());
        }
        return this;
    }

    /**
     * Ends the load-more and shows "no more data"; no further load-more until the next refresh.
     */
    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        // Must run first, because its setIdle would overwrite the message set below.
        finishLoadMore(true);
        mNoMoreData = true;
        mFooter.setText("没有更多数据了");
        return this;
    }
    //</editor-fold>

    /**
     * Header / footer: a progress bar shown while working and a text for the pull state.
     */
    private static class Indicator extends LinearLayout {
        private final ProgressBar mProgress;
        private final TextView mText;
        private final String mIdleText;
        private final String mReadyText;
        private final String mWorkingText;

        Indicator(Context context, String idleText, String readyText, String workingText) {
            super(context);
            mIdleText = idleText;
            mReadyText = readyText;
            mWorkingText = workingText;
            setGravity(Gravity.CENTER);
            // One 15 dp value pads top and bottom and, halved, separates text from spinner; the
            // resulting height is what onRelease compares the pull with.
            int padding = (int) DensityUtils.dpToPx(15, context);
            setPadding(0, padding, 0, padding);
            int size = (int) DensityUtils.dpToPx(20, context);
            mProgress = new ProgressBar(context);
            mProgress.setVisibility(GONE);
            addView(mProgress, new LayoutParams(size, size));
            mText = new TextView(context);
            mText.setPadding(padding / 2, 0, 0, 0);
            mText.setText(idleText);
            addView(mText);
        }

        void setIdle() {
            mProgress.setVisibility(GONE);
            mText.setText(mIdleText);
        }

        /**
         * Changes only the text; the progress bar stays hidden in the idle and ready states.
         */
        void setReady(boolean ready) {
            mText.setText(ready ? mReadyText : mIdleText);
        }

        void setWorking() {
            mProgress.setVisibility(VISIBLE);
            mText.setText(mWorkingText);
        }

        void setText(String text) {
            mProgress.setVisibility(GONE);
            mText.setText(text);
        }
    }
}

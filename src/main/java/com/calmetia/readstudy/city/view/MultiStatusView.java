/*
 * A FrameLayout holds one content view plus up to four alternative views (loading, empty, error,
 * net) and shows only the one that matches the current state. State views come from styled
 * attributes in init or from setViewForState, while every addView path lets isValidContentView
 * claim the first other child as the content view. setViewState records the new state, calls
 * setView to hide the other views and show the chosen one, optionally with a fade, and then
 * notifies the StateListener. Content must exist before the view is attached, because
 * onAttachedToWindow throws without it and only then applies the starting state.
 */
package com.calmetia.readstudy.city.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calmetia.readstudy.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

public class MultiStatusView extends FrameLayout {

    /**
     * 多状态视图
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewState {

        /**
         * STATE_NONE is never shown itself: getView returns null for it, and setView treats it
         * like content.
         */
        int STATE_NONE = -1;
        int STATE_CONTENT = 0;
        int STATE_ERROR = 1;
        int STATE_EMPTY = 2;
        int STATE_LOADING = 3;
        int STATE_NET = 4;
    }

    /**
     * After setView, only one of these is visible; any but mContentView may stay null if its state
     * is never used.
     */
    private View mContentView;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View mNetView;

    private LayoutInflater mInflater;

    /**
     * Off unless styled attribute index 0 or setAnimateLayoutChanges turns it on; when on, setView
     * fades out the previous view and fades in the new one.
     */
    private boolean mAnimateViewChanges = false;

    /**
     * init replaces this with the state read from attributes, defaulting to STATE_CONTENT.
     */
    private int mViewState = ViewState.STATE_NONE;

    /**
     * Optional; setViewState calls it only after the views have been switched.
     */
    @Nullable
    private StateListener mListener;

    public MultiStatusView(Context context) {
        this(context, null);
    }

    public MultiStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MultiStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Fades the old view from alpha 1 to 0 over 250 ms, then hides it, restores its alpha to 1 and
     * fades the current view in over another 250 ms. With no old view, as on first attach or after
     * setViewForState, the current view is shown at once.
     */
    private void animateLayoutChange(@Nullable final View hidingView) {

        if (hidingView == null) {
            getShownView().setVisibility(View.VISIBLE);
        } else { // hiding view
            // setView has just hidden this view, so it is made visible again for the fade-out to
            // be seen.
            hidingView.setVisibility(View.VISIBLE);
            ObjectAnimator outAnim = ObjectAnimator.ofFloat(hidingView, "alpha", 1f, 0f)
                    .setDuration(250);
            outAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    hidingView.setVisibility(View.GONE);
                    hidingView.setAlpha(1f);
                    // getShownView is read when the fade-out ends, so a state change made during
                    // the first 250 ms decides which view fades in.
                    getShownView().setVisibility(View.VISIBLE);
                    ObjectAnimator inAnim = ObjectAnimator.ofFloat(getShownView(),
                            "alpha", 0f, 1f)
                            .setDuration(250);
                    inAnim.start();
                }
            });
            outAnim.start();
        }
    }

    private View getShownView() {
        View view = getView(mViewState);
        // Falls back to the content view for STATE_NONE or for a state that has no view assigned.
        return view != null ? view : mContentView;
    }

    private void init(AttributeSet attrs) {
        mInflater = LayoutInflater.from(getContext());

        TypedArray array = getContext()
                .obtainStyledAttributes(attrs, R.styleable.MultiStatusView);

        // Styleable indices used here: 3 loading, 1 empty, 2 error, 4 net layout, 5 starting
        // state, 0 animate flag. A missing layout attribute yields -1, and that state's view stays
        // null.
        int loadingViewResId = array.getResourceId(3, -1);
        if (loadingViewResId > -1) {
            // The field is set before addView so isValidContentView recognises the child as a
            // state view and does not take it as content.
            mLoadingView = mInflater.inflate(loadingViewResId, this, false);
            addView(mLoadingView, mLoadingView.getLayoutParams());
        }

        int emptyViewResId = array.getResourceId(1, -1);
        if (emptyViewResId > -1) {
            mEmptyView = mInflater.inflate(emptyViewResId, this, false);
            addView(mEmptyView, mEmptyView.getLayoutParams());
        }

        int errorViewResId = array.getResourceId(2, -1);
        if (errorViewResId > -1) {
            mErrorView = mInflater.inflate(errorViewResId, this, false);
            addView(mErrorView, mErrorView.getLayoutParams());
        }

        int netViewResId = array.getResourceId(4, -1);
        if (netViewResId > -1) {
            mNetView = mInflater.inflate(netViewResId, this, false);
            addView(mNetView, mNetView.getLayoutParams());
        }

        // Values outside 0 to 4 fall to the default branch and become STATE_NONE, which later
        // displays as content.
        int viewState = array.getInt(5, ViewState.STATE_CONTENT);

        mAnimateViewChanges = array.getBoolean(0, false);

        switch (viewState) {
            case ViewState.STATE_CONTENT:
                mViewState = ViewState.STATE_CONTENT;
                break;
            case ViewState.STATE_ERROR:
                mViewState = ViewState.STATE_ERROR;
                break;
            case ViewState.STATE_EMPTY:
                mViewState = ViewState.STATE_EMPTY;
                break;
            case ViewState.STATE_LOADING:
                mViewState = ViewState.STATE_LOADING;
                break;
            case ViewState.STATE_NET:
                mViewState = ViewState.STATE_NET;
                break;
            default:
                mViewState = ViewState.STATE_NONE;
                break;
        }

        // Releases the TypedArray after every value has been read; nothing may be read from it
        // afterwards.
        array.recycle();
    }

    /**
     * A child becomes content only if no content view exists yet (or it is that same view) and it
     * is none of the four state views. The first plain child therefore wins, and later ones are
     * added without changing mContentView.
     */
    private boolean isValidContentView(View view) {
        if (mContentView != null && mContentView != view) {
            return false;
        }
        return view != mLoadingView
                && view != mErrorView
                && view != mEmptyView
                && view != mNetView;
    }

    /**
     * Works from mViewState; oldViewState only picks the view to fade out. Each branch requires
     * its target view and throws NullPointerException naming it otherwise, hides the other views,
     * then shows the target directly or through animateLayoutChange.
     */
    private void setView(int oldViewState) {
        switch (mViewState) {
            case ViewState.STATE_ERROR:
                Objects.requireNonNull(mErrorView, "Error View");
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }
                if (mNetView != null) {
                    mNetView.setVisibility(View.GONE);
                }
                if (mAnimateViewChanges) {
                    animateLayoutChange(getView(oldViewState));
                } else {
                    mErrorView.setVisibility(View.VISIBLE);
                }
                break;
            case ViewState.STATE_EMPTY:
                Objects.requireNonNull(mEmptyView, "Empty View");
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }
                if (mNetView != null) {
                    mNetView.setVisibility(View.GONE);
                }
                if (mAnimateViewChanges) {
                    animateLayoutChange(getView(oldViewState));
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                break;
            case ViewState.STATE_LOADING:
                Objects.requireNonNull(mLoadingView, "Loading View");
                if (mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }
                if (mNetView != null) {
                    mNetView.setVisibility(View.GONE);
                }
                if (mAnimateViewChanges) {
                    animateLayoutChange(getView(oldViewState));
                } else {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
                break;
            case ViewState.STATE_NET:
                Objects.requireNonNull(mNetView, "net View");
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }
                if (mAnimateViewChanges) {
                    animateLayoutChange(getView(oldViewState));
                } else {
                    mNetView.setVisibility(View.VISIBLE);
                }
                break;
            case ViewState.STATE_CONTENT:
            // Content and any other value, including STATE_NONE, share this branch, so an unset
            // state still shows the content view.
            default:
                Objects.requireNonNull(mContentView, "Content View");
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }
                if (mNetView != null) {
                    mNetView.setVisibility(View.GONE);
                }
                if (mAnimateViewChanges) {
                    animateLayoutChange(getView(oldViewState));
                } else {
                    mContentView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Every addView and addViewInLayout overload runs the same content check, because children can
     * arrive through any of them.
     */
    @Override
    public void addView(View child) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        super.addView(child, width, height);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        return super.addViewInLayout(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params,
                                      boolean preventRequestLayout) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    /**
     * Returns the view for a state, or null for STATE_NONE, unknown values and states whose view
     * was never set.
     */
    @Nullable
    public View getView(int state) {
        switch (state) {
            case ViewState.STATE_EMPTY:
                return mEmptyView;
            case ViewState.STATE_ERROR:
                return mErrorView;
            case ViewState.STATE_LOADING:
                return mLoadingView;
            case ViewState.STATE_NET:
                return mNetView;
            case ViewState.STATE_CONTENT:
                return mContentView;
            default:
                return null;
        }
    }

    public int getViewState() {
        return mViewState;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A missing content view is reported as IllegalArgumentException at attach time, before
        // any state is applied.
        if (mContentView == null) {
            throw new IllegalArgumentException("Content view is not defined");
        }
        // Passing STATE_NONE as the old state means nothing fades out; the state chosen in init is
        // simply shown.
        setView(ViewState.STATE_NONE);
    }

    /**
     * Toggle the animation of views on state change.
     *
     * @param animate <code>true</code> if you want an animation on state change, <code>false</code> otherwise.
     */
    public void setAnimateLayoutChanges(boolean animate) {
        // Affects only later state switches; a running fade is not stopped.
        mAnimateViewChanges = animate;
    }

    public void setStateListener(StateListener stateListener) {
        mListener = stateListener;
    }

    public void setViewForState(View view, int viewState) {
        setViewForState(view, viewState, false);
    }

    /**
     * Replaces the view for one state: the previous one is removed, the field is assigned before
     * addView so the content check classifies the new child correctly, and the display is
     * refreshed. An unknown state changes nothing but that refresh.
     */
    public void setViewForState(View view, @ViewState int viewState, boolean switchToState) {
        switch (viewState) {
            case ViewState.STATE_CONTENT:
                if (mContentView != null) {
                    removeView(mContentView);
                }
                // Setting the field first lets isValidContentView see the same view and accept it
                // as content.
                mContentView = view;
                addView(view);
                break;
            case ViewState.STATE_ERROR:
                if (mErrorView != null) {
                    removeView(mErrorView);
                }
                mErrorView = view;
                addView(view);
                break;
            case ViewState.STATE_EMPTY:
                if (mEmptyView != null) {
                    removeView(mEmptyView);
                }
                mEmptyView = view;
                addView(view);
                break;
            case ViewState.STATE_LOADING:
                if (mLoadingView != null) {
                    removeView(mLoadingView);
                }
                mLoadingView = view;
                addView(view);
                break;
            case ViewState.STATE_NET:
                if (mNetView != null) {
                    removeView(mNetView);
                }
                mNetView = view;
                addView(view);
                break;
            default:
                break;
        }
        // Refreshes for the unchanged mViewState without a fade-out, since getView(STATE_NONE) is
        // null; if the replaced view belongs to the current state, the new one is shown at once.
        setView(ViewState.STATE_NONE);
        if (switchToState) {
            // Runs after the refresh, so the move to the new state fades from the current view and
            // notifies the listener only if the state actually differs.
            setViewState(viewState);
        }
    }

    public void setViewForState(@LayoutRes int layoutResId, int viewState) {
        setViewForState(layoutResId, viewState, false);
    }

    public void setViewForState(@LayoutRes int layoutResId, @ViewState int viewState,
                                boolean switchToState) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(getContext());
        }

        // Inflated with this as parent to get matching layout params but not attached, because
        // setViewForState adds it itself.
        setViewForState(mInflater.inflate(layoutResId, this, false), viewState, switchToState);
    }

    public void setViewState(@ViewState int viewState) {
        // Setting the current state again is ignored: no view changes and no listener call.
        if (viewState != mViewState) {
            final int oldViewState = mViewState;
            mViewState = viewState;
            // Views switch before the listener runs; for example, going from STATE_LOADING to
            // STATE_CONTENT with animation on fades the loading view out, fades content in, and
            // calls onStateChanged(0) right away without waiting for the fade.
            setView(oldViewState);

            if (mListener != null) {
                mListener.onStateChanged(mViewState);
            }
        }
    }

    public interface StateListener {

        void onStateChanged(@ViewState int newState);
    }
}

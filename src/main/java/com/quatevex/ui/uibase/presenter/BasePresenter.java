/*
 * Binds a view (an Activity or support Fragment) through a soft reference, creates its model
 * lazily, and logs each lifecycle callback under the subclass's simple name. onAttach must run
 * first: it stores the view, builds the model and records whether the host is an Activity, and
 * then onCreate caches the application context. Page tracking pairs onResume with onPause for
 * Activity hosts, and onUserVisible with onUserVisibleHint for any host, timing the span between
 * them. onDestroy flags the model destroyed and releases the view, after which getView returns
 * null.
 */
package com.quatevex.ui.uibase.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.quatevex.ui.uibase.inter.IBaseView;
import com.quatevex.ui.uibase.inter.IStatistics;
import com.quatevex.ui.uibase.model.DefaultModel;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.quatevex.ui.uibase.utils.Assertions;
import com.quatevex.ui.uibase.utils.LogUtils;

import java.lang.ref.SoftReference;

/**
 * Description: <br>
 * presenter&statistics<br>
 */
public abstract class BasePresenter<T extends IBaseView, M extends IBaseModel> implements IBasePresenter<T>, IStatistics {
    private final String tag = getClass().getSimpleName();

    protected boolean destroyed = false;
    /**
     * A soft reference lets the view be collected under memory pressure, so getView can return
     * null even before onDestroy; trackPage checks for this.
     */
    private SoftReference<T> viewRef;
    private M model;
    private Context context;
    /**
     * Set in onAttach; while it is false, getActivity resolves the Activity through the view's
     * context.
     */
    private boolean isActivity;
    /**
     * Wall-clock millis stamped when tracking starts; reportPageDuration subtracts it from the
     * time at page end.
     */
    private long pageStartTime;

    protected abstract M createModel();

    private void releaseView() {
        this.destroyed = true;
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public boolean isAlive() {
        return isDestroyed() || getView() != null;
    }

    /**
     * 当前的View是否是Activity
     * 详情{@link #onAttach(IBaseView)}
     */
    public final boolean isHostActivity() {
        return isActivity;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * An Activity host is cast directly, and a Fragment host is reached through its context. Any
     * Throwable, such as a null view after release or a context that is not an Activity, goes to
     * handleError and null is returned.
     */
    public Activity getActivity() {
        try {
            if (isHostActivity()) {
                return (Activity) getView();
            }
            return (Activity) getView().getContext();
        } catch (Throwable e) {
            handleError(e);
        }
        return null;
    }

    protected void handleError(Throwable e) {
        //do nothing
    }

    public Context getAppContext() {
        return context;
    }

    /**
     * Returns early when the view is gone, so a released presenter reports nothing. At end it also
     * reports the duration: resumed at 1000 ms and paused at 4500 ms gives 3500.
     */
    private void trackPage(boolean isStart) {
        if (getView() == null) {
            return;
        }
        boolean needCountPage = getView().enabledPageAutoCount();
        String viewCName = getView().buildClassName();
        String trackTag = isStart ? "start" : "end";
        log("[onPage]:page is [" + trackTag + "] need page:[" + needCountPage + "];name:" + viewCName);
        if (isStart) {
            onPageStart(needCountPage, viewCName);
        } else {
            onPageEnd(needCountPage, viewCName);
            reportPageDuration(needCountPage, viewCName);
        }
    }

    private void endPageTrack() {
        trackPage(false);
    }

    private void startPageTrack() {
        trackPage(true);
    }

    private void reportPageDuration(boolean needCountPage, String viewCName) {
        startPageDuration(needCountPage, viewCName, System.currentTimeMillis() - pageStartTime);
    }

    /**
     * Builds the model once and reuses it; if createModel yields null, a DefaultModel is
     * substituted and an error is logged, so the result is never null.
     */
    @NonNull
    public final M getModel() {
        if (model != null) {
            return model;
        } else {
            model = createModel();
            if (model == null) {
                Log.e(tag, "===> used DefaultModel!!!");
                model = (M) new DefaultModel();
            }
        }
        return model;
    }

    @Override
    public final T getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    @Override
    public void initData() {
        log("[initData]");
    }

    protected void log(final String msg) {
        LogUtils.log(tag, msg);
    }

    @Override
    public void onAttach(T view) {
        final boolean assertAT = view instanceof Activity;
        final boolean assertAF = view instanceof Fragment;
        // Requires the view to be an Activity or a support-library Fragment.
        Assertions.assertFalse(!assertAT && !assertAF, view + " is must BaseActivity or BaseFragment");
        this.viewRef = new SoftReference<>(view);
        this.model = getModel();
        this.isActivity = assertAT;
        log("[onAttach] view:" + view + ";model:" + model);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {
        log("[onActivityResult]requestCode:" + requestCode + ";resultCode:" + resultCode + ";data:" + data);
    }

    @Override
    public void onCreate() {
        log("[onCreate]");
        // Depends on an attached view; if called before onAttach, getView is null and this throws
        // NullPointerException.
        this.context = getView().getContext().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        log("[onDestroy]" + getView());
        // Flags the model so its own work can check isDestroyed, then drops the view reference.
        getModel().notifyDestroy(true);
        releaseView();
    }

    @Override
    public void onDetach() {
        log("[onDetach]");
    }

    @Override
    public void onEvent(String name) {
        log("[onEvent]:" + name);
    }

    @Override
    public void onPageEnd(boolean needCountPage, String viewCName) {
        log("[onPageEnd]:" + viewCName);
    }

    @Override
    public void onPageStart(boolean needCountPage, String viewCName) {
        log("[onPageStart]:" + viewCName);
    }

    @Override
    public void onPause() {
        log("[onPause]:");
        // Only Activity hosts track on pause and resume; other hosts depend on the visibility
        // callbacks.
        if (isHostActivity()) {
            endPageTrack();
        }
    }

    @Override
    public void onRestart() {
        log("[onRestart]");
    }

    @Override
    public void onResume() {
        log("[onResume]");
        if (isHostActivity()) {
            // Stamped before startPageTrack so the matching pause measures from this moment.
            pageStartTime = System.currentTimeMillis();
            startPageTrack();
        }
    }

    @Override
    public void onSaveInstanceState(Object outState) {
        log("[onSaveInstanceState]Bundle:" + outState);
    }

    @Override
    public void onStart() {
        log("[onStart]");
    }

    @Override
    public void onStop() {
        log("[onStop]:");
    }

    @Override
    public void onUserVisible() {
        log("[onUserVisible]");
        // Unlike onResume, this does not check isHostActivity.
        pageStartTime = System.currentTimeMillis();
        startPageTrack();
    }

    @Override
    public void onUserVisibleHint() {
        log("[onUserVisibleHint]");
        endPageTrack();
    }

    @Override
    public void runThread(Runnable action) {
        new Thread(action).start();
    }

    @Override
    public void runUiThreadOnActivity(Runnable action) {
        // Skips posting when there is no host Activity or it is finishing; getActivity is resolved
        // again on each of these calls.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(action);
    }

    /**
     * The third argument carries the elapsed milliseconds computed in reportPageDuration.
     */
    @Override
    public void startPageDuration(boolean needCountPage, String viewCName, long pageStartTime) {
        log("[startPageDuration]:" + viewCName + " is start time:" + pageStartTime);
    }

}

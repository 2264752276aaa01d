/*
 * Builds a common page frame for a fragment: an optional toolbar inflated from a ViewStub, the
 * subclass layout placed in a container, and a status-layout overlay over that container or a
 * chosen view. A typed presenter is created lazily, attached when the host is attached, and told
 * about lifecycle events, mostly before the matching super call. Resume, pause, user-visible hints
 * and hidden changes all pass through one synchronized setter that fires the visible or invisible
 * hooks only when the state changes, and schedules initLazyData once, posted to the root view.
 * Toolbar, status, dialog and toast calls go to a ToolBarView or an ActivityViewDelegate, and the
 * toolbar setters return null when there is no toolbar. Most lifecycle steps catch Throwable and
 * pass it to a handler that rethrows it in debug builds and reports it otherwise.
 */
package com.quatevex.ui.uibase.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.constant.DebugConfig;
import com.quatevex.ui.uibase.exception.SzyUiBaseCatchException;
import com.quatevex.ui.uibase.inter.IBaseFragmentView;
import com.quatevex.ui.uibase.inter.OnToolBarClickListener;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.quatevex.ui.uibase.presenter.DefaultPresenter;
import com.quatevex.ui.uibase.utils.FragmentLauncher;
import com.quatevex.ui.uibase.utils.LogUtils;
import com.quatevex.ui.uibase.utils.UIBaseUtils;
import com.quatevex.ui.uibase.view.DefaultStatusLayout;
import com.quatevex.ui.uibase.view.ActivityViewDelegate;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusRetryClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutConfig;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * T is the presenter type; subclasses supply getLayoutResId and initPresenter, and when
 * initPresenter returns null a DefaultPresenter is used as T.
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements IBaseFragmentView, OnToolBarClickListener {
    public static int ADAPTATION_16_9 = 2;
    public static int ADAPTATION_4_3 = 1;
    /**
     * Starts as the 16:9 value and is overwritten by initView from the screen's aspect ratio, so
     * reading it before onViewCreated gives the default.
     */
    protected int adaptation = ADAPTATION_16_9;
    private String TAG = getClass().getSimpleName();
    /**
     * Set only in onDestroy and never in onDestroyView; it guards the progress dialog calls and
     * the posted lazy-data runnable.
     */
    private boolean isViewDestroy = false;
    /**
     * Last visibility state seen by setUserVisible; onDestroyView resets it to false, so the next
     * visible event after the view is rebuilt counts as a new transition.
     */
    private boolean isVisible = false;
    /**
     * Never reset, so initLazyData is scheduled at most once per fragment instance, even if the
     * view is destroyed and rebuilt.
     */
    private boolean isInitLazyData = false;
    private boolean isFragmentVisible = true;
    /**
     * Weak reference to the host activity set in onAttachToContext; getContext and getBaseActivity
     * read it, so both return null before attach or after the activity is garbage collected.
     */
    private Reference<Activity> mViewRef;
    private View mRootView;
    private View mTopBarView;
    private FrameLayout mChildContainerLayout;
    /**
     * Either the bundle restored under the "bundle" key or the fragment arguments; onCreate fills
     * it and onSaveInstanceState writes it back.
     */
    private Bundle mBundle;
    private Object mDataIn;
    /**
     * Makes the presenter's onCreate and initData run once per view; onDestroyView clears it, so
     * they run again when the view is recreated.
     */
    private boolean isInit;
    private T mPresenter;

    private ToolBarView mCommonToolbarView;
    /**
     * Written only by onFragmentPageShow and onFragmentPageHide, and read for visibility only when
     * isUsedFragmentShow returns true.
     */
    private boolean isFragmentShow;


    /**
     * 实际的内容view，可能是整个Activity中的content
     */
    @NonNull
    public ActivityViewDelegate getViewDelegate() {
        // Creates the delegate on first use if onCreateView has not made one yet, then re-attaches
        // the presenter when it reports it is not alive, so any status, dialog or toast call may
        // trigger presenter.onAttach(this).
        if (mComponentView == null) {
            mComponentView = new ActivityViewDelegate(getContext());
        }
        checkPresenterViewSafe();
        return mComponentView;
    }

    /**
     * 实际的内容view，可能是整个Activity中的content
     */
    private ActivityViewDelegate mComponentView;

    /**
     * Runs at the start of onCreateView: bundle extras reach the subclass before any view exists,
     * and a fresh delegate replaces any earlier one, including one made by getViewDelegate before
     * the view was created or one from a previous view.
     */
    private void initBaseCommonComponentView() {
        Bundle bundle = this.getBundle();
        if (bundle != null) {
            this.getBundleExtras(bundle);
        }

        this.mComponentView = new ActivityViewDelegate(getContext());
        log("[initComponentView]mTipView:" + this.mComponentView);
        // Hook that runs once the new delegate exists but before any layout is inflated.
        this.initCommonComponentView();
    }

    /**
     * 初始化扩展的View
     */
    protected void initCommonComponentView() {
    }

    @Override
    public Bundle getBundle() {
        return mBundle;
    }

    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public String buildClassName() {
        return getClass().getName();
    }

    /**
     * Final, so subclasses shape the view only through hooks. A non-null initCustomRootView result
     * is returned as is, which skips the toolbar, the container and the status overlay, so
     * mChildContainerLayout is never looked up and getCommonToolBarView is null unless that custom
     * view holds a view with the toolbar id.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            View customRootView;
            log("[onCreateView]:" + mRootView);
            initBaseCommonComponentView();
            customRootView = initCustomRootView();
            mRootView = customRootView;
            if (customRootView != null) {
                return mRootView;
            }
            long startTime = System.currentTimeMillis();
            // mRootView is null here, because the custom root it was just given was null.
            if (mRootView == null) {
                log("[onCreateView]enabledVisibleToolBar:" + enabledVisibleToolBar() +
                        ";isShowCustomToolbar:" + isShowCustomToolbar());
                mRootView = inflater.inflate(R.layout.activity_base, container, false);
                ViewStub vs_toolbar = mRootView.findViewById(R.id.vs_toolbar);
                mChildContainerLayout = mRootView.findViewById(R.id.fl_container);

                if (enabledVisibleToolBar()) {
                    // A non-zero custom toolbar layout takes priority over the white or blue
                    // layout that getToolBarLayoutResId picks from initCommonToolBarBg.
                    vs_toolbar.setLayoutResource(isShowCustomToolbar() ? getCustomToolBarLayoutResId() : getToolBarLayoutResId());
                    mTopBarView = vs_toolbar.inflate();
                }
                // The subclass layout is attached inside fl_container, so views from
                // getLayoutResId sit below the toolbar in the base layout.
                inflater.inflate(getLayoutResId(), mChildContainerLayout, true);

                // Must come after the subclass layout is inflated, because a non-zero
                // getCoverStatusLayoutResId is looked up among those views.
                initStatusLayoutCoverView();
            }
            log("BaseFragment 布局 inflate time:" + (System.currentTimeMillis() - startTime));
            return mRootView;
        } catch (Throwable e) {
            // In debug builds this rethrows, so the line below is reached only when the throwable
            // was reported, and it may then return a null or half-built root view.
            _catchThrowable(true, e);
        }
        return mRootView;
    }

    /**
     * 是否使用自定义Toolbar
     */
    private boolean isShowCustomToolbar() {
        // A custom toolbar id of 0 means none, so the stock layout is used.
        return getCustomToolBarLayoutResId() != 0;
    }

    /**
     * The status layout covers the view with id getCoverStatusLayoutResId, or the whole content
     * container when that id is 0; if the id is not found, no status view is built and an error is
     * logged.
     */
    private void initStatusLayoutCoverView() {
        int coverStatusLayoutResId = getCoverStatusLayoutResId();
        View statusLayoutCoverView;
        if (coverStatusLayoutResId != 0) {
            // Searches the whole root view, so the cover target can also be in the toolbar, not
            // only in the subclass layout.
            statusLayoutCoverView = getRootView().findViewById(coverStatusLayoutResId);
        } else {
            statusLayoutCoverView = mChildContainerLayout;
        }
        Log.d("status layout", "status layout cover container view " + statusLayoutCoverView);
        if (statusLayoutCoverView != null) {
            buildStatusView(statusLayoutCoverView);
        } else {
            Log.e("status layout", "status layout cover container view is null");
        }
    }

    /**
     * 初始化该页面是否是自定义的View,默认为否
     */
    protected View initCustomRootView() {
        return null;
    }


    /**
     * 绑定状态布局覆盖的容器View，并应用状态布局配置
     *
     * @param contentView 状态布局覆盖的容器View
     */
    protected void buildStatusView(View contentView) {
        // Binds the cover view first, then lets the subclass adjust the delegate's builder. If the
        // config has no retry listener, a listener that calls both statusLayoutRetry overloads is
        // set on the delegate before the config is applied.
        log("[buildStatusView]contentView：" + contentView);
        getViewDelegate().setCoverView(contentView);
        StatusLayoutConfig.CustomLayout mConfigBuilder = buildCustomStatusLayoutView(getViewDelegate().getStatusLayoutBuilder());
        if (mConfigBuilder.getRetryClickListener() == null) {
            getViewDelegate().setRetryClickListener(new OnStatusRetryClickListener() {
                @Override
                public void onClickRetry(View v, StatusLayoutType status) {
                    statusLayoutRetry(v, status);
                }

                @Override
                public void onClickRetry(View v) {
                    statusLayoutRetry(v);
                }
            });
        }


        getViewDelegate().applyStatusLayout(mConfigBuilder);
    }

    @Override
    public StatusLayoutConfig.CustomLayout buildCustomStatusLayoutView(StatusLayoutConfig.CustomLayout config) {
        return config;
    }

    @Override
    public void statusLayoutRetry(View v) {

    }

    /**
     * Called by the default retry listener together with the status type, so a subclass can tell
     * which status layout was tapped.
     */
    public void statusLayoutRetry(View v, StatusLayoutType status) {
    }

    @Override
    public void showLoadingLayout() {
        getViewDelegate().showLoadingLayout();
    }

    @Override
    public void showLoadErrorLayout() {
        getViewDelegate().showLoadErrorLayout();
    }

    @Override
    public void showNetErrorLayout() {
        getViewDelegate().showNetErrorLayout();
    }

    @Override
    public void showEmptyLayout() {
        getViewDelegate().showEmptyLayout();
    }


    @Override
    public void showCustomLayout(@LayoutRes int customLayoutID,
                                 OnStatusCustomClickListener customOnViewClickListener, @IdRes int... clickViewIDs) {
        getViewDelegate().showCustomLayout(customLayoutID, customOnViewClickListener, clickViewIDs);
    }

    @Override
    public void hideStatusLayout() {
        getViewDelegate().hideLoadingLayout();
    }

    public DefaultStatusLayout getDefaultNetErrorLayout() {
        return getViewDelegate().getDefaultNetErrorLayout();
    }

    public DefaultStatusLayout getDefaultEmptyLayout() {
        return getViewDelegate().getDefaultEmptyLayout();
    }

    public DefaultStatusLayout getDefaultLoadErrorLayout() {
        return getViewDelegate().getDefaultLoadErrorLayout();
    }

    public void setProgressDialogHideLoadTextView(boolean isHide) {
        getViewDelegate().setProgressDialogHideLoadTextView(isHide);
    }

    public void setProgressDialogCancel(boolean cancelableTouchOutSizeFlag, boolean cancelableFlag) {
        getViewDelegate().setProgressDialogCancel(cancelableTouchOutSizeFlag, cancelableFlag);
    }

    public TextView getProgressDialogText() {
        return getViewDelegate().getProgressDialogText();
    }

    /**
     * On API 17 and later the activity's destroyed state is used, on older versions only its
     * finishing state; with no activity attached it returns false, so onViewCreated carries on.
     */
    private boolean isActivityDestroyed() {
        Activity activity = getActivity();
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 17) {
                return activity.isDestroyed();
            } else {
                return activity.isFinishing();
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // If the activity is already gone, toolbar setup, initView and initData are all skipped.
        // Otherwise they run in that order, so initData sees the adaptation value that initView
        // computed.
        super.onViewCreated(view, savedInstanceState);
        try {
            if (isActivityDestroyed()) {
                log("onViewCreated fragment刚创建，Activity就destroy了！");
                return;
            }
            initCommonToolBar();
            initView(getRootView(), savedInstanceState);
            initData();

        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    public void initCommonToolBar() {
        // Null when the toolbar is disabled or a custom toolbar layout has no view with this id,
        // and every toolbar setter then returns null. mRootView must be set, or this throws into
        // the catch in onViewCreated.
        mCommonToolbarView = mRootView.findViewById(R.id.toolBarView);
        log("[initToolBar] toolbarView:" + mCommonToolbarView);
        if (!hasCommonToolBar()) {
            return;
        }
        mCommonToolbarView.setToolBarClickListener(this);
        /**
         * 左侧返回按钮是否显示由enabledDefaultBack()决定
         */
        setToolBarViewVisible(enabledDefaultBack(), ToolBarView.ViewType.LEFT_IMAGE);
    }

    protected ToolBarView getCommonToolBarView() {
        return mCommonToolbarView;
    }

    private boolean hasCommonToolBar() {
        return mCommonToolbarView != null;
    }

    @ColorRes
    private int getStatusBarColor() {
        return 0;
    }


    @Override
    public ToolBarView setToolBarViewVisible(boolean isShow, ToolBarView.ViewType... viewTypes) {
        // Returns the ToolBarView so calls can be chained; without a toolbar it returns null, so
        // chained calls must check for it.
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setToolBarViewVisible(isShow, viewTypes);
        }
        return null;
    }


    @Override
    public void onClickToolBarView(View v, ToolBarView.ViewType eventType) {
        // Only the left image is handled, and only when enabledDefaultBack is true; clicks on any
        // other toolbar part do nothing unless a subclass overrides this.
        switch (eventType) {
            case LEFT_IMAGE:
                if (enabledDefaultBack()) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public ToolBarView.ToolBarBg initCommonToolBarBg() {
        // Read by getToolBarLayoutResId while onCreateView runs, so an override must not depend on
        // state set after view creation.
        return ToolBarView.ToolBarBg.BLUE;
    }

    @Override
    public ToolBarView setToolBarBackgroundColor(@ColorRes int color) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setToolBarBackgroundColor(color);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarTitle(CharSequence resourceId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setCenterText(resourceId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarTitle(@StringRes int resourceId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setCenterText(resourceId);
        }
        return null;
    }

    /**
     * 显示toollbar分割线
     */
    public ToolBarView setToolBarBottomLineVisible(boolean showBottomLine) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().showBottomLine(showBottomLine);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarLeftText(@StringRes int resourceId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setLeftText(resourceId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarRightText(@StringRes int resourceId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setRightText(resourceId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarLeftImage(@DrawableRes int resourceId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setLefImage(resourceId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarRightImage(@DrawableRes int resourceId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setRightImage(resourceId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarCenterImage(@DrawableRes int resourceId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setCenterImage(resourceId);
        }
        return null;
    }

    public ToolBarView setToolBarRightText(CharSequence resourceId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setRightText(resourceId);
        }
        return null;
    }

    public ToolBarView setToolBarLeftText(CharSequence resourceId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setLeftText(resourceId);
        }
        return null;
    }

    @Override
    public void onEnterWithData(Object data) {
        // Stores whatever is passed, including null; getDataIn returns the latest value.
        this.mDataIn = data;
    }

    @Override
    public void onBackWithData(Object data) {
    }

    public Object getDataIn() {
        return mDataIn;
    }

    @Override
    public Context getContext() {
        return getBaseActivity();
    }

    public Activity getBaseActivity() {
        if (mViewRef != null)
            return mViewRef.get();
        return null;
    }

    @Override
    public void onBackPressed() {
        try {
            // The back press is forwarded only when the host is a BaseActivity; any other host
            // makes this a no-op.
            if (getBaseActivity() != null && getBaseActivity() instanceof BaseActivity) {
                getBaseActivity().onBackPressed();
            }
        } catch (Throwable e) {
            _catchThrowable(false, e);
        }
    }

    @Override
    public void onDetach() {
        // The presenter is told before super.onDetach; getPresenter creates a presenter here if
        // none exists yet.
        getPresenter().onDetach();
        super.onDetach();
        log("[onDetach]");
    }

    /**
     * Sorts the screen by the ratio of its longer side to its shorter side. For example, 1920x1080
     * gives 1.778, which is above 1.555, so 16:9; 1024x768 gives 1.333, so 4:3; portrait 1080x1920
     * also gives 1.778 through the second branch. A square screen gives 1.0, which is 4:3. If both
     * sizes come back as 0, 0/0 is NaN, the comparison is false and the result is 16:9. Overrides
     * must call super to keep this value.
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        // 根据屏幕大小设定布局 当前 宽16：9 ，高4:3

        float h = deviceWidth(rootView.getContext());
        float v = deviceHeight(rootView.getContext());

        if (h > v) {
            // 宽大于高  正常情况

            float proportion = h / v;

            Log.i("AiStudyLog", "BaseFragment->initView() 1  proportion=" + proportion);

            if (proportion <= 1.555f) {
                adaptation = ADAPTATION_4_3;

            } else {
                // 正常比例
                adaptation = ADAPTATION_16_9;

            }

        } else {
            //  高大于宽 特殊情况

            float proportion = v / h;

            Log.i("AiStudyLog", "BaseFragment->initView() 2  proportion=" + proportion);

            if (proportion <= 1.555f) {
                adaptation = ADAPTATION_4_3;

            } else {
                // 正常比例
                adaptation = ADAPTATION_16_9;

            }
        }

    }

    /**
     * Pixel width from the context's current display metrics, which follow the current
     * orientation; any exception, including a null context, is printed and 0 is returned.
     */
    public int deviceWidth(Context context) {
        try {
            DisplayMetrics displayMetrics = context.getResources()
                    .getDisplayMetrics();
            return displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Same as deviceWidth but for height, and it also returns 0 when the lookup fails.
     */
    public int deviceHeight(Context context) {
        try {
            DisplayMetrics displayMetrics = context.getResources()
                    .getDisplayMetrics();
            return displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initLazyData() {

    }

    @Override
    public final View getRootView() {
        return mRootView;
    }

    /**
     * Layout placed inside the container by onCreateView; not used when initCustomRootView returns
     * a view.
     */
    protected abstract int getLayoutResId();

    /**
     * 获取当前页面的Presenter，initPresenter()返回null时使用DefaultPresenter
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public final T getPresenter() {
        // Created on first call. initPresenter is asked again only while it keeps returning null,
        // and a fallback DefaultPresenter is used in that case. The unchecked cast means that if T
        // is narrower than DefaultPresenter, the failure shows up where the caller uses the result
        // as T.
        if (mPresenter != null)
            return mPresenter;
        if ((mPresenter = initPresenter()) == null) {
            // 如果找不到就用默认的
            Log.e(TAG, "===> used DefaultPresenter!!!");
            mPresenter = (T) new DefaultPresenter();
        }
        return mPresenter;
    }

    /**
     * 根据Toolbar背景返回对应的布局
     */
    @Override
    public final int getToolBarLayoutResId() {
        // WHITE and BLUE map to their own layouts and any other value falls back to blue; a null
        // background makes the enum switch throw NullPointerException.
        switch (initCommonToolBarBg()) {
            case WHITE:
                return R.layout.include_common_white_toolbar;
            case BLUE:
                return R.layout.include_common_bule_toolbar;
        }
        return R.layout.include_common_bule_toolbar;
    }

    @Override
    @IdRes
    public int getCoverStatusLayoutResId() {
        // 0 means the status layout covers the whole content container; any other id is looked up
        // in the root view.
        return 0;
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        // 0 means no custom toolbar; any other value replaces the stock toolbar layout in
        // onCreateView.
        return 0;
    }

    protected View getTopToolBar() {
        return mTopBarView;
    }

    protected abstract T initPresenter();

    public void checkPresenterViewSafe() {
        // Called on every getViewDelegate access, so the presenter is attached again whenever it
        // reports that its view is not alive.
        if (getPresenter().isAlive()) {
            // view still alive
        } else {
            attachPresenter();
        }
    }

    private void attachPresenter() {
        getPresenter().onAttach(this);
    }

    /**
     * 高版本 在onAttachToContext
     *
     * @param context
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        // On API 23 and later only this overload does the attach work, and on older versions only
        // the Activity overload does, so onAttachToContext runs once per attach either way.
        super.onAttach(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            onAttachToContext(context);
    }

    /**
     * 低版本 在onAttachToContext
     *
     * @param context
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            onAttachToContext(context);

    }

    /**
     * The context is cast to Activity, so a host that is not an Activity throws
     * ClassCastException, which goes to _catchThrowable. initPresenter therefore runs during
     * attach, before onCreate and before any view exists.
     */
    protected void onAttachToContext(Context context) {
        try {
            mViewRef = new WeakReference<>((Activity) context);
            mPresenter = getPresenter();
            log("[onAttach] presenter after:" + mPresenter);
            attachPresenter();
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A restored state takes priority over the arguments; if the saved state has no
            // "bundle" entry, mBundle becomes null. With no saved state and no arguments, an empty
            // bundle is used, so getBundleExtras still runs.
            if (savedInstanceState != null) {
                mBundle = savedInstanceState.getBundle("bundle");
            } else {
                mBundle = getArguments() == null ? new Bundle() : getArguments();
            }
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same "bundle" key that onCreate reads, so extras carry over a recreate;
        // a null mBundle saves nothing.
        if (mBundle != null) {
            outState.putBundle("bundle", mBundle);
        }
        super.onSaveInstanceState(outState);
    }


    protected void log(final String args) {
        // Tags every line with the concrete subclass name so that logs from several pages can be
        // told apart.
        LogUtils.print("BaseFragment", getClass().getSimpleName() + " " + args);
    }

    @Override
    public boolean enabledDefaultBack() {
        return false;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    @Override
    public boolean enabledPageAutoCount() {
        return true;
    }

    /**
     * Subclass hook that runs before the debug rethrow or the report. The flag is true from view
     * building and the visibility and lifecycle steps, and false from back presses, destroy,
     * drawable cleanup and starting a fragment.
     */
    protected void catchThrowable(boolean isUiThrowable, Throwable e) {
        e.printStackTrace();
    }

    private void _catchThrowable(boolean isUiThrowable, Throwable e) {
        // The hook always runs first. In debug builds the throwable is then wrapped and thrown out
        // of the calling lifecycle method; otherwise it is reported and swallowed, so the caller
        // goes on with partial state.
        catchThrowable(isUiThrowable, e);

        if (DebugConfig.debug) {
            throw new SzyUiBaseCatchException(e);
        } else {
            UIBaseUtils.reportThrowable(e);
        }
    }

    /**
     * Walks the tree recursively: it drops background callbacks, clears ImageView drawables, and
     * removes the children of plain ViewGroups after cleaning them. An AdapterView is left before
     * its children are touched, and a RecyclerView's children are cleaned but not removed, because
     * the adapter owns them.
     */
    protected void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        try {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }

            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            } else if (view instanceof ViewGroup) {
                if (view instanceof AdapterView) {
                    return;
                }

                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }

                if (view instanceof AbsSpinner) {
                    return;
                }
                if (view instanceof AbsListView) {
                    return;
                }
                if (view instanceof RecyclerView) {
                    return;
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Throwable e) {
            _catchThrowable(false, e);
        }
    }


    @Override
    public void onDestroy() {
        try {
            // The presenter is told first. If it throws, the destroyed flag and super.onDestroy
            // are skipped and the throwable goes to _catchThrowable.
            getPresenter().onDestroy();
            isViewDestroy = true;
            isFragmentVisible = false;
            super.onDestroy();
            log("[onDestroy]");
        } catch (Throwable e) {
            _catchThrowable(false, e);
        }
    }

    @Override
    public void refreshFragment() {
    }

    @Override
    public void onDestroyView() {
        // Only the per-view flags are reset here; isViewDestroy and isInitLazyData are kept, so
        // lazy data does not run again for a new view.
        super.onDestroyView();
        isInit = false;
        isVisible = false;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            log("[onActivityCreated]:" + getPresenter());
            // Presenter onCreate and initData run once per view, in that order, after the view has
            // been created and initData has run in onViewCreated.
            if (!isInit) {
                isInit = true;
                getPresenter().onCreate();
                getPresenter().initData();
            }
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    @Override
    public void onStart() {
        // For start, resume, pause and stop, the presenter is called before the framework's super
        // call.
        getPresenter().onStart();
        super.onStart();
        log("[onStart]");
    }

    @Override
    public void onResume() {
        getPresenter().onResume();
        super.onResume();
        try {
            log("fragment onResume:" + super.isResumed() + ";isVisible:" + super.isVisible() + ";" + "isHidden:" + super.isHidden() + ";"
                    + "getUserVisibleHint:" + super.getUserVisibleHint() + ";" + "isAdded:" + super.isAdded());
            // Visible means the page-show flag when isUsedFragmentShow is true, and otherwise the
            // framework's user-visible hint, which is true for fragments that are not inside a
            // pager.
            setUserVisible(isUsedFragmentShow() ? isFragmentShow() : getUserVisibleHint());
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }

    }

    @Override
    public void onPause() {
        getPresenter().onPause();
        super.onPause();
        try {
            log("fragment visible onPause:" + super.isResumed() + ";" + super.isVisible() + ";" + super.isHidden() + ";" + super.getUserVisibleHint() + ";" + super.isAdded());
            // Pausing always marks the page invisible, so the invisible hooks fire once if it was
            // visible.
            setUserVisible(false);
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    @Override
    public void onStop() {
        getPresenter().onStop();
        super.onStop();
        log("[onStop]");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getPresenter().onActivityResult(requestCode, resultCode, data);
        log("[onActivityResult]:requestCode=" + requestCode + ";resultCode=" + resultCode + ";data=" + data);
    }

    @Override
    public void onFragmentPageShow() {
        isFragmentShow = true;
        log(">>> onFragmentPageShow : " + this.getClass().getSimpleName());
    }

    @Override
    public void onFragmentPageHide() {
        isFragmentShow = false;
        log(" >>> onFragmentPageHide : " + this.getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            log("fragment visible setUserVisibleHint:" + super.isResumed() + ";" + super.isVisible() + ";" + super.isHidden() + ";" + super.getUserVisibleHint() + ";" + super.isAdded());
            // This can run before attach. setUserVisible returns early while the presenter is
            // still null, and the next onResume sets the real state.
            setUserVisible(isUsedFragmentShow() ? isFragmentShow() : isVisibleToUser);
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            log("fragment visible onHiddenChanged:" + super.isResumed() + ";" + super.isVisible() + ";" + super.isHidden() + ";" + super.getUserVisibleHint() + ";" + super.isAdded());
            // When the page-show flag is not in use, a page counts as visible while it is not
            // hidden.
            setUserVisible(isUsedFragmentShow() ? isFragmentShow() : !hidden);
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    public boolean isFragmentShow() {
        return isFragmentShow;
    }

    /**
     * When this returns true, the three visibility events ignore their own arguments and use
     * isFragmentShow. onFragmentPageShow and onFragmentPageHide only set the flag, so the change
     * takes effect on the next resume, pause, hint or hidden event.
     */
    protected boolean isUsedFragmentShow() {
        return false;
    }

    /**
     * Acts only on changes. For example, resume with the hint true moves isVisible from false to
     * true and fires onUserVisible once; a second true hint does nothing; onPause then fires
     * onUserVisibleHint once. It does nothing until the presenter exists, and it is synchronized
     * on the fragment.
     */
    private synchronized void setUserVisible(boolean isUserVisible) {
        if (mPresenter == null) {
            return;
        }
        log("[setUserVisible]isUserVisible:[" + isUserVisible + "];isVisible:" + isVisible + ";" + isInit);
        if (isUserVisible) {
            if (!isVisible) {
                isVisible = true;
                isFragmentVisible = true;
                onUserVisible();
            }
        } else {
            if (isVisible) {
                isVisible = false;
                isFragmentVisible = false;
                onUserVisibleHint();
            }
        }

    }

    protected void onVisible() {
    }

    protected void onInVisible() {
    }

    /**
     * Runs when the page becomes invisible: the presenter is told first, then the subclass hook
     * onInVisible.
     */
    private void onUserVisibleHint() {
        getPresenter().onUserVisibleHint();
        log("[onUserVisibleHint]");
        onInVisible();
    }

    /**
     * Runs when the page becomes visible: presenter, then the subclass hook onVisible, then the
     * one-time lazy-data scheduling.
     */
    private void onUserVisible() {
        getPresenter().onUserVisible();
        log("[onUserVisible]");
        onVisible();
        doInitLazyData();
    }

    public boolean processBackPressed() {
        return false;
    }

    private void doInitLazyData() {
        // The flag is set before posting. If the root view is null at that moment, nothing is
        // posted and initLazyData never runs for this fragment.
        if (!isInitLazyData) {
            isInitLazyData = true;
            postInitLazyData();
        }
    }

    private void postInitLazyData() {
        if (getRootView() != null) {
            // Posting to the root view delays loading until the current main-thread work is done,
            // and the check runs again when the task runs, because the fragment or activity may
            // have been destroyed by then.
            Runnable run = new Runnable() {
                @Override
                public void run() {

                    boolean isLive = getActivity() != null && !getActivity().isFinishing();

                    if (!isViewDestroyed() && isLive) {
                        initLazyData();
                    }

                }
            };
            getRootView().post(run);
        }

    }

    public boolean isViewDestroyed() {
        return isViewDestroy;
    }

    @Override
    public String getClassNameWithParam(Object param) {
        // Joins the class name and the parameter with "#", and a null parameter gives the text
        // "null".
        return getClass().getName() + "#" + param;
    }

    public void showProgressDialog(String message) {
        // Ignored after onDestroy, so late callbacks do not touch the dialog; hideProgressDialog
        // uses the same check.
        if (!isViewDestroyed()) {
            getViewDelegate().showProgressDialog(message);
        }

    }

    @Override
    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    @Override
    public void hideProgressDialog() {
        if (!isViewDestroyed()) {
            getViewDelegate().hideProgressDialog();
        }

    }

    @Override
    public void showToast(CharSequence msg) {
        getViewDelegate().showShortToast(msg);
    }

    @Override
    public void showToast(@StringRes int resourceId) {
        getViewDelegate().showShortToast(resourceId);
    }

    public void showToastDebug(String msg) {
        // Shows the toast only when the debug flag is on; in other builds the message is dropped.
        if (DebugConfig.debug)
            showToast(msg);
    }

    public void startFragment(final Fragment toFragment) {
        // Throwables from the launch are caught here and reported as non-UI, while the
        // two-argument overload lets them reach its caller.
        try {
            startFragment(toFragment, null);
        } catch (Throwable e) {
            _catchThrowable(false, e);
        }
    }

    public void startFragment(final Fragment toFragment, final String tag) {
        FragmentLauncher.startFragment(this, toFragment, tag);
    }
}

/*
 * Base activity for an MVP screen. onCreate resolves and attaches a presenter, then builds the
 * content view in one of three ways: a layout id, a supplied root view, or the shared base layout
 * with a toolbar stub and a container frame. It then attaches status layouts to a cover view,
 * wires the toolbar and runs the subclass hooks initView, onInitViewLater, initData and a posted
 * initLazyData. Each lifecycle callback notifies the presenter before calling super. Status,
 * progress and toast calls go through a lazily created ActivityViewDelegate, which re-attaches the
 * presenter when it is no longer alive. Back presses pass through the subclass, the current
 * fragment, the fragment back stack and finally a double-press exit guard at the task root.
 */
package com.quatevex.ui.uibase.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.constant.DebugConfig;
import com.quatevex.ui.uibase.exception.SzyUiBaseCatchException;
import com.quatevex.ui.uibase.inter.IBaseActivityView;
import com.quatevex.ui.uibase.inter.OnToolBarClickListener;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.quatevex.ui.uibase.presenter.DefaultPresenter;
import com.quatevex.ui.uibase.utils.FragmentLauncher;
import com.quatevex.ui.uibase.utils.IntentBuilder;
import com.quatevex.ui.uibase.utils.KeyboardUtil;
import com.quatevex.ui.uibase.utils.LogUtils;
import com.quatevex.ui.uibase.utils.UIBaseUtils;
import com.quatevex.ui.uibase.view.ActivityViewDelegate;
import com.quatevex.ui.uibase.view.DefaultStatusLayout;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusRetryClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutConfig;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;

/**
 * Activity抽象类，结合{@link BasePresenter}，实现MVP模式，简化Activity生命周期中的回调。
 *
 * @see BasePresenter
 */

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements IBaseActivityView, OnToolBarClickListener {

    /**
     * Taken from the runtime class, so log lines name the concrete subclass rather than
     * BaseActivity.
     */
    private final String TAG = getClass().getSimpleName();


    /**
     * Filled on the first getPresenter call, either from initPresenter or with a DefaultPresenter
     * fallback, so it is non-null after that call.
     */
    private T mPresenter;

    /**
     * Owns the status layouts, progress dialog and toasts; it is created on the first
     * getViewDelegate call and bound to mActivity at that moment.
     */
    protected ActivityViewDelegate mComponentView;

    /**
     * Assigned in onCreate after super.onCreate and before the content view is built; getContext
     * and the delegate constructor read it, so calls to them belong after that point.
     */
    private Activity mActivity;

    /**
     * Set in onDestroy; hideProgressDialog, showProgressDialog and the posted lazy-data task check
     * it before touching the view delegate.
     */
    private boolean isViewDestroy = false;

    /**
     * Starts true, is cleared in onPause and onDestroy, and is set again in onResume;
     * showProgressDialog only shows a dialog while it is true.
     */
    private boolean isActivityVisible = true;

    /**
     * The fragment last pushed, or the top of the back stack found after a pop; onBackPressed asks
     * it to handle the key before any stack logic runs.
     */
    private BaseFragment mCurrentFragment;

    /**
     * Either the first child of android.R.id.content, the view from getContentRootView, or the
     * inflated base layout, depending on which content path ran; it is null if no path set
     * content, and it is cleared in onDestroy.
     */
    private View mRootView;

    /**
     * Set only on the getLayoutResId path, where it holds the subclass layout; it is also the
     * default cover view for status layouts, so on the other two paths no default cover exists.
     */
    private FrameLayout mChildContainerLayout;

    /**
     * Looked up by R.id.toolBarView after the content is set; when no such view exists every
     * toolbar setter below returns null instead of the toolbar.
     */
    private ToolBarView mToolbarView;

    /**
     * The view inflated from the toolbar stub; it stays null when enabledVisibleToolBar is false
     * or when content came from getContentViewResId or getContentRootView.
     */
    private View mTopBarView;

    /**
     * 点击两次退出的标识位
     */
    private boolean mCloseWarned;

    /**
     * 点击两次退出的提示语
     */
    private Toast closeToast;

    /**
     * 捕获异常
     *
     * @param isUiThrowable 是否是主线程Activity生命周期的异常
     * @param e             异常类型
     */
    private void _catchThrowable(boolean isUiThrowable, Throwable e) {
        // The subclass hook runs first so it can record the error, then the wrapping exception is
        // always thrown, so the hook observes failures but cannot swallow them.
        catchThrowable(isUiThrowable, e);
        throw new SzyUiBaseCatchException(e);
    }

    /**
     * 在BaseActivity#onCreate中，最先调用的方法。 可在此方法中对其他组件进行一些初始化。
     */
    protected void afterOnCreate() {

    }

    @Override
    public String buildClassName() {
        return getClass().getName();
    }

    /**
     * 默认创建一个空的{@link DefaultPresenter}, 如果子类需要使用Presenter，
     * 则需要创建相对应的Presenter，并继承{@link BasePresenter}
     *
     * @return Presenter 子类的泛型
     */
    protected abstract T initPresenter();

    /**
     * Binds this activity as the presenter's view; onCreate calls it once, and
     * checkPresenterViewSafe calls it again whenever the presenter reports it is not alive.
     */
    private void attachPresenter() {
        getPresenter().onAttach(this);
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    protected ToolBarView getCommonToolBarView() {
        return mToolbarView;
    }

    public boolean isViewDestroyed() {
        return isViewDestroy;
    }

    public boolean isActivityVisible() {
        return isActivityVisible;
    }

    public BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Receives the intent extras before any view exists; it is called only when the intent carries
     * extras, so an intent without extras never reaches this hook.
     */
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Runs in onCreate after super.onCreate and before initContentView, so the content view and
     * toolbar are not available here.
     */
    protected void initCommonComponentView() {

    }

    private void initContentView() {
        // Start time for the elapsed-time log lines in this method.
        long ttt = System.currentTimeMillis();
        final Bundle extras = getIntent().getExtras();
        if (null != getIntent().getExtras()) {
            getBundleExtras(extras);
        }

        // 是否全屏
        if (isFullScreen()) {
            // The flag is applied before any setContentView call below, so the window is
            // configured before content is attached.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The first source that yields a value wins: getContentViewResId, then getContentRootView,
        // then getLayoutResId inside the base layout. For example, a subclass returning 0, null
        // and a layout id gets the base layout with a toolbar and its layout inside fl_container.
        // If all three give 0 or null, no content view is set and mRootView stays null.
        if (0 != getContentViewResId()) {
            setContentView(getContentViewResId());
            // setContentView(int) places the layout under android.R.id.content, so its first child
            // is the inflated layout root.
            mRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            log("[getContentViewResId] mRootView:" + mRootView);
            log("[initContentView] getContentViewResId:" + (System.currentTimeMillis() - ttt));
        } else {
            View rootView = getContentRootView();
            // Assigned even when the supplied view is null; the getLayoutResId branch then
            // overwrites it with the base layout.
            mRootView = rootView;
            if (null != rootView) {
                super.setContentView(rootView);
                log("[initContentView] getContentViewResId:" + (System.currentTimeMillis() - ttt));
            } else {

                int layRes = getLayoutResId();
                if (layRes != 0) {
                    log("[initContentView]enabledVisibleToolBar:" + enabledVisibleToolBar()+";isShowCustomToolbar:"+isShowCustomToolbar());


                    // Inflated with no parent and set as the content view afterwards; the subclass
                    // layout goes into its container frame and the toolbar into its stub.
                    mRootView =  LayoutInflater.from(this).inflate(R.layout.activity_base,null,false);
                    ViewStub viewStub = (ViewStub) mRootView.findViewById(R.id.vs_toolbar);
                    mChildContainerLayout = (FrameLayout) mRootView.findViewById(R.id.fl_container);
                    if(enabledVisibleToolBar()){
                        // A non-zero custom toolbar layout takes precedence; otherwise the common
                        // white or blue toolbar is chosen by initCommonToolBarBg.
                        viewStub.setLayoutResource(isShowCustomToolbar() ? getCustomToolBarLayoutResId() : getToolBarLayoutResId());
                        mTopBarView = viewStub.inflate();
                    }
                    // attachToRoot is true, so the subclass layout becomes a child of fl_container
                    // and the return value is not needed.
                    LayoutInflater.from(this).inflate(layRes, mChildContainerLayout, true);
                    super.setContentView(mRootView);
                    log("[initContentView] inflate time:" + (System.currentTimeMillis() - ttt));

                }
            }

        }

    }

    private boolean isShowCustomToolbar() {
        // A custom toolbar is used exactly when getCustomToolBarLayoutResId is non-zero.
        return getCustomToolBarLayoutResId() != 0;
    }


    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * 获取Activity中contentView的资源ID
     *
     * @return 资源ID
     */
    @LayoutRes
    protected int getContentViewResId() {
        return 0;
    }

    protected View getContentRootView() {
        return null;
    }

    protected abstract @LayoutRes
    int getLayoutResId();


    @Override
    public final int getToolBarLayoutResId()  {
        // Final, so subclasses pick the toolbar through initCommonToolBarBg; WHITE maps to the
        // white layout and every other value, BLUE included, maps to the blue one.
        ToolBarView.ToolBarBg toolBarBg = initCommonToolBarBg();
        switch (toolBarBg) {
            case WHITE:
                return R.layout.include_common_white_toolbar;
            case BLUE:
                return R.layout.include_common_bule_toolbar;
            default:
                return R.layout.include_common_bule_toolbar;
        }
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return 0;
    }

    @Override
    @IdRes
    public int getCoverStatusLayoutResId() {
        // Zero means the status layouts cover fl_container instead of a view found by id in the
        // root view.
        return 0;
    }

    /**
     * 初始化ToolBar
     */
    private void initCommonToolBar() {
        // Runs after initContentView, because the toolbar only exists once the content view is
        // set; a custom toolbar layout without this id leaves it null and skips the setup below.
        mToolbarView = (ToolBarView) findViewById(R.id.toolBarView);
        log("[initToolBar] toolbarView:" + mToolbarView);
        if (!hasCommonToolBar()) {
            return;
        }
        getCommonToolBarView().setToolBarClickListener(this);
        // The left image is shown only when enabledDefaultBack is true; onClickToolBarView applies
        // the same condition before going back.
        setToolBarViewVisible(enabledDefaultBack(), ToolBarView.ViewType.LEFT_IMAGE);
    }

    private boolean hasCommonToolBar() {
        return mToolbarView != null ;
    }

    @Override
    public ToolBarView setToolBarViewVisible(boolean isVisible, ToolBarView.ViewType... viewType) {
        // Each toolbar setter returns the toolbar for chaining, or null when the content has no
        // common toolbar, so chained calls need a null check.
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setToolBarViewVisible(isVisible, viewType);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarTitle(@StringRes int resId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setCenterText(resId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarTitle(CharSequence title) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setCenterText(title);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarLeftImage(@DrawableRes int resId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setLefImage(resId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarLeftText(@StringRes int resId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setLeftText(resId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarCenterImage(@DrawableRes int resId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setCenterImage(resId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarRightImage(@DrawableRes int resId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setRightImage(resId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarRightText(@StringRes int resId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setRightText(resId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarBackgroundColor(@ColorRes int colorRes) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setToolBarBackgroundColor(colorRes);
        }
        return null;
    }

    protected View getTopToolBar() {
        return mTopBarView;
    }

    @Override
    public void onClickToolBarView(View v, ToolBarView.ViewType viewType) {
        // Only a left-image click is handled, and only when the default back button is enabled; it
        // goes through onBackPressed so the full back logic below applies.
        switch (viewType) {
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
        return ToolBarView.ToolBarBg.BLUE;
    }

    @Override
    public boolean enabledPageAutoCount() {
        return false;
    }

    @Override
    public void showNetErrorLayout() {
        // All status-layout calls pass through getViewDelegate, which creates the delegate on
        // first use and re-attaches the presenter if it is not alive.
        getViewDelegate().showNetErrorLayout();
    }

    public DefaultStatusLayout getDefaultNetErrorLayout() {
        return getViewDelegate().getDefaultNetErrorLayout();
    }

    @Override
    public void showLoadErrorLayout() {
        getViewDelegate().showLoadErrorLayout();
    }

    public DefaultStatusLayout getDefaultLoadErrorLayout() {
        return getViewDelegate().getDefaultLoadErrorLayout();
    }

    @Override
    public void showEmptyLayout() {
        getViewDelegate().showEmptyLayout();
    }

    public DefaultStatusLayout getDefaultEmptyLayout() {
        return getViewDelegate().getDefaultEmptyLayout();
    }


    public TextView getProgressDialogText() {
        return getViewDelegate().getProgressDialogText();
    }

    public void setProgressDialogCancel(boolean onTouchOutside, boolean backCancel) {
        getViewDelegate().setProgressDialogCancel(onTouchOutside, backCancel);
    }

    public void setProgressDialogHideLoadTextView(boolean isHide) {
        getViewDelegate().setProgressDialogHideLoadTextView(isHide);
    }

    @Override
    public void showLoadingLayout() {
        getViewDelegate().showLoadingLayout();
    }

    @Override
    public void showCustomLayout(@LayoutRes int id, OnStatusCustomClickListener listener, @IdRes int... childIds) {
        getViewDelegate().showCustomLayout(id, listener, childIds);
    }

    @Override
    public void statusLayoutRetry(View v) {

    }

    /**
     * Called by the default retry listener when the status layout reports which layout type was
     * retried.
     */
    public void statusLayoutRetry(View v, StatusLayoutType type) {

    }

    @Override
    public StatusLayoutConfig.CustomLayout buildCustomStatusLayoutView(StatusLayoutConfig.CustomLayout builder) {
        // Returns the builder unchanged; a subclass can adjust it, and buildStatusView applies
        // whatever is returned.
        return builder;
    }

    private void buildStatusView(View contentView) {
        log("[buildStatusView]contentView："+contentView);
        // getViewDelegate runs first so that mComponentView exists before the next line reads the
        // field directly.
        getViewDelegate().setCoverView(contentView);
        StatusLayoutConfig.CustomLayout customLayout = buildCustomStatusLayoutView(mComponentView.getStatusLayoutBuilder());
        // 未自定义重试监听时，默认回调statusLayoutRetry
        if (customLayout.getRetryClickListener() == null) {
            // Installed on the delegate before applyStatusLayout, so the applied layout already
            // carries this listener.
            getViewDelegate().setRetryClickListener(new OnStatusRetryClickListener() {
                @Override
                public void onClickRetry(View view, StatusLayoutType type) {
                    statusLayoutRetry(view, type);
                }

                @Override
                public void onClickRetry(View view) {
                    statusLayoutRetry(view);
                }
            });
        }
        getViewDelegate().applyStatusLayout(customLayout);
    }

    @Override
    public void hideStatusLayout() {
        // Hides both the loading layout and the progress dialog, so one call clears either kind of
        // loading indicator.
        getViewDelegate().hideLoadingLayout();
        hideProgressDialog();
    }

    @Override
    public boolean isPortrait() {
        return true;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void initData() {

    }

    public void initLazyData() {

    }

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard right after finishing, so it does not stay open over the next
        // screen.
        KeyboardUtil.hideSoftInput(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            long ttt = System.currentTimeMillis();
            log("BaseActivity onCreate 开始");

            // Only the first activity initialises the utilities with the application; later
            // activities find it set and skip this.
            if (UIBaseUtils.getApplication() == null) {
                UIBaseUtils.init(getApplication());
            }

            // Runs before super.onCreate and before mActivity, content or toolbar exist, so only
            // non-view setup belongs here.
            afterOnCreate();
            // Presenter的初始化
            mPresenter = getPresenter();
            // The presenter is resolved and attached before super.onCreate, so it is bound before
            // the rest of the framework setup runs.
            attachPresenter();

            super.onCreate(savedInstanceState);
            log("BaseActivity onCreate setRequestedOrientation = " + (System.currentTimeMillis() - ttt));

            // 保存Activity实例
            mActivity = this;
            initBaseCommonComponentView();

            log(" onCreate initContentView start ");

            initContentView();

            log(" onCreate initContentView end ");



            // The presenter's onCreate runs after the content view exists but before the status
            // layouts and the toolbar are set up.
            getPresenter().onCreate();
            // This step needs mRootView and fl_container, which initContentView sets just above.
            initStatusLayoutCoverView();
            log("BaseActivity onCreate initStatusLayoutCoverView = " + (System.currentTimeMillis() - ttt));

            initCommonToolBar();

            StatusBarUtil.i(this, getResources().getColor(R.color.white));
            // initView receives mRootView, which is null when no content path produced a view.
            initView(getRootView(), savedInstanceState);
            log("BaseActivity onCreate initView = " + (System.currentTimeMillis() - ttt));

            onInitViewLater();
            initData();

            // Posting defers initLazyData until after onCreate returns; the presenter's initData
            // below still runs synchronously, before it.
            postInitLazyData();
            getPresenter().initData();
            log("BaseActivity onCreate initData = " + (System.currentTimeMillis() - ttt));

            log("BaseActivity onCreate 结束，总时长 = " + (System.currentTimeMillis() - ttt));
        } catch (Throwable e) {
            // Any failure during creation reaches catchThrowable and is then rethrown wrapped, so
            // the activity does not continue half-built.
            _catchThrowable(true, e);
        }
    }

    private void initBaseCommonComponentView() {
        // 基础组件的初始化
        initCommonComponentView();
    }

    private void initStatusLayoutCoverView() {
        // A non-zero id covers that view inside the root; zero covers fl_container. For example,
        // returning 0 on the getContentViewResId path gives a null fl_container, so no status
        // layout is built and an error is logged.
        View contentView = null;
        int coverLayoutResId = getCoverStatusLayoutResId();
        if (coverLayoutResId != 0) {
            if (getRootView() != null) {
                // 设置了cover resource view
                contentView = getRootView().findViewById(coverLayoutResId);
            } else {
                contentView = null;
            }

        } else {
            // 默认创建使用mChildContainerLayout
            contentView = mChildContainerLayout;
        }
        Log.d("status layout", "status layout cover container view " + contentView);
        if (contentView != null) {
            buildStatusView(contentView);
        } else {
            Log.e("status layout", "status layout cover container view is null");
        }
    }

    private void postInitLazyData() {
        if (getRootView() != null) {
            Runnable initLazyDataTask = new Runnable() {
                @Override
                public void run() {
                    // The activity may finish or be destroyed before the posted task runs, so
                    // initLazyData is skipped in that case.
                    if (!isFinishing() && !isViewDestroyed()) {
                        initLazyData();
                    }
                }
            };
            // The task is posted on the root view's queue; with a null root view, initLazyData is
            // never called.
            getRootView().post(initLazyDataTask);
        }
    }

    /**
     * {@link #onCreate(Bundle)}中，initView之后调用
     */
    protected void onInitViewLater() {

    }

    @Override
    protected void onStart() {
        // In start, restart, stop, pause and resume the presenter is notified before the framework
        // callback.
        getPresenter().onStart();
        super.onStart();
        log("[onStart]");
    }

    @Override
    protected void onRestart() {
        getPresenter().onRestart();
        super.onRestart();
        log("[onRestart]");
    }

    @Override
    protected void onStop() {
        getPresenter().onStop();
        super.onStop();
        log("[onStop]");
    }

    @Override
    protected void onPause() {
        getPresenter().onPause();
        super.onPause();
        // Cleared after super.onPause, so progress dialogs requested from now until onResume are
        // not shown.
        isActivityVisible = false;
        log("[onPause]");
    }

    @Override
    protected void onResume() {
        getPresenter().onResume();
        super.onResume();
        isActivityVisible = true;
    }

    /**
     * 获取presenter实例
     *
     * @return 对应的Presenter实例
     */
    @NonNull
    public final T getPresenter() {
        // initPresenter is called at most once; a null result is replaced by a DefaultPresenter.
        if (mPresenter != null) {
            return mPresenter;
        }
        mPresenter = initPresenter();
        if (mPresenter == null) {

            Log.e(TAG, "===> used DefaultPresenter!!!");
            // The cast is unchecked, so this fallback only fits subclasses whose T accepts a
            // DefaultPresenter.
            mPresenter = (T) new DefaultPresenter();
        }
        return mPresenter;
    }

    @NonNull
    public ActivityViewDelegate getViewDelegate() {
        // Created once, with mActivity as its context.
        if (null == mComponentView) {
            mComponentView = new ActivityViewDelegate(mActivity);
        }
        // Every delegate access first re-attaches the presenter if it reports not alive, for
        // example after onDetachedFromWindow has detached it.
        checkPresenterViewSafe();
        return mComponentView;
    }

    public void checkPresenterViewSafe() {
        if (!getPresenter().isAlive()) {
            attachPresenter();
        }
    }

    /**
     * 是否启用统一的返回按钮
     *
     * @return true：启用默认的返回按钮，false:禁用返回按钮
     */
    @Override
    public boolean enabledDefaultBack() {
        return false;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public void hideProgressDialog() {
        // onDestroy calls this before setting isViewDestroy, so the dialog is still hidden during
        // destruction; afterwards the call does nothing.
        if (!isViewDestroyed()) {
            getViewDelegate().hideProgressDialog();
        }

    }

    @Override
    public void showProgressDialog() {
        // Uses a fixed default message.
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String msg) {
        // Requests made after onDestroy, or while the activity is paused, are ignored rather than
        // queued.
        if (!isViewDestroyed() && isActivityVisible()) {
            getViewDelegate().showProgressDialog(msg);
        }

    }


    /**
     * 跳转到另一个Activity
     *
     * @param newActivity 新的Activity class
     */
    @Override
    public void startActivity(Class newActivity) {
        // Each overload builds the intent through IntentBuilder, adding extras and flags only when
        // they are given.
        IntentBuilder.ofActivity(this, newActivity).startActivity();
    }

    /**
     * 跳转到另一个Activity
     *
     * @param newActivity 新的Activity class
     * @param extras      新的Activity中需要的数据
     */
    @Override
    public void startActivity(Class newActivity, Bundle extras) {
        IntentBuilder.ofActivity(this, newActivity)
                .setExtras(extras)
                .startActivity();
    }

    @Override
    public void startActivity(Class newActivity, int flag) {
        IntentBuilder.ofActivity(this, newActivity)
                .addFlags(flag)
                .startActivity();
    }

    @Override
    public void startActivity(Class newActivity, Bundle extras, int flag) {
        IntentBuilder.ofActivity(this, newActivity)
                .setExtras(extras)
                .addFlags(flag)
                .startActivity();
    }

    @Override
    public void showToast(int resId) {
        getViewDelegate().showShortToast(resId);
    }

    @Override
    public void showToast(CharSequence msg) {
        getViewDelegate().showShortToast(msg);
    }

    public void showToastDebug(String msg){
        // Shown only when the debug configuration flag is set; otherwise the message is dropped.
        if(DebugConfig.debug){
            showToast(msg);
        }
    }

    protected void log(final String msg) {
        LogUtils.d(TAG, msg);
    }

    @Override
    public final String getClassNameWithParam(Object params) {
        // Appends the parameter after a '#', so a class a.b.Home with params 3 gives "a.b.Home#3";
        // a null parameter gives "a.b.Home#null".
        return getClass().getName() + "#" + params;
    }

    /**
     * 获取页面对应的<code>fragment</code>容器layout的id
     *
     * @return 页面对应<code>fragment</code>容器layout的id
     */
    protected int getFragmentContainerId() {
        // The default 0 is what the fragment push overloads without a container id pass on, so a
        // subclass using them overrides this.
        return 0;
    }

    /**
     * 栈底连按两次返回、退出应用前调用
     */
    protected void onBackExitApp() {

    }

    /**
     * 返回键调用，默认在栈底时告警，回退两次退出应用
     */
    @Override
    public void onBackPressed() {

        // Order of handling: the subclass's processBackPressed, then the current fragment, then
        // the back stack and exit logic; the first one that consumes the key stops the rest.
        if (processBackPressed()) {
            return;
        }
        boolean needUniBack = true;
        if (mCurrentFragment != null) {
            needUniBack = !mCurrentFragment.processBackPressed();
        }
        log(" getBackStackEntryCount  " + getSupportFragmentManager().getBackStackEntryCount() + "   " + needUniBack + ";mCurrentFragment:" + mCurrentFragment);
        // 判断是否需要对应的回退逻辑
        if (!needUniBack) {
            return;
        }
        // The exit warning applies only at the root, with at most one back-stack entry and this
        // task's root activity. First press: the toast shows and the flag stays set for 1500 ms. A
        // second press within that window cancels the toast, calls onBackExitApp and then
        // doReturnBack, which finishes because the count is at most 1.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1 && isTaskRoot()) {
            if (!mCloseWarned && !TextUtils.isEmpty("再按一次退出程序")) {
                closeToast = Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
                closeToast.show();
                mCloseWarned = true;
                // The Handler is created on the thread handling the back press, so the reset runs
                // on that thread's looper after 1500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCloseWarned = false;
                    }
                }, 1500);
            } else {
                if (closeToast != null) {
                    closeToast.cancel();
                }
                onBackExitApp();
                doReturnBack();
            }
        } else {
            // Leaving the root state resets the warning, so a later press at the root starts the
            // two-press sequence again.
            mCloseWarned = false;
            doReturnBack();
        }
    }

    /**
     * 处理返回
     *
     * @return true:不作动作，false:不处理返回
     */
    protected boolean processBackPressed() {
        return false;
    }

    private void doReturnBack() {
        // With one entry or none the activity finishes instead of popping, so the last fragment is
        // never removed on its own.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            // The immediate pop makes the back-stack count read in tryToUpdateCurrentAfterPop
            // already reflect the removal.
            getSupportFragmentManager().popBackStackImmediate();
            if (tryToUpdateCurrentAfterPop()) {
                if (mCurrentFragment != null) {
                    // A back-key pop passes null; popTopFragment is the path that passes data to
                    // the fragment now on top.
                    mCurrentFragment.onBackWithData(null);
                }
            }
        }
    }

    protected void unbindDrawables(View view) {
        // Walks the tree depth-first: it clears background callbacks and image drawables, recurses
        // into view groups and then removes their children.
        if (null == view) {
            return;
        }
        try {
            if (null != view.getBackground()) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            } else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {

                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }

                if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView) && !(view instanceof RecyclerView)) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        } catch (Throwable e) {
            // Errors in the walk go through catchThrowable and are rethrown wrapped.
            _catchThrowable(false, e);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // This runs before isViewDestroy is set, since hideProgressDialog does nothing once
            // the flag is true.
            hideProgressDialog();
            getPresenter().onDestroy();
            // The flags are set before super.onDestroy, so a lazy-data task still queued on the
            // root view sees the activity as destroyed.
            isViewDestroy = true;
            isActivityVisible = false;
            super.onDestroy();
            log("[onDestroy]");
            // 需要gc的引用置空
            mRootView = null;
        } catch (Throwable e) {
            _catchThrowable(false, e);
        }
    }

    /**
     * 从窗口移除时通知Presenter解绑
     */
    @Override
    public void onDetachedFromWindow() {
        // The presenter is detached when the window goes; a later getViewDelegate call re-attaches
        // it if it then reports not alive.
        getPresenter().onDetach();
        super.onDetachedFromWindow();
    }


    public void pushFragmentToActivity(Class<? extends BaseFragment> targetFragment, Object data) {
        pushFragmentToActivity(getFragmentContainerId(), targetFragment, data);
    }

    public void pushFragmentToActivity(@IdRes int resViewId, Class<? extends BaseFragment> targetFragment, Object data) {
        try {
            // Differs from pushFragmentToBackStack only in the final flag passed to
            // FragmentLauncher; resetting mCloseWarned keeps a pending exit warning from carrying
            // over to the new fragment.
            mCurrentFragment = FragmentLauncher.pushFragment(this, resViewId, targetFragment, data, false);
            mCloseWarned = false;
        } catch (Throwable e) {
            _catchThrowable(false, e);
        }
    }

    public void pushFragmentToBackStack(Class<? extends BaseFragment> targetFragment, Object data) {
        pushFragmentToBackStack(getFragmentContainerId(), targetFragment, data);
    }

    public void pushFragmentToBackStack(@IdRes int resViewId, Class<? extends BaseFragment> targetFragment, Object data) {
        try {
            // The pushed fragment becomes mCurrentFragment at once, so the next back press asks it
            // first.
            mCurrentFragment = FragmentLauncher.pushFragment(this, resViewId, targetFragment, data, true);
            mCloseWarned = false;
        } catch (Throwable e) {
            _catchThrowable(false, e);
        }
    }

    /**
     * 销毁栈顶Fragment
     *
     * @param data 传递到下一个Fragment
     */
    public void popTopFragment(Object data) {
        // The new top fragment gets data only if entries remain after the pop; when the stack
        // becomes empty, nothing is notified.
        getSupportFragmentManager().popBackStackImmediate();
        if (tryToUpdateCurrentAfterPop()) {
            if (mCurrentFragment != null) {
                mCurrentFragment.onBackWithData(data);
            }
        }
    }

    private boolean tryToUpdateCurrentAfterPop() {
        // Returns true whenever entries remain, even if the top entry's fragment is not found or
        // is not a BaseFragment, in which case mCurrentFragment is left as it was; with an empty
        // stack it returns false and also leaves mCurrentFragment unchanged.
        FragmentManager fm = getSupportFragmentManager();
        // 此处回退动作已执行
        int size = fm.getBackStackEntryCount();

        if (size > 0) {
            FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(size - 1);
            // The entry name is used as the fragment tag, so fragments need to be added with a tag
            // equal to their back-stack name. For example, after popping B from [A, B] the size is
            // 1, and the entry named A gives the fragment tagged A.
            final Fragment fragment = fm.findFragmentByTag(backStackEntry.getName());
            if (fragment != null && fragment instanceof BaseFragment) {
                mCurrentFragment = (BaseFragment) fragment;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state into the bundle before the framework saves the view
        // state.
        getPresenter().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Receives every error caught by the try blocks above; the default does nothing, and the error
     * is rethrown wrapped whatever this hook does.
     */
    protected void catchThrowable(boolean isUiThrowable, Throwable e) {

    }
}

/*
 * Base activity for the MVP screens, adding page-path bookkeeping, lifecycle flags and stay-time
 * counting on top of BaseActivity. onCreate registers the page with PathManager and keeps the
 * returned pathId, which finish and onDestroy later hand back. onPause and onResume flip isPause
 * and drive both this page's StayTimeCounter and, once Core has a context, the app-wide one;
 * onStart and onStop drive isStop, which isActive reports. Tablets follow the sensor and get
 * onScreenChange callbacks, while phones stay portrait.
 */
package com.calmetia.readstudy.readstudybase.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.quatevex.common.Core;
import com.quatevex.common.inter.ActivityInterface;
import com.quatevex.common.statistics.UmengAnalytics;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.quatevex.common.utils.StayTimeCounter;
import com.quatevex.ui.uibase.base.BaseActivity;
import com.quatevex.ui.uibase.utils.UIBaseUtils;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.calmetia.readstudy.readstudybase.contract.BaseParentContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

/**
 * 父类BaseActivity,暂提供mvp，快速使用
 *
 * @param <T>
 */
public abstract class BaseParentActivity<T extends BaseParentPresenter> extends BaseActivity<T>
        implements BaseParentContract.IView, ActivityInterface {

    private static final String TAG = "BaseParentActivity";
    /**
     * 停留时间统计
     */
    protected StayTimeCounter stayTimeCount;
    protected Dialog dialog;

    /**
     * 本次页面在队列中的id
     */
    protected int pathId;

    private boolean isPause;
    private boolean isStop;

    @Override
    public void afterOnCreate() {
        // Orientation is requested before super.afterOnCreate so the base setup runs with the lock
        // already chosen: sensor-driven on tablets, portrait on phones.
        if (DeviceUtil.isTablet(UIBaseUtils.getApplication())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.afterOnCreate();
    }

    @Override
    public void finish() {
        // Drops this page from the PathManager chain as soon as the activity is asked to finish,
        // before onDestroy removes its path entry.
        PathManager.getInstance().removeFromChain(pathId);
        super.finish();
    }

    public int getPathId() {
        return pathId;
    }

    /**
     * 获取页面停留时间
     */
    public long getStayTime() {
        // The counter is only created on the first onPause or onResume, so a page that was never
        // resumed reports 0.
        if(stayTimeCount == null){
            return 0;
        }
        return stayTimeCount.getStayTime();
    }

    /**
     * Lazily creates the counter; synchronized so two callers can't each create one and lose the
     * other's recorded times.
     */
    protected synchronized StayTimeCounter getStayTimeCount() {
        if(this.stayTimeCount == null){
            this.stayTimeCount = new StayTimeCounter();
        }
        return this.stayTimeCount;
    }

    @Override
    public ToolBarView.ToolBarBg initCommonToolBarBg() {
        return ToolBarView.ToolBarBg.WHITE;
    }

    public boolean isActive() {
        // Active means started and not yet stopped, so a paused but still visible page counts as
        // active.
        LogUtil.logDebug(TAG, "isActive :" + !isStop);
        return !isStop;
    }

    @Override
    public boolean isDestroyed() {
        return this.isViewDestroyed();
    }

    @Override
    public boolean isPause() {
        return isPause;
    }

    public boolean isStop() {
        return isStop;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceUtil.isTablet(this)) {
            onScreenChange(newConfig);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate so pathId is already set while the base class and
        // subclasses run their create code.
        pathId = PathManager.getInstance().addPage(getClass().getSimpleName(), needPathCount());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // needPathCount is read again here, so an override must return the same value it returned
        // in onCreate for the add and remove to match.
        PathManager.getInstance().removePathBean(pathId, needPathCount());
        super.onDestroy();
    }

    /**
     * 控制是否pathcount
     */
    public boolean needPathCount() {
        return true;
    }

    @Override
    protected void onInitViewLater() {
        // A tablet that starts outside portrait gets one onScreenChange call with the current
        // configuration, because onConfigurationChanged only fires on later rotations.
        if (DeviceUtil.isTablet(UIBaseUtils.getApplication()) && getResources().getConfiguration().orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            onScreenChange(getResources().getConfiguration());
        }
        super.onInitViewLater();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        UmengAnalytics.onPause(this);
        // The page counter is paused after the framework pause; the app-wide counter is skipped
        // while Core has no context.
        getStayTimeCount().recordPause();
        //根据Core启动状态设置埋点统计暂停用户状态
        if(Core.getContext() != null){
            Core.getStayTimeCount().recordPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        //根据Core启动状态设置埋点统计下恢复用户状态
        try {
            UmengAnalytics.onResume(this);
            getStayTimeCount().recordResume();
            if(Core.getContext() != null){
                Core.getStayTimeCount().recordResume();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStop = false;
    }

    @Override
    protected void onStop() {
        // Set before super.onStop so isActive already reports false while the stop is being
        // handled.
        isStop = true;
        super.onStop();
    }

    protected void onScreenChange(Configuration newConfig) {
        // do nothing
    }

    @Override
    protected T initPresenter() {
        // Unchecked cast: a subclass whose T is a narrower presenter type must override this.
        return (T) (new BaseParentPresenter());
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }
}

/*
 * Base fragment for MVP pages, adding access to the hosting activity, a main-thread check and
 * stay-time counting. onCreate creates the StayTimeCounter, onVisible and onInVisible resume and
 * pause it while keeping the isVisible field, and getStayTime reads it. Lifecycle steps are logged
 * through LogUtil with the concrete class name.
 */
package com.calmetia.readstudy.readstudybase.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.quatevex.common.inter.ActivityInterface;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StayTimeCounter;
import com.quatevex.ui.uibase.base.BaseFragment;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.calmetia.readstudy.readstudybase.activity.BaseParentActivity;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

/**
 * 父类BaseFragment,提供mvp
 */
public abstract class BaseParentFragment<T extends BaseParentPresenter> extends BaseFragment<T> implements IBaseParentView {
    private static final String TAG = "BaseParentFragment";
    protected StayTimeCounter stayTimeCount;
    public boolean checkMainThread() {
        // False on threads without a Looper, where myLooper returns null.
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }

    public BaseParentActivity getParentActivity() {
        Context context = getContext();
        // Yields null while the fragment is detached or when the host is not a BaseParentActivity,
        // so callers must check the result.
        if (context != null && context instanceof BaseParentActivity) {
            return (BaseParentActivity) context;
        }
        return null;
    }

    public ActivityInterface getParentActivityInterface() {
        Context context = getContext();
        if (context != null && context instanceof ActivityInterface) {
            return (ActivityInterface) context;
        }
        return null;
    }

    /**
     * 获取页面停留时间
     */
    public long getStayTime() {
        // Zero until onCreate has created the counter.
        if(stayTimeCount == null){
            return 0;
        }
        return stayTimeCount.getStayTime();
    }


    protected Dialog dialog;

    @Override
    public ToolBarView.ToolBarBg initCommonToolBarBg() {
        return ToolBarView.ToolBarBg.WHITE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stayTimeCount = new StayTimeCounter();
        LogUtil.logBusinessInfo(TAG,"BaseLifeCycle","onCreate()",getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.logBusinessInfo(TAG,"BaseLifeCycle","onDestroyView()",getClass().getSimpleName());
    }

    @Override
    protected void onInVisible() {
        // Cleared before super.onInVisible and set after super.onVisible, so the field reads false
        // while either base callback runs.
        isVisible = false;
        super.onInVisible();
        // Relies on onCreate having run first, since stayTimeCount is null before that.
        stayTimeCount.recordPause();
        LogUtil.logBusinessInfo(TAG,"FragmentVisiable","onInVisible()",getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // super.isVisible() is the framework's visibility, not the isVisible field.
        LogUtil.logDebug(TAG,"BaseParent onPause  "+getClass().getSimpleName()+":visible:"+super.isVisible());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logDebug(TAG,"onResume  "+getClass().getSimpleName());
    }
    protected boolean isVisible;
    @Override
    protected void onVisible() {
        super.onVisible();
        stayTimeCount.recordResume();
        isVisible = true;
        LogUtil.logBusinessInfo(TAG,"FragmentVisiable","onVisible()",getClass().getSimpleName());
    }

    @Override
    protected T initPresenter() {
        // Unchecked cast: subclasses with a narrower presenter type T must override this.
        return (T) (new BaseParentPresenter());
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

}

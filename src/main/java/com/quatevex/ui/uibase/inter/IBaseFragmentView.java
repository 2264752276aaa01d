package com.quatevex.ui.uibase.inter;

import android.os.Bundle;

/**
 * Fragment side of {@link IBaseView}.
 */
public interface IBaseFragmentView extends IBaseView {

    /**
     * Arguments of the fragment, or the bundle restored from the saved state.
     */
    Bundle getBundle();

    /**
     * 进入页面时传入的数据
     */
    void onEnterWithData(Object data);

    /**
     * 从上层页面返回时传回的数据
     */
    void onBackWithData(Object data);

    /**
     * 刷新页面
     */
    void refreshFragment();

    /**
     * 页面第一次对用户可见后加载的数据
     */
    void initLazyData();

    void onFragmentPageShow();

    void onFragmentPageHide();
}

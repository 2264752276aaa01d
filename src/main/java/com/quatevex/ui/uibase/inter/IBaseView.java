package com.quatevex.ui.uibase.inter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import com.quatevex.ui.uibase.widget.ToolBarView;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutConfig;

/**
 * @declare 基础视图功能封装接口
 */

public interface IBaseView extends IView {

    /**
     * 是否开启基本页面统计(包含fragment的统计)
     *
     * @return boolean
     */
    boolean enabledPageAutoCount();

    /**
     * 是否开启ToolBar
     *
     * @return false 关闭系统ToolBar ，true 为开启，并且使用自定义布局
     */
    boolean enabledVisibleToolBar();

    /**
     * 自定义ToolBar资源文件
     *
     * @return
     */
    @LayoutRes
    int getCustomToolBarLayoutResId();

    /**
     * ToolBar布局资源文件
     */
    @LayoutRes
    int getToolBarLayoutResId();

    /**
     * Shows or hides the toolbar parts given in viewType. Like the other toolbar setters, it
     * returns the ToolBarView so further changes can follow.
     */
    ToolBarView setToolBarViewVisible(boolean isVisible, ToolBarView.ViewType... viewType);

    /**
     * 设置ToolBar标题
     *
     * @param resId 标题文字id
     * @return
     */
    ToolBarView setToolBarTitle(@StringRes int resId);

    /**
     * 设置ToolBar标题
     *
     * @param title 标题文本
     * @return
     */
    ToolBarView setToolBarTitle(CharSequence title);

    /**
     * 设置ToolBar左边按钮图片
     *
     * @param resId 图片资源ID
     * @return
     */
    ToolBarView setToolBarLeftImage(@DrawableRes int resId);

    /**
     * 设置ToolBar左边标题
     *
     * @param resId 资源文件ID
     * @return
     */
    ToolBarView setToolBarLeftText(@StringRes int resId);

    /**
     * 设置ToolBar中间图片
     *
     * @param resId 图片资源ID
     * @return
     */
    ToolBarView setToolBarCenterImage(@DrawableRes int resId);

    /**
     * 设置ToolBar右边按钮图片
     *
     * @param resId 图片资源ID
     * @return
     */
    ToolBarView setToolBarRightImage(@DrawableRes int resId);

    /**
     * 设置ToolBar右边标题
     *
     * @param resId 资源文件ID
     * @return
     */
    ToolBarView setToolBarRightText(@StringRes int resId);

    /**
     * 设置ToolBarView背景颜色
     *
     * @param colorRes
     * @return
     */
    ToolBarView setToolBarBackgroundColor(@ColorRes int colorRes);

    /**
     * 初始化自定义ToolBar背景
     *
     * @return ToolBarBg
     */
    ToolBarView.ToolBarBg initCommonToolBarBg();

    /**
     * 当前activity 是否关闭 物理返回键功能
     */
    boolean enabledDefaultBack();

    /**
     * 物理键 返回
     */
    void onBackPressed();

    /**
     * Root view of the page.
     */
    View getRootView();

    /**
     * 获取上下文
     */
    Context getContext();

    /**
     * 初始化view
     */
    void initView(View view, @Nullable Bundle savedInstanceState);

    /**
     * 初始化事件
     */
    void initData();

    /**
     * 显示加载对话框
     */
    void showProgressDialog();

    /**
     * 停止加载对话框
     */
    void hideProgressDialog();

    /**
     * 吐丝
     *
     * @param msg
     */
    void showToast(CharSequence msg);

    /**
     * 吐丝
     *
     * @param msgId
     */
    void showToast(@StringRes final int msgId);

    /**
     * 获取类的路径名
     *
     * @return java.lang.String
     */
    String buildClassName();

    /**
     * 根据参数拼接类的标识名属性
     *
     * @param object 对象
     * @return java.lang.String
     */
    String getClassNameWithParam(Object object);

    /**
     * Gives resource access through this interface, alongside getContext, so code holding only an
     * IBaseView can read strings, colors and dimensions.
     */
    Resources getResources();

    /**
     * 多状态布局覆盖的视图ID
     *
     * @return
     */
    @IdRes
    int getCoverStatusLayoutResId();

    /**
     * Takes the CustomLayout configuration passed in and returns the one the status layout should
     * use.
     */
    StatusLayoutConfig.CustomLayout buildCustomStatusLayoutView(StatusLayoutConfig.CustomLayout customLayout);

    /**
     * 显示自定义布局
     *
     * @param customLayoutResId  布局ID
     * @param onClickListener    点击事件
     * @param mCoverOnClickViews 点击view
     */
    void showCustomLayout(@LayoutRes int customLayoutResId,
                          OnStatusCustomClickListener onClickListener,
                          @IdRes int... mCoverOnClickViews);

    /**
     * 显示加载中布局
     */
    void showLoadingLayout();

    /**
     * 显示数据加载错误布局
     */
    void showLoadErrorLayout();

    /**
     * 显示网络加载错误布局
     */
    void showNetErrorLayout();

    /**
     * 显示数据为空布局
     */
    void showEmptyLayout();

    /**
     * 隐藏多状态视图
     */
    void hideStatusLayout();

    /**
     * 处理点击事件
     *
     * @param view
     */
    void statusLayoutRetry(View view);
}

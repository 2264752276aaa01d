package com.calmetia.readstudy.web.inter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetia.readstudy.web.bean.DSBTopBarRightBean;

/**
 * DSBridgeTopBarManager reads each view once in its constructor. A view replaced afterwards is not
 * picked up.
 */
public interface DSBridgeTopBarGetViewCallBack {
    /**
     * 顶部 整个布局
     */
    View getTobBarLayout();

    /**
     * 右上角 图标布局-文字图标布局
     */
    View getTobBarRightTexImageLayout();

    /**
     * 中间 文字
     */
    TextView getTopBarTitleTextView();

    /**
     * 右上角 只有一个图标的布局
     */
    ImageView getTopBarRightOnlyImageView();

    /**
     * 右上角 有 图片+文字的布局 的图片
     */
    ImageView getTopBarRightImageViewAndTex();

    /**
     * 左边 图标
     */
    ImageView getTopBarLeftImage();

    /**
     * 右上角 有 图片+文字的布局 的文字
     */
    TextView getTopBarRightTextView();

    /**
     * 左边 文字
     */
    TextView getTopBarLeftTextView();

    /**
     * 左边 关闭 文字
     */
    TextView getTopBarLeftCloseTextView();

    /**
     * 分割线布局
     */
    View getTopBarLineDivider();

    /**
     * Called by DSBridgeTopBarManager.setDSBTopBarRightBean, which passes the bean on unchanged.
     */
    void setDSBTopBarRightBean(DSBTopBarRightBean dsbTopBarRightBean);

}

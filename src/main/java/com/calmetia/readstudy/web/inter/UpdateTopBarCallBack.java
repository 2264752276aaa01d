package com.calmetia.readstudy.web.inter;

import com.calmetia.readstudy.web.bean.DSBTopBarRightBean;

/**
 * DSBridgeTopBarManager posts each update and hide call to the main thread, so callers may use
 * them from any thread.
 */
public interface UpdateTopBarCallBack {
    void setDSBTopBarRightBean(DSBTopBarRightBean dsbTopBarRightBean);

    /**
     * 右上角 显示 文字
     *
     * @param rightTxt      文字
     * @param rightTxtColor 文字颜色
     */
    void updateTopBarRightTxt(final String rightTxt, String rightTxtColor);

    /**
     * 右上角 显示 图片
     */
    void updateTopBarRightIcon(final String rightIcon);

    /**
     * 显示文字+图标
     */
    void updateTopBarRightTxtIcon(final String rightTxt, String rightTxtColor, String rightIcon);

    void hideTopBarRightTxtIcon();

}

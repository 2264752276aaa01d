package com.calmetia.readstudy.main.listener;

/**
 * 首页 底部tab点击监听
 */
public interface MainTabClickListener {
    /**
     * 点击tab
     *
     * @param tabPosition tab位置
     */
    void clickTab(int tabPosition);
}

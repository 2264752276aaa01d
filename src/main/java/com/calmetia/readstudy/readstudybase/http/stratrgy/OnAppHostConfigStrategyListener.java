package com.calmetia.readstudy.readstudybase.http.stratrgy;

/**
 * 描述：app url 地址获取策略接口
 */
public interface OnAppHostConfigStrategyListener {

    /**
     * Api使用主机
     *
     * @return
     */
    String getApiHost();


    /**
     * 前端页面主机
     *
     * @return
     */
    String getWebHost();
}

package com.calmetia.readstudy.readstudybase.http.stratrgy;

/**
 * 主机配置策略基类
 */
public abstract class AbstractHostConfigStrategy implements OnAppHostConfigStrategyListener {
    /**
     * 是否使用https请求
     */
    protected boolean https = true;

    /**
     * 构造函数
     *
     * @param https 是否使用https请求
     */
    public AbstractHostConfigStrategy(boolean https) {
        this.setHttps(https);
    }

    /**
     * 设置是否使用https请求
     *
     * @param https 是否使用https请求
     */
    private void setHttps(boolean https) {
        this.https = https;
    }

    /**
     * 是否使用https请求
     *
     * @return true:https请求，false:http请求
     */
    protected boolean getHttps() {
        return https;
    }
}

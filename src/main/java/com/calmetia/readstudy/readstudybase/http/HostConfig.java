package com.calmetia.readstudy.readstudybase.http;

import com.calmetia.readstudy.readstudybase.http.stratrgy.OnAppHostConfigStrategyListener;

/**
 * host 配置，根据当前策略获取 api 与 web host
 */

public class HostConfig {
    private static final String TAG = "HostConfig";

    /**
     * Starts with the strategy of the saved host type (FIXED when none is saved).
     */
    private OnAppHostConfigStrategyListener strategy = HostStrategyHelper.createStrategy();


    private HostConfig() {

    }

    private static HostConfig instance;

    public static HostConfig getInstance() {

        if (instance == null) {
            instance = new HostConfig();
        }
        return instance;
    }

    private OnAppHostConfigStrategyListener getStrategy() {
        // Only recreated when null. switchHostType always stores a non-null strategy.
        if (strategy == null) {
            strategy = HostStrategyHelper.createStrategy();
        }
        return strategy;
    }

    public String getApiHost() {
        return getStrategy().getApiHost();
    }

    public String getWebHost() {
        return getStrategy().getWebHost();
    }


    /**
     * 切换host，会把切换host的类型保存本地
     * return true if switch host success
     */
    public boolean switchHostType(@HostType int type) {

        boolean result = false;

        // This also persists the type. Any value other than AUTO gets the fixed strategy, and the
        // method always returns true.
        strategy = HostStrategyHelper.createStrategyForType(type);
        result = true;
        return result;
    }

}

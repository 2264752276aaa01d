/*
 * Builds host strategies from values kept in AppParamsCache: a saved host type, defaulting to
 * FIXED, and a use-https flag, defaulting to true. createStrategy follows the saved type, while
 * createStrategyForType maps FIXED to ReleaseHostConfigStrategy, AUTO to AlphaHostConfigStrategy
 * and any other value to ReleaseHostConfigStrategy, then saves the requested type.
 */
package com.calmetia.readstudy.readstudybase.http;

import com.calmetia.readstudy.readstudybase.http.stratrgy.AbstractHostConfigStrategy;
import com.calmetia.readstudy.readstudybase.http.stratrgy.AlphaHostConfigStrategy;
import com.calmetia.readstudy.readstudybase.http.stratrgy.ReleaseHostConfigStrategy;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

class HostStrategyHelper {

    private static final String HOST_TYPE_STATE_KEY = "change_host_url_state";

    /**
     * 获取缓存的host 类型
     * 默认值为DEFAULT_HOST_TYPE
     */
    public static int getHostTypeState() {
        // DEFAULT_HOST_TYPE is a compile-time constant, so using it above its declaration works;
        // with nothing saved this returns 2.
        return AppParamsCache.getInstance().getParamsCacheManager().get(HOST_TYPE_STATE_KEY, Integer.class, DEFAULT_HOST_TYPE);
    }

    /**
     * 默认使用的策略类型
     */
    private static final int DEFAULT_HOST_TYPE = HostType.FIXED;

    /**
     * build version 默认使用https
     */
    public static final boolean USE_HTTPS_DEFAULT = true;

    /**
     * 根据需要创建一个策略
     */
    static AbstractHostConfigStrategy createStrategy() {

        // Follows the saved host type, so a switch made in ChangeHostModeActivity survives a restart.
        return createStrategyForType(getHostTypeState());
    }

    /**
     * build version 默认使用https
     */
    public static boolean isUseHttps() {
        boolean useHttps = AppParamsCache.getInstance().getParamsCacheManager().getValue("use_https_host", Boolean.class, USE_HTTPS_DEFAULT);
        return useHttps;
    }

    /**
     * 根据主动要求创建策略
     */
    static AbstractHostConfigStrategy createStrategyForType(@HostType int hostType) {
        // The https flag is read on each creation, so saveUseHttps only affects strategies created
        // afterwards.
        boolean useHttps = isUseHttps();
        AbstractHostConfigStrategy strategy = null;

        switch (hostType) {
            case HostType.FIXED:
                strategy = new ReleaseHostConfigStrategy(useHttps);
                break;
            case HostType.AUTO:
                strategy = new AlphaHostConfigStrategy(useHttps);
                break;
            default:
                // Unknown values fall back to release; for example 5 builds a
                // ReleaseHostConfigStrategy, yet 5 itself is still saved below.
                strategy = new ReleaseHostConfigStrategy(useHttps);
        }
        // Saving here makes every switch persist, so the next createStrategy call starts with the
        // same type.
        saveHostType(hostType);
        return strategy;
    }

    public static void saveHostType(int hostType) {
        AppParamsCache.getInstance().getParamsCacheManager().put(HOST_TYPE_STATE_KEY, hostType);
    }

    /**
     * 保存是否使用https
     */
    public static void saveUseHttps(boolean isUseHttps) {
        AppParamsCache.getInstance().getParamsCacheManager().put("use_https_host", isUseHttps);

    }
}

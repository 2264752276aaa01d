/*
 * Keeps one process-wide ParamsCacheManager bound to the SP_APP name. It is created lazily on the
 * first getInstance call and handed out unchanged afterwards.
 */
package com.calmetia.readstudy.readstudybase.params;

import com.quatevex.common.utils.params.ParamsCacheManager;

/**
 * 描述：该类主要用app参数的设置与获取的具体类，具体操作交给
 *      ParamsCacheManager类去实现，不能将ParamsCacheManager所有的功能暴露，使用
 *      具体的业务类自定义.这里只提供spName. SPKeys，SPAndMemoryKeys，MemoryKeys三种不同的key
 *
 */

public class AppParamsCache {
    private static AppParamsCache instance;
    private ParamsCacheManager paramsCacheManager;

    private AppParamsCache() {
        // The store name comes from ParamsCacheKeys.SP_APP, so every caller of
        // getParamsCacheManager works against that one named store.
        this.paramsCacheManager = new ParamsCacheManager.Builder().setSpName(ParamsCacheKeys.SP_APP).build();
    }


    /**
     * Being synchronized, concurrent first calls build only one instance, and later calls return
     * the cached one.
     */
    public synchronized static AppParamsCache getInstance() {
        if (instance == null) {
            instance = new AppParamsCache();
        }
        return instance;
    }


    /**
     * 获取ParamsCacheManager对象
     *
     * @return
     */
    public ParamsCacheManager getParamsCacheManager() {
        return paramsCacheManager;
    }
}

/*
 * Preload task that calls RemoteDataLoader.loadConfig when run; any exception thrown while
 * starting the request is passed to DataTask.onError.
 */
package com.calmetia.readstudy.preload.task;

import com.calmetia.readstudy.preload.model.RemoteDataLoader;

/**
 * 配置加载任务
 */
public class LoadConfigTask extends DataTask {

    private RemoteDataLoader loader;

    private RemoteDataLoader getLoader() {
        if (loader == null) {
            loader = new RemoteDataLoader();
        }
        return loader;
    }

    @Override
    public void execute() {
        //加载配置
        getLoader();
        RemoteDataLoader.loadConfig();

    }
}

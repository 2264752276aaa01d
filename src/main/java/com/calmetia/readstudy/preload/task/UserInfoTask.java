/*
 * Preload task that calls RemoteDataLoader.loadUserInfo with no callback, so the fetched info only
 * ends up in UserSession; exceptions go to DataTask.onError.
 */
package com.calmetia.readstudy.preload.task;

import com.calmetia.readstudy.preload.model.RemoteDataLoader;

public class UserInfoTask extends DataTask {

    private RemoteDataLoader loader;

    private RemoteDataLoader getLoader() {
        if (loader == null) {
            loader = new RemoteDataLoader();
        }
        return loader;
    }

    @Override
    public void execute() {
        //加载用户信息
        getLoader();
        RemoteDataLoader.loadUserInfo(null);
    }
}

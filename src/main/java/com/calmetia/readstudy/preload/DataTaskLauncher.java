/*
 * Starts the config and user-info preloads as DataTask runnables on the shared thread pool; each
 * call submits a new task and returns without waiting for it.
 */
package com.calmetia.readstudy.preload;

import com.quatevex.common.thread.ThreadPoolManager;
import com.calmetia.readstudy.preload.task.LoadConfigTask;
import com.calmetia.readstudy.preload.task.UserInfoTask;

/**
 * 预加载数据
 */
public class DataTaskLauncher {

    public static void postLoadConfig() {
        ThreadPoolManager.getInstance().execute(new LoadConfigTask());
    }

    public static void postLoadUserInfo() {
        ThreadPoolManager.getInstance().execute(new UserInfoTask());
    }

}

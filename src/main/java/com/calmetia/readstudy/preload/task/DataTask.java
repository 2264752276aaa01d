/*
 * Runnable base for preload jobs. run calls execute and hands any Throwable to onError, which does
 * nothing unless overridden, so failures never leave run.
 */
package com.calmetia.readstudy.preload.task;

/**
 * 数据任务
 */
public abstract class DataTask implements Runnable {

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable e) {
            onError(e);
        }
    }

    public abstract void execute();

    public void onError(Throwable e) {
    }

}

package com.quatevex.common.thread;

/**
 * 任务管理器，骨架类（Skeleton Class）
 */
public abstract class TaskPresenter implements ITaskContract.TaskListener {

    /**
     * 添加任务
     */
    public abstract TaskPresenter addTask(TaskNode task);

    /**
     * 开始这些任务
     */
    public abstract void start();

    /**
     * 取消任务的执行
     */
    public abstract void cancel();
}

/*
 * Chains tasks. When a node reports through notifySuccess or notifyError, its own onTaskFinish
 * either removes and starts its first child, or forwards the result to its listener with itself as
 * the task. It forwards on an error, on a cancel, or when no child is left. Each child's listener
 * is its parent, so a finished child re-enters the parent's onTaskFinish, which starts the next
 * child. Children are consumed as they run, so a second start() does not replay them.
 */
package com.quatevex.common.thread;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 任务节点的基类
 */
public abstract class TaskNode implements ITaskContract.TaskListener {
    protected CopyOnWriteArrayList<TaskNode> children = null;
    private boolean cancelled;
    private ITaskContract.TaskListener listener;

    /**
     * @return 当前被加入列表的第一个模块
     */
    private synchronized TaskNode firstChild() {
        if (children == null || children.size() == 0)
            return null;
        else
            return children.get(0);
    }

    /**
     * 添加一个子任务，在当前任务成功完成后依次执行
     *
     * @param child
     */
    public TaskNode addChild(TaskNode child) {
        if (children == null)
            children = new CopyOnWriteArrayList<TaskNode>();
        children.add(child);
        child.setListener(this);
        return this;
    }

    /**
     * @return 子任务的数量
     */
    public int childCount() {
        if (children == null)
            return 0;
        else
            return children.size();
    }

    /**
     * @return true if this task has been cancelled
     */
    public boolean isCancelled() {
        return cancelled;
    }

    protected void notifyError(int errorCode, String errorMessage) {
        onTaskFinish(this, errorCode, errorMessage);
    }

    protected void notifySuccess() {
        // 10000 表示成功
        onTaskFinish(this, 10000, "");
    }

    public void setCancelled(boolean hasCancel) {
        this.cancelled = hasCancel;
    }

    public TaskNode setListener(ITaskContract.TaskListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public synchronized void onTaskFinish(TaskNode task, int errorCode, String errorMessage) {
        System.out.println("onTaskFinish  this = " + this);
        // Example: P has children A and B. P succeeds, so A is removed and started. A has no
        // children, so it reports to P, which starts B. When B reports, P has no child left and
        // passes B's code to its own listener.
        if (!cancelled && firstChild() != null && errorCode == 10000) {
            TaskNode presenter = firstChild();
            children.remove(presenter);
            System.out.println("Next  name = " + presenter.toString());
            presenter.start();
        } else if (listener != null) {
            listener.onTaskFinish(this, errorCode, errorMessage);
        }
    }

    public abstract void start();
}

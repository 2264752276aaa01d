/*
 * Drives a set of task nodes one after another (runMode 1) or all at once, and acts as the
 * listener each node reports to. Each report removes that node from the pending list and raises
 * progress as finished over total. In serial mode it also starts the next node. One of three
 * endings (all finished, all error or all cancelled) goes to the listener once the list empties,
 * or at once on a serial error or cancel. Error code 10000 means success throughout.
 */
package com.quatevex.common.thread;

import com.quatevex.common.utils.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理多个任务执行的基础类
 *
 */
public class MultiTaskPresenter extends TaskPresenter {

    /**
     * Holds pending nodes only, so an empty list means every started node has reported, and in
     * serial mode index 0 is the running one.
     */
    protected CopyOnWriteArrayList<TaskNode> taskNodes = null;
    protected TaskNode errorTask;  //出错的任务
    protected TaskNode finishedTask;
    private ITaskContract.MultiTaskListener listener;
    private boolean cancelled;
    private int errorCode;
    private String errorMessage;
    private int finishedCount = 0;
    /**
     * Grows only in addTask, which also zeroes finishedCount; with three tasks, progress after the
     * second success is 2 / 3 ≈ 0.67.
     */
    public int totalCount = 0;
    /**
     * 运行模式串行还是平行，1 为串行
     */
    protected int runMode;

    /**
     * @param runMode 运行模式，1 为串行，其他为并行
     */
    public MultiTaskPresenter(int runMode) {
        taskNodes = new CopyOnWriteArrayList<TaskNode>();
        this.runMode = runMode;
    }

    private synchronized ITaskContract.MultiTaskListener getListener() {
        return listener;
    }

    @Override
    public TaskPresenter addTask(TaskNode taskNode) {
        finishedCount = 0;
        totalCount++;
        taskNodes.add(taskNode);
        taskNode.setListener(this);
        return this;
    }

    @Override
    public void start() {
        // Clears the cancel flag and puts errorCode back to success, while errorMessage keeps its
        // earlier value.
        cancelled = false;
        // 10000 表示成功
        errorCode = 10000;
        if (runMode == 1) {
            if (taskNodes.size() > 0) {
                // Only the first node starts here; each later one is started from onTaskFinish
                // after its predecessor succeeds.
                taskNodes.get(0).start();
            }
        } else {
            for (TaskNode taskNode : taskNodes) {
                taskNode.start();
            }
        }
    }

    @Override
    public void cancel() {
        finishedCount = 0;
        cancelled = true;
        // With nodes pending, cancelling only flags them and the ending arrives through
        // onTaskFinish; with none pending no report will come, so the cancel is announced here.
        if (taskNodes.size() > 0) {
            //串行的话，将取消标志和队列中的第一个绑定在一起
            if (runMode == 1) {
                // Only the running node is flagged, which stops it from chaining into its own
                // children; when it reports, onTaskFinish sees the presenter's flag and ends with
                // a cancel instead of starting the next node.
                taskNodes.get(0).setCancelled(true);
            } else {
                //并行的话，那么取消所有
                for (TaskNode task : taskNodes) {
                    task.setCancelled(true);
                }
            }
        } else {
            if (getListener() != null) {
                getListener().onAllTaskCancel(this);
            }
        }
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    /**
     * 设置任务监听器
     *
     * @param listener
     */
    public synchronized MultiTaskPresenter setListener(ITaskContract.MultiTaskListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onTaskFinish(TaskNode task, int errorCode, String errorMessage) {
        LogUtil.printInfo("UserDataRequestManager", hashCode() + "  onTaskFinish()  errorCode = " + errorCode + "    runMode = " + runMode);
        if (taskNodes.contains(task)) {
            taskNodes.remove(task);
        }
        LogUtil.printInfo("UserDataRequestManager", hashCode() + "  onTaskFinish()  size = " + taskNodes.size());
        if (runMode == 1) {
            // A serial error ends the run at once: the nodes after it stay in the list unstarted,
            // and the error is reported here rather than at the empty-list check.
            if (errorCode != 10000) {
                this.errorCode = errorCode;
                if (getListener() != null) {
                    errorTask = task;
                    getListener().onAllTaskError(this, errorCode, errorMessage);
                }
                return;
            } else {
                if (getListener() != null) {
                    finishedCount++;
                    getListener().onTaskFinished(task, (float) finishedCount / totalCount);
                }
                if (cancelled) {
                    if (getListener() != null) {
                        getListener().onAllTaskCancel(this);
                    }
                    return;
                }
                if (taskNodes.size() > 0) {
                    taskNodes.get(0).start();
                    return;
                }
            }
        } else {
            // An error code stays until the next start(); later successes leave it in place, while
            // a later error replaces it.
            if (errorCode != 10000) {
                this.errorCode = errorCode;
                this.errorMessage = errorMessage;
            }
            LogUtil.logDebug("UserDataRequestManager", hashCode() + "  onTaskFinish()  this.errorCode = " + this.errorCode);
            if (this.errorCode == 10000) {
                if (cancelled && taskNodes.size() == 0) {
                    if (getListener() != null) {
                        getListener().onAllTaskCancel(this);
                    }
                    return;
                } else {
                    if (getListener() != null) {
                        finishedCount++;
                        getListener().onTaskFinished(task, (float) finishedCount / totalCount);
                    }
                }
            } else {
                // Example: three parallel nodes, and B fails with code 5 while A and C still run;
                // errorCode becomes 5 and A and C are flagged; their reports count no progress,
                // and the one that empties the list triggers onAllTaskError with 5.
                if (!cancelled) {
                    errorTask = task;
                    // With no task left the error ending below is the only one; cancel() would
                    // also report a cancel.
                    if (taskNodes.size() > 0) {
                        cancel();
                    }
                }
            }

        }

        // Reached by each parallel report and by a serial success with no node left; the stored
        // error code picks between the error and finished endings.
        if (taskNodes.size() == 0) {
            LogUtil.logError("UserDataRequestManager", hashCode() + "  onTaskFinish() 2 this.errorCode = " + this.errorCode + "   hasCancel = " + cancelled);
            if (this.errorCode != 10000) {
                if (getListener() != null) {
                    getListener().onAllTaskError(this, this.errorCode, this.errorMessage);
                }
            } else {
                finishedTask = task;
                if (getListener() != null) {
                    getListener().onAllTaskFinished(this);
                }
            }

        }

    }


}

package com.quatevex.common.thread;

public interface ITaskContract {

    /**
     * 该任务节点监听
     */
    public interface TaskListener {

        /**
         * 该任务节点完成
         *
         * @param task
         * @param errorCode
         * @param errorMessage
         */
        void onTaskFinish(TaskNode task, int errorCode, String errorMessage);

    }

    /**
     * 所有任务监听器
     *
     * @param <T>
     */
    interface MultiTaskListener<T extends TaskPresenter> {

        /**
         * 当任务节点结束时
         *
         * @param task
         * @param progress 任务进度
         */
        void onTaskFinished(TaskNode task, float progress);

        /**
         * 全部任务结束时会回调
         *
         * @param presenter
         */
        void onAllTaskFinished(T presenter);

        /**
         * 当任务出错时
         *
         * @param presenter
         * @param errorCode    出错编号
         * @param errorMessage 出错消息
         */
        void onAllTaskError(T presenter, int errorCode, String errorMessage);

        /**
         * 全部任务被取消
         *
         * @param presenter
         */
        void onAllTaskCancel(T presenter);
    }

}

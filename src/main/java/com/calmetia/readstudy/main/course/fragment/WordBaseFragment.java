/*
 * Provides hooks for word exercise fragments: initPlayData sets up playback and playFinish reacts
 * to a finished audio type code. The defaults do nothing and getTaskItemBean returns null.
 */
package com.calmetia.readstudy.main.course.fragment;

import com.quatevex.ui.uibase.base.BaseFragment;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;

public abstract class WordBaseFragment<T extends BasePresenter> extends BaseFragment<T> {

    /**
     * 初始化播放数据
     */
    public void initPlayData() {

    }

    /**
     * 播放完成回调
     */
    public void playFinish(int playType) {

    }

    /**
     * 获得当前子类传递的数据
     */
    public TaskItemBean getTaskItemBean() {
        return null;
    }
}

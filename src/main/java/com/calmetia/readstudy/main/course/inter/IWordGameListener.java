package com.calmetia.readstudy.main.course.inter;

import android.support.annotation.RawRes;

import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;

/**
 * 单词游戏回调接口
 */
public interface IWordGameListener {
    /**
     * 播放音频
     *
     * @param url
     */
    void play(String url);

    /**
     * 播放本地音频
     *
     * @param rawId
     */
    void playLocal(@RawRes int rawId, int feedbackNum);

    /**
     * 暂停播放
     */
    void pausePlay();

    /**
     * 是否正在播放人声
     *
     * @return
     */
    boolean isPlaying();

    /**
     * 学习报告
     *
     * @param taskItemBean
     */
    void studyReport(TaskItemBean taskItemBean);

    /**
     * 进入下一关
     */
    void onNextGame();

    /**
     * 返回上一页
     */
    void onBack();
}

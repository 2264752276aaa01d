package com.calmetia.readstudy.main.course.inter;

import android.support.annotation.RawRes;

/**
 * 单词识字接口
 */
public interface IWordRecognizeListener {
    /**
     * 播放音频
     *
     * @param url
     */
    void play(String url);

    /**
     * Like play(String), with a feedback number as in playLocal.
     */
    void play(String url, int feedback);

    /**
     * 播放本地音频
     *
     * @param rawId
     */
    void playLocal(@RawRes int rawId, int feedbackNum);

    /**
     * Whether audio is currently playing.
     */
    boolean isPlaying();

    /**
     * 切换页面
     *
     * @param score
     */
    void switchNextPage(int score);
}

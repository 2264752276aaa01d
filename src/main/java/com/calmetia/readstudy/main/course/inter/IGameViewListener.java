/*
 * Callbacks a game question view uses to start timing and advance words.
 */
package com.calmetia.readstudy.main.course.inter;

/**
 * 游戏题回调接口
 */
public interface IGameViewListener {
    /**
     * 开始做题
     */
    void startCountDown();

    void nextWord(int type, int pointStars);
}

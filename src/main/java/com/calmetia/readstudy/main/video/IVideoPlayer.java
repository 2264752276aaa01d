/*
 * Contract between the player views and their controllers: status constants for the playback
 * states, and methods for loading, playback, seeking, volume and full screen. The methods that
 * return IVideoPlayer (bind, url, title, startPosition, endPosition, setVolume, setController,
 * build) can be chained before start.
 */
package com.calmetia.readstudy.main.video;

import android.arch.lifecycle.LifecycleOwner;

import com.quatevex.videoplayerlib.listener.IVodVideoActionListener;

public interface IVideoPlayer {

    /**
     * 空闲状态
     */
    int VIDEO_STATUS_IDEL = 0;
    /**
     * 正在准备
     */
    int VIDEO_STATUS_PREPARING = 1;
    /**
     * 准备完成
     */
    int VIDEO_STATUS_PREPARED = 2;

    /**
     * 播放中
     */
    int VIDEO_STATUS_PLAYING = 3;
    /**
     * 暂停中
     */
    int VIDEO_STATUS_PAUSED = 4;
    /**
     * 缓冲播放中
     */
    int VIDEO_STATUS_BUFFERING_PLAYING = 5;
    /**
     * 缓冲暂停中
     */
    int VIDEO_STATUS_BUFFERING_PAUSED = 6;
    /**
     * 播放完成
     */
    int VIDEO_STATUS_COMPLETED = 7;
    /**
     * 播放错误
     */
    int VIDEO_STATUS_ERROR = -1;

    IVideoPlayer bind(LifecycleOwner owner);

    int bufferPercentage();

    IVideoPlayer build();

    /**
     * Positions are in milliseconds, as the ms parameters show; startPosition, endPosition and
     * seekTo share that unit.
     */
    IVideoPlayer endPosition(long ms);

    void enterFullScreen();

    void exitFullScreen();

    long getCurrentPosition();

    int getCurrentState();

    long getDuration();

    long getStartPosition();

    int getVolume();

    boolean isBufferingPaused();

    boolean isBufferingPlaying();

    boolean isCompleted();

    boolean isError();

    boolean isFullScreen();

    boolean isIdle();

    boolean isPaused();

    boolean isPlaying();

    boolean isPrepared();

    boolean isPreparing();

    int maxVloume();

    void pause();

    void release();

    void restart();

    void seekTo(long ms);

    IVideoPlayer setController(BaseVideoController controller);

    /**
     * CourseVideoController calls this with VIDEO_STATUS_COMPLETED when the seek bar reaches the
     * duration.
     */
    void setCurrentState(int currentState);

    void setFullScreen(boolean fullScreen);

    void setIVodVideoActionListener(IVodVideoActionListener vodVideoActionListener);

    IVideoPlayer setVolume(int volume);

    void start();

    void start(long surfaceCreateDelay);

    IVideoPlayer startPosition(long ms);

    IVideoPlayer title(CharSequence title);

    CharSequence title();

    IVideoPlayer url(CharSequence url);

    CharSequence url();
}

/*
 * Contract a player view offers to controllers and callers. It covers setup and playback commands,
 * queries over the numeric current and layout states, screen-mode switches, progress, volume and
 * speed readings, and prompt-UI hooks.
 */
package com.quatevex.videoplayerlib.view;

import android.view.View;

import com.quatevex.videoplayerlib.model.PlayItem;

public interface IPlayerView {

    void setUp(PlayItem playItem);

    void setCurrState(int mCurrentState);

    void setPlayerLayoutState(int mPlayerLayoutState);

    void start();

    void restart();

    void pause();

    void release();

    void seekTo(long pos);

    void setSpeed(float speed);//设置播放速度

    int getMaxVolume();

    void setVolume(int volume);

    /**
     * Takes numeric event codes. CustomPlayerView handles 7 and 8 before passing each code to its
     * base class.
     */
    void onEvent(int eventCode);

    int getCurrState();

    int getPlayMode();

    boolean isIdle();

    boolean isPreparing();

    boolean isPrepared();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isPlaying();

    boolean isPaused();

    boolean isError();

    boolean isCompleted();

    boolean isFullScreen();

    boolean isTinyScreen();

    void enterFullScreen();

    void enterVerticalFullScreen();

    /**
     * Unlike the enter methods, this returns a boolean result.
     */
    boolean exitFullScreen();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    void releasePlayer();

    int getPlayerLayoutState();

    String getPlayUrl();

    long getTcpSpeed();

    int getVolume();

    /**
     * The speed argument is passed through to the presenter in CustomPlayerView.
     */
    float getSpeed(float speed);

    View getThumbView();

    int getErrorCode();

    void hidePromptUi();

    void showNoNetUi();

    void showNoWifiUi();

    void showPlayerErrorUi();


}

/*
 * Playback control contract between a player view and the player core. It covers lifecycle,
 * seeking, speed, progress queries, and surface and listener wiring.
 */
package com.quatevex.videoplayerlib.presenter;

import android.view.Surface;

import com.quatevex.videoplayerlib.model.PlayItem;
import com.quatevex.videoplayerlib.listener.IMediaPlayerListener;

public interface IPlayPresenter {
    void pause();

    void start();

    void stop();

    void seekTo(long pos);

    /**
     * getSpeed takes a speed argument. The presenters shown here pass it through to the core
     * unchanged.
     */
    float getSpeed(float speed);

    void setSpeed(float speed);//设置播放速度

    long getTcpSpeed();

    long getCurrentPosition();

    long getDuration();

    void setUp(PlayItem item);

    void setSurface(Surface surface);

    void setIMediaPlayerListener(final IMediaPlayerListener IMediaPlayerListener);

    void destroy();

    void reset();
}

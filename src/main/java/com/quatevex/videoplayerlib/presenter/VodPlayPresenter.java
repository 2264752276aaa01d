/*
 * On-demand playback presenter. Each instance takes its core from
 * MediaPlayerManager.getInstance(), and pause, seek, speed and progress calls are handed straight
 * to that core.
 */
package com.quatevex.videoplayerlib.presenter;

import android.content.Context;

import com.quatevex.videoplayerlib.core.MediaPlayerManager;

public class VodPlayPresenter extends BasePlayPresenter {
    public VodPlayPresenter(Context context) {
        super(context, MediaPlayerManager.getInstance());
    }

    @Override
    public void pause() {
        playerCore.pause();
    }

    @Override
    public void seekTo(long pos) {
        playerCore.seekTo(pos);
    }

    @Override
    public float getSpeed(float speed) {
        return playerCore.getSpeed(speed);
    }

    @Override
    public void setSpeed(float speed) {
        playerCore.setSpeed(speed);
    }

    @Override
    public long getCurrentPosition() {
        return playerCore.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return playerCore.getDuration();
    }
}

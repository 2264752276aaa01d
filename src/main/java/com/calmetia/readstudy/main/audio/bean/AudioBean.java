/*
 * Describes one entry of the audio list: id, audio URL, play state, duration and progress, each
 * with a plain getter and setter and no further logic. It extends BaseBean and adds no toString.
 */
package com.calmetia.readstudy.main.audio.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * One item of the audio play list with its play state.
 */
public class AudioBean extends BaseBean {

    private String id;
    private String audioUrl;
    /**
     * playerState, duration and progress are ints with no unit or range set here, and each is 0
     * until set.
     */
    private int playerState;
    private int duration;
    private int progress;

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getProgress() {
        return progress;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

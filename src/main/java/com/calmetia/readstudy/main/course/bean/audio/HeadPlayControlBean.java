/*
 * Holds what the player's control row shows: a play mode and a play state as plain ints, and
 * whether a next and a previous item exist. getViewType returns AUDIO_VIEW_TYPE_3, after the cover
 * (1) and progress (2) rows.
 */
package com.calmetia.readstudy.main.course.bean.audio;

import com.calmetia.readstudy.main.course.constant.CourseAudioConstant;
import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * Control row of the audio player header.
 */
public class HeadPlayControlBean extends BaseBean {

    /**
     * Neither code is checked here; any int is stored as given, and both read 0 until set.
     */
    private int playMode;
    private int playState;
    /**
     * Both flags start false, so a fresh bean reports neither a next nor a previous item.
     */
    private boolean hasNext;
    private boolean hasPre;

    public int getPlayMode() {
        return playMode;
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isHasPre() {
        return hasPre;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHasPre(boolean hasPre) {
        this.hasPre = hasPre;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * Control row.
     */
    @Override
    public int getViewType() {
        return CourseAudioConstant.AudioViewType.AUDIO_VIEW_TYPE_3;
    }
}

/*
 * Holds a duration and a current position for the player's progress row and reports
 * AUDIO_VIEW_TYPE_2.
 */
package com.calmetia.readstudy.main.course.bean.audio;

import com.calmetia.readstudy.main.course.constant.CourseAudioConstant;
import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * Progress row of the audio player header.
 */
public class HeadPlayProgressBean extends BaseBean {

    /**
     * Neither value is checked: nothing keeps currentProgress between 0 and duration, and duration
     * starts at 0, so a caller dividing by it must test for zero first.
     */
    private int duration;
    private int currentProgress;

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getDuration() {
        return duration;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Progress row.
     */
    @Override
    public int getViewType() {
        return CourseAudioConstant.AudioViewType.AUDIO_VIEW_TYPE_2;
    }
}

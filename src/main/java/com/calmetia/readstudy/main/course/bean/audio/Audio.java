/*
 * Holds the URL and length of a task's audio as plain fields.
 */
package com.calmetia.readstudy.main.course.bean.audio;

import java.io.Serializable;

/**
 * Audio of an audio lesson task.
 */
public class Audio implements Serializable {

    private String audioUrl;
    //时长(秒)
    private long duration;

    public String getAudioUrl() {
        return audioUrl;
    }

    /**
     * Returns seconds as a long, while HeadPlayProgressHolder shows int milliseconds, so a value
     * moved there needs multiplying by 1000 and a narrowing cast.
     */
    public long getDuration() {
        return duration;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}

/*
 * Pairs an audio URL with an int type code. WordUtils.getAudioByType scans a list in order and
 * returns the first non-null entry of the wanted type, or null when none matches.
 */
package com.calmetia.readstudy.main.course.bean.exerciseinfo;

import java.io.Serializable;

/**
 * One audio of an exercise.
 */
public class Audio implements Serializable {

    private String audioUrl;
    private int type;

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getType() {
        return type;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}

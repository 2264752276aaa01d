/*
 * Holds the single video URL of an exercise page; TaskContent keeps at most one of these.
 */
package com.calmetia.readstudy.main.course.bean.exerciseinfo;

import java.io.Serializable;

/**
 * Video of an exercise.
 */
public class Video implements Serializable {

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}

/*
 * Wraps the single Audio of an audio lesson task; with no import, Audio resolves to the class in
 * this package, not to the exercise Audio bean.
 */
package com.calmetia.readstudy.main.course.bean.audio;

import java.io.Serializable;

/**
 * Content of an audio lesson task.
 */
public class TaskContent implements Serializable {

    private Audio audio;

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }
}

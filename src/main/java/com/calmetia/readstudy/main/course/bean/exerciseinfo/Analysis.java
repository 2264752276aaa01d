package com.calmetia.readstudy.main.course.bean.exerciseinfo;

import java.io.Serializable;

/**
 * Explanation of a question, read out and shown after a wrong answer.
 */
public class Analysis implements Serializable {

    private Audio audio;
    private Image image;

    public Audio getAudio() {
        return audio;
    }

    public Image getImage() {
        return image;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}

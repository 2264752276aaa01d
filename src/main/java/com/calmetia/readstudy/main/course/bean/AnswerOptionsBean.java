package com.calmetia.readstudy.main.course.bean;

import com.calmetia.readstudy.main.course.bean.exerciseinfo.Image;

import java.io.Serializable;

/**
 * One answer option shown to the user: its index in the options list, its text or image and
 * its select status.
 */
public class AnswerOptionsBean implements Serializable {

    private int index;
    //0 未选, 1 正确, 2 错误
    private int status;
    private String text;
    private Image image;

    public Image getImage() {
        return image;
    }

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }
}

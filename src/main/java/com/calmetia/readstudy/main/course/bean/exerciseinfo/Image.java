/*
 * Pairs an image URL with an int type code. WordUtils.getImageByType returns the first non-null
 * Image of a matching type, so later images of the same type are never picked.
 */
package com.calmetia.readstudy.main.course.bean.exerciseinfo;

import java.io.Serializable;

/**
 * One image of an exercise.
 */
public class Image implements Serializable {

    private String imageUrl;
    private int type;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}

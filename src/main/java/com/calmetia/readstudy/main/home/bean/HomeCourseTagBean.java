/*
 * Carries how one course tag looks: a drawable resource id, a color resource id and the tag's
 * name.
 */
package com.calmetia.readstudy.main.home.bean;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import java.io.Serializable;

public class HomeCourseTagBean implements Serializable {

    /**
     * The resource annotations mark only the fields; setTagBg and setTagColor take plain ints, so
     * their arguments aren't checked as resource ids.
     */
    @DrawableRes
    private int tagBg;
    @ColorRes
    private int tagColor;
    private String tagName;

    public int getTagBg() {
        return tagBg;
    }

    public int getTagColor() {
        return tagColor;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagBg(int tagBg) {
        this.tagBg = tagBg;
    }

    public void setTagColor(int tagColor) {
        this.tagColor = tagColor;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}

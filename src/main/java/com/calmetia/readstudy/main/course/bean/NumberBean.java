/*
 * Serializable item holding a number string, two int resource ids marked @IntegerRes and a
 * selection flag, with plain accessors and a toString.
 */
package com.calmetia.readstudy.main.course.bean;

import android.support.annotation.IntegerRes;

import java.io.Serializable;

public class NumberBean implements Serializable {

    private String number;
    @IntegerRes
    private int numberRes;
    @IntegerRes
    private int numberResSelect;
    /**
     * Starts as false, and setSelected is the only way to change it.
     */
    private boolean isSelected;

    public String getNumber() {
        return number;
    }

    public int getNumberRes() {
        return numberRes;
    }

    public int getNumberResSelect() {
        return numberResSelect;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberRes(int numberRes) {
        this.numberRes = numberRes;
    }

    public void setNumberResSelect(int numberResSelect) {
        this.numberResSelect = numberResSelect;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "NumberBean{" +
                "number='" + number + '\'' +
                ", numberRes=" + numberRes +
                ", numberResSelect=" + numberResSelect +
                ", isSelected=" + isSelected +
                '}';
    }
}

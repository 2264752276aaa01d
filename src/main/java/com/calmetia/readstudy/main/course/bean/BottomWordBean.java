/*
 * Holds one word of the bottom word bar with its status and orientation as plain fields. The ints
 * read 0 and the word null until set, and nothing here checks their values.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

/**
 * One word of the bottom word bar.
 */
public class BottomWordBean implements Serializable {

    private String word;
    private int status;
    private int orientation;

    public int getOrientation() {
        return orientation;
    }

    public int getStatus() {
        return status;
    }

    public String getWord() {
        return word;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWord(String word) {
        this.word = word;
    }
}

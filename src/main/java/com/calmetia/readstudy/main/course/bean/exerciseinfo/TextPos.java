/*
 * Holds one piece of read text with its start in the audio, plus fields for showing it: a
 * selection state, a text gravity and a SentenceCode. As a BaseBean it can be a list item. It must
 * stay Serializable because the Serializable TaskContent holds a list of it.
 */
package com.calmetia.readstudy.main.course.bean.exerciseinfo;

import com.calmetia.readstudy.main.course.utils.speech.bean.SentenceCode;
import com.quatevex.ui.uibase.bean.BaseBean;

import java.io.Serializable;

/**
 * One piece of the read text with its start time in the audio.
 */
public class TextPos extends BaseBean implements Serializable {

    private String text;
    /**
     * A long, so values past Integer.MAX_VALUE fit; it is 0 until set.
     */
    private long start;
    /**
     * An int, not a boolean, so it can hold more than two states; it starts at 0.
     */
    private int isSelectState;
    private int textGravity;
    /**
     * Serializing a TextPos also serializes this object, so it must be Serializable or left null.
     */
    private SentenceCode sentenceCode;

    public TextPos() {
    }

    /**
     * Sets only the text; start, state and gravity stay 0, and sentenceCode stays null.
     */
    public TextPos(String text) {
        this.text = text;
    }

    public int getIsSelectState() {
        return isSelectState;
    }

    public SentenceCode getSentenceCode() {
        return sentenceCode;
    }

    public long getStart() {
        return start;
    }

    public String getText() {
        return text;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public void setIsSelectState(int isSelectState) {
        this.isSelectState = isSelectState;
    }

    public void setSentenceCode(SentenceCode sentenceCode) {
        this.sentenceCode = sentenceCode;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }
}

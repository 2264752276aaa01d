/*
 * Holds one word item of a game with its status, the game layout height, a show flag and a
 * correct-answer flag. The class only stores these; which items show or count as correct is
 * decided by the callers that set the flags.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

/**
 * One word item of the balloon and mouse games.
 */
public class WordGameBean implements Serializable {

    private String word;
    private int status;
    /**
     * Stored as a plain int; no unit is fixed here.
     */
    private int gameLayoutHeight;
    /**
     * Reads false until setNeedShow(true) runs.
     */
    private boolean needShow;
    //是否为正确答案
    private boolean sample;

    public int getGameLayoutHeight() {
        return gameLayoutHeight;
    }

    public int getStatus() {
        return status;
    }

    public String getWord() {
        return word;
    }

    public boolean isNeedShow() {
        return needShow;
    }

    public boolean isSample() {
        return sample;
    }

    public void setGameLayoutHeight(int gameLayoutHeight) {
        this.gameLayoutHeight = gameLayoutHeight;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    /**
     * Named setSample but writes the correct-answer flag that isSample reads.
     */
    public void setSample(boolean sample) {
        this.sample = sample;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWord(String word) {
        this.word = word;
    }
}

/*
 * Plain serializable holder of four game counters, with getters, setters and a toString that
 * prints all four.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

public class GameCountBean implements Serializable {

    /**
     * showCount      : 总题目数
     * selectErrorCount      : 错误数
     * selectRightCount	     : 答对数
     */

    private int showCount;
    private int selectErrorCount;
    private int selectRightCount;
    /**
     * wordAppearCount has no description above; like the other counters, it starts at 0.
     */
    private int wordAppearCount;

    public int getSelectErrorCount() {
        return selectErrorCount;
    }

    public int getSelectRightCount() {
        return selectRightCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getWordAppearCount() {
        return wordAppearCount;
    }

    /**
     * Each setter stores its value as given; nothing rejects negatives or ties the right and error
     * counts to showCount.
     */
    public void setSelectErrorCount(int selectErrorCount) {
        this.selectErrorCount = selectErrorCount;
    }

    public void setSelectRightCount(int selectRightCount) {
        this.selectRightCount = selectRightCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setWordAppearCount(int wordAppearCount) {
        this.wordAppearCount = wordAppearCount;
    }

    @Override
    public String toString() {
        return "GameCountBean{" +
                "showCount=" + showCount +
                ", selectErrorCount=" + selectErrorCount +
                ", selectRightCount=" + selectRightCount +
                ", wordAppearCount=" + wordAppearCount +
                '}';
    }
}

/*
 * Pairs the total word count of some content with the number of words counted as right. Both are
 * primitive ints, so they read 0 until set.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

/***
 *   用户正确率 bean
 */
public class RightRateBean implements Serializable {

    private int totalWords; // 内容总词数

    private int rightWords; // 正确词数

    public int getRightWords() {
        return rightWords;
    }

    public int getTotalWords() {
        return totalWords;
    }

    public void setRightWords(int rightWords) {
        this.rightWords = rightWords;
    }

    public void setTotalWords(int totalWords) {
        this.totalWords = totalWords;
    }

    /**
     * Builds a readable dump of both counts for logging, for example
     * "RightRateBean{totalWords=120, rightWords=96}".
     */
    @Override
    public String toString() {
        return "RightRateBean{" +
                "totalWords=" + totalWords +
                ", rightWords=" + rightWords +
                '}';
    }
}

/*
 * Carries the scores of one speech evaluation, with whole-sentence metrics plus a per-word list of
 * SentenceCode entries. It is a plain Serializable bean with getters and setters. None of them
 * validate, so any int, including a negative one, is stored as given.
 */
package com.calmetia.readstudy.main.course.utils.speech.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 摘要：语音评测的结果
 */
public class SentenceItem implements Serializable {
    private int integrity; //完整度
    private int accuracy; // 准确度
    private int fluency; //流畅度
    private int speed; //语速
    private int volume; // 音量
    private int rightNum; // 正确数量
    private int totalReadNum; // 总朗读词数
    private int overall; //总得分

    public int getAccuracy() {
        return accuracy;
    }

    public int getFluency() {
        return fluency;
    }

    public int getIntegrity() {
        return integrity;
    }

    public int getOverall() {
        return overall;
    }

    public int getRightNum() {
        return rightNum;
    }

    public int getSpeed() {
        return speed;
    }

    public int getTotalReadNum() {
        return totalReadNum;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Returns the stored list reference itself, so it is null until setWordCodeResultList has been
     * called.
     */
    public List<SentenceCode> getWordCodeResultList() {
        return wordCodeResultList;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTotalReadNum(int totalReadNum) {
        this.totalReadNum = totalReadNum;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Stores the reference exactly as passed; null is accepted and is later returned by the
     * getter.
     */
    public void setWordCodeResultList(List<SentenceCode> wordCodeResultList) {
        this.wordCodeResultList = wordCodeResultList;
    }

    // 每个词的 得分情况
    private List<SentenceCode> wordCodeResultList;

    /**
     * Prints only seven int metrics; overall and the per-word list are left out, so log lines
     * built from this do not show them.
     */
    @Override
    public String toString() {
        return "SentenceItem{" +
                "integrity=" + integrity +
                ", accuracy=" + accuracy +
                ", fluency=" + fluency +
                ", speed=" + speed +
                ", volume=" + volume +
                ", rightNum=" + rightNum +
                ", totalReadNum=" + totalReadNum +
                '}';
    }
}

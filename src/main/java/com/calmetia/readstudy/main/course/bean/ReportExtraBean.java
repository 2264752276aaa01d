/*
 * Holds the extra statistics shown on a report page as boxed Integer fields plus one audio URL
 * string, filled and read through plain getters and setters. A null field means the value was
 * never set, which is why boxed types are used instead of int. Several fields also have a matching
 * getXValue accessor that turns null into 0 for callers that need a plain int. Fastjson is told to
 * skip those accessors when writing JSON, so the JSON shape stays the same as the raw fields.
 */
package com.calmetia.readstudy.main.course.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * <p> 报告页extra字段bean</p>
 */


public class ReportExtraBean implements Serializable {
    /**
     * Kept boxed so that a key missing from incoming data stays null instead of silently becoming
     * 0; callers choose between the nullable getter and the zero-defaulting getXValue form.
     */
    private Integer accuracy;
    private String audioUrl;
    private Integer correctAnswers;
    private Integer correctReadings;
    private Integer fluencyOverall;
    private Integer fluencySpeed;
    private Integer integrity;
    private Integer learnTimes;
    private Integer overall;
    private Integer readTimes;
    private Integer readWords;
    private Integer totalAnswers;
    private Integer totalReadings;
    private Integer viewAutioTimes;
    private Integer viewVideoTimes;
    private Integer volume;

    public Integer getAccuracy() {
        return accuracy;
    }

    /**
     * With serialize = false, fastjson does not write this getter out as an extra "accuracyValue"
     * property, so serialized output holds only the raw accessuracy-backed key.
     */
    @JSONField(serialize = false)
    public int getAccuracyValue() {
        // Returning the Integer directly when it is null would throw a NullPointerException on
        // auto-unboxing, so null maps to 0; for example null gives 0 and 85 gives 85.
        if (accuracy == null) {
            return 0;
        }
        return accuracy;
    }


    public String getAudioUrl() {
        return audioUrl;
    }

    public Integer getCorrectAnswers() {
        return correctAnswers;
    }

    public Integer getCorrectReadings() {
        return correctReadings;
    }

    /**
     * Excluded from fastjson output like the other Value accessors; a null correctReadings reads
     * as 0 here, so 0 can mean either "none correct" or "not reported".
     */
    @JSONField(serialize = false)
    public int getCorrectReadingsValue() {
        if (correctReadings == null) {
            return 0;
        }
        return correctReadings;
    }


    public Integer getFluencyOverall() {
        return fluencyOverall;
    }

    /**
     * Null-safe int view of fluencyOverall, kept out of serialized JSON by the annotation.
     */
    @JSONField(serialize = false)
    public int getFluencyOverallValue() {
        if (fluencyOverall == null) {
            return 0;
        }
        return fluencyOverall;
    }

    public Integer getFluencySpeed() {
        return fluencySpeed;
    }

    /**
     * Null-safe int view of fluencySpeed; null becomes 0 rather than failing on unboxing.
     */
    @JSONField(serialize = false)
    public int getFluencySpeedValue() {
        if (fluencySpeed == null) {
            return 0;
        }
        return fluencySpeed;
    }

    public Integer getIntegrity() {
        return integrity;
    }

    /**
     * Null-safe int view of integrity, excluded from fastjson serialization.
     */
    @JSONField(serialize = false)
    public int getIntegrityValue() {
        if (integrity == null) {
            return 0;
        }
        return integrity;
    }

    public Integer getLearnTimes() {
        return learnTimes;
    }

    public Integer getOverall() {
        return overall;
    }

    /**
     * Null-safe int view of overall; callers doing arithmetic on scores should use this form to
     * avoid unboxing a null.
     */
    @JSONField(serialize = false)
    public int getOverallValue() {
        if (overall == null) {
            return 0;
        }
        return overall;
    }


    public Integer getReadTimes() {
        return readTimes;
    }

    public Integer getReadWords() {
        return readWords;
    }

    public Integer getTotalAnswers() {
        return totalAnswers;
    }

    public Integer getTotalReadings() {
        return totalReadings;
    }

    /**
     * Null-safe int view of totalReadings, for example as a divisor; a 0 result here covers both
     * an empty and a missing total, so check for 0 before dividing.
     */
    @JSONField(serialize = false)
    public int getTotalReadingsValue() {
        if (totalReadings == null) {
            return 0;
        }
        return totalReadings;
    }

    /**
     * The property name fastjson derives from this getter is "viewAutioTimes" as spelled, so
     * incoming keys must use that exact spelling to bind.
     */
    public Integer getViewAutioTimes() {
        return viewAutioTimes;
    }

    /**
     * Null-safe int view of viewAutioTimes, excluded from serialization.
     */
    @JSONField(serialize = false)
    public int getViewAutioTimesValue() {
        if (viewAutioTimes == null) {
            return 0;
        }
        return viewAutioTimes;
    }

    public Integer getViewVideoTimes() {
        return viewVideoTimes;
    }

    public Integer getVolume() {
        return volume;
    }

    /**
     * Null-safe int view of volume, excluded from serialization.
     */
    @JSONField(serialize = false)
    public int getVolumeValue() {
        if (volume == null) {
            return 0;
        }
        return volume;
    }


    /**
     * Setters take the boxed type, so passing null deliberately resets a field to the "not set"
     * state that the Value getters report as 0.
     */
    public void setAccuracy(Integer accuracy) {
        this.accuracy = accuracy;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCorrectAnswers(Integer correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    public void setCorrectReadings(Integer correctReadings) {
        this.correctReadings = correctReadings;
    }

    public void setFluencyOverall(Integer fluencyOverall) {
        this.fluencyOverall = fluencyOverall;
    }

    public void setFluencySpeed(Integer fluencySpeed) {
        this.fluencySpeed = fluencySpeed;
    }

    public void setIntegrity(Integer integrity) {
        this.integrity = integrity;
    }

    public void setLearnTimes(Integer learnTimes) {
        this.learnTimes = learnTimes;
    }

    public void setOverall(Integer overall) {
        this.overall = overall;
    }

    public void setReadTimes(Integer readTimes) {
        this.readTimes = readTimes;
    }

    public void setReadWords(Integer readWords) {
        this.readWords = readWords;
    }

    public void setTotalAnswers(Integer totalAnswers) {
        this.totalAnswers = totalAnswers;
    }

    public void setTotalReadings(Integer totalReadings) {
        this.totalReadings = totalReadings;
    }

    public void setViewAutioTimes(Integer viewAutioTimes) {
        this.viewAutioTimes = viewAutioTimes;
    }

    public void setViewVideoTimes(Integer viewVideoTimes) {
        this.viewVideoTimes = viewVideoTimes;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }
}

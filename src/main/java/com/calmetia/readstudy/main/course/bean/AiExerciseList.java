/*
 * Holds one lesson's task list with its display data: order, name, reading count, cover and label
 * type. getTasks returns the stored list reference itself, so changes made through it are seen by
 * every holder of this object. allTaskFinish is only a stored flag that nothing here derives from
 * the tasks.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一课的任务列表
 */
public class AiExerciseList implements Serializable {

    private int sort;
    private String lessonName;
    //阅读量(字)
    private int totalNum;
    private String coverUrl;
    private int courseLabelType;
    /**
     * Stays null until setTasks runs, so code that iterates it must handle null.
     */
    private List<AiExerciseBean> tasks;
    //由客户端根据任务状态设置
    private boolean allTaskFinish;

    public int getCourseLabelType() {
        return courseLabelType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getSort() {
        return sort;
    }

    public List<AiExerciseBean> getTasks() {
        return tasks;
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Reads false until setAllTaskFinish(true); the task statuses do not change it.
     */
    public boolean isAllTaskFinish() {
        return allTaskFinish;
    }

    public void setAllTaskFinish(boolean allTaskFinish) {
        this.allTaskFinish = allTaskFinish;
    }

    public void setCourseLabelType(int courseLabelType) {
        this.courseLabelType = courseLabelType;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTasks(List<AiExerciseBean> tasks) {
        this.tasks = tasks;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}

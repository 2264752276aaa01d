/*
 * Holds one lesson of an audio course: its id, name, cover URL, sort value and its Task list.
 * Nothing here orders lessons by sort or checks the task list, which stays null until set.
 */
package com.calmetia.readstudy.main.course.bean.audio;

import java.io.Serializable;
import java.util.List;

/**
 * One lesson of an audio course unit.
 */
public class Lesson implements Serializable {

    private String lessonId;
    private String lessonName;
    /**
     * An int key that reads 0 when unset, so lessons without a value all tie at 0.
     */
    private int sort;
    private String coverUrl;
    /**
     * Serializing a Lesson also serializes each Task in this list.
     */
    private List<Task> tasks;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getSort() {
        return sort;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }
}

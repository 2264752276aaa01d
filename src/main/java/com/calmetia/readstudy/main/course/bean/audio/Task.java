/*
 * Holds one task of an audio lesson: its id, a type given as a string, and its TaskItem list.
 */
package com.calmetia.readstudy.main.course.bean.audio;

import java.io.Serializable;
import java.util.List;

/**
 * One task of an audio lesson.
 */
public class Task implements Serializable {

    private String taskId;
    /**
     * A free string; no fixed set of values is checked here, unlike the int type codes of the
     * exercise beans.
     */
    private String taskType;
    /**
     * Null until set.
     */
    private List<TaskItem> taskItems;

    public String getTaskId() {
        return taskId;
    }

    public List<TaskItem> getTaskItems() {
        return taskItems;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskItems(List<TaskItem> taskItems) {
        this.taskItems = taskItems;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
}

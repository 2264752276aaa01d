/*
 * Holds one task item as a serializable data object with a duration, a page id, a sort value, a
 * spoken-sentence item, structured task content and two free-form strings. Each field is read and
 * written only through its own getter and setter pair, with no checks.
 */
package com.calmetia.readstudy.main.course.bean.exerciseinfo;

import com.calmetia.readstudy.main.course.utils.speech.bean.SentenceItem;

import java.io.Serializable;

/**
 * Being Serializable, Java serialization of a whole item succeeds only if the non-transient object
 * fields it holds, such as the SentenceItem and TaskContent, are serializable too.
 */
public class TaskItemBean implements Serializable {
    private long              duration;
    private String            extraData;
    private int               pageId;
    private SentenceItem      sentenceItem;
    private int               sort;
    private TaskContent       taskContent;
    private String            taskContentCocos;

    public long getDuration() {
        return duration;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getPageId() {
        return pageId;
    }

    public SentenceItem getSentenceItem() {
        return sentenceItem;
    }

    public int getSort() {
        return sort;
    }

    public TaskContent getTaskContent() {
        return taskContent;
    }

    public String getTaskContentCocos() {
        return taskContentCocos;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /**
     * The reference is stored as given, not copied, so the caller and this item share the same
     * SentenceItem; the same holds for setTaskContent.
     */
    public void setSentenceItem(SentenceItem sentenceItem) {
        this.sentenceItem = sentenceItem;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTaskContent(TaskContent taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskContentCocos(String taskContentCocos) {
        this.taskContentCocos = taskContentCocos;
    }
}

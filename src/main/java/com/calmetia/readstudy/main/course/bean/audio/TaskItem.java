/*
 * Describes one task page: an int page id, a long duration, the task content both as a raw string
 * and as a TaskContent object, and a free-form extra-data string. Fields are set and read
 * directly, and no parsing happens here.
 */
package com.calmetia.readstudy.main.course.bean.audio;

import java.io.Serializable;

public class TaskItem implements Serializable {

    //页面的唯一id
    private int pageId;

    //时间 页面跳转时间点
    private long duration;

    /**
     * Raw string form kept beside the taskContent object; nothing in this class keeps the two in
     * sync, so whoever sets one must set or rebuild the other.
     */
    private String taskContentCocos;

    //客户端的交互方式
    private TaskContent taskContent;

    /**
     * Left as an unparsed string, so interpreting its format is up to callers, and it is null when
     * never set.
     */
    private String extraData;

    public long getDuration() {
        return duration;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getPageId() {
        return pageId;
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

    public void setTaskContent(TaskContent taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskContentCocos(String taskContentCocos) {
        this.taskContentCocos = taskContentCocos;
    }
}

/*
 * Holds one lesson row of the lesson table: id, name, type, order, cover, status, task counts and
 * unlock data. getViewType returns a fixed 1002, while LessonTableTitleBean returns 1001, so rows
 * of both kinds in one BaseBean list can be told apart. Everything else is plain storage with no
 * checks.
 */
package com.calmetia.readstudy.main.course.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * One lesson row of the lesson table.
 */
public class LessonTableBean extends BaseBean {

    private String lessonId;
    private String lessonName;
    private String lessonType;
    private int sort;
    private String coverUrl;
    private int status;
    /**
     * taskFinishNum is not checked against taskNum; a value above it, or a taskNum of 0, is kept
     * as given, so code that divides one by the other must guard against zero.
     */
    private int taskNum;
    private int taskFinishNum;
    /**
     * unlockDate and unlockWeek are kept as text, exactly as set, and are not parsed here.
     */
    private String unlockDate;
    private String unlockWeek;
    /**
     * Stored apart from status, and this class does not keep the two in step.
     */
    private boolean isUnlock;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getLessonType() {
        return lessonType;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public int getTaskFinishNum() {
        return taskFinishNum;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public String getUnlockDate() {
        return unlockDate;
    }

    public String getUnlockWeek() {
        return unlockWeek;
    }

    public boolean isUnlock() {
        return isUnlock;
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

    public void setLessonType(String lessonType) {
        this.lessonType = lessonType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskFinishNum(int taskFinishNum) {
        this.taskFinishNum = taskFinishNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public void setUnlockDate(String unlockDate) {
        this.unlockDate = unlockDate;
    }

    public void setUnlockWeek(String unlockWeek) {
        this.unlockWeek = unlockWeek;
    }

    /**
     * Lesson row of LessonFragmentAdapter.
     */
    @Override
    public int getViewType() {
        // Must stay different from the 1001 returned by LessonTableTitleBean; if the two were
        // equal, a mixed list could no longer tell a lesson row from the title.
        return 1002;
    }
}

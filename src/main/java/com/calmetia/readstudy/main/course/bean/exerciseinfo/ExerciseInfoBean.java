/*
 * Holds the detail of one exercise task: course, lesson and task ids, the task type, lesson name,
 * cover and audio URLs, a score, a reading count and the ordered pages in taskItems. WordUtils
 * reads the pages through getTaskItems. Its getTaskItem clamps an index past the end to the last
 * page, while getCurrentWord returns null for that index. isAllStudyFinish treats a null bean or a
 * null list as finished.
 */
package com.calmetia.readstudy.main.course.bean.exerciseinfo;

import java.io.Serializable;
import java.util.List;

/**
 * 习题详情
 */
public class ExerciseInfoBean implements Serializable {

    private String courseId;
    private String lessonId;
    private String taskId;
    private String taskType;
    private String lessonName;
    private String coverUrl;
    private String audioUrl;
    /**
     * An int that reads 0 until set; no range is checked here.
     */
    private int score;
    //阅读量(字)
    private int totalNum;
    /**
     * With 3 pages, WordUtils.getTaskItem(bean, 5) returns the page at index 2, and
     * isAllStudyFinish(bean, 3) is true. A null list gives getWordCount 0, and a null or empty
     * list gives getTaskItem null.
     */
    private List<TaskItemBean> taskItems;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getScore() {
        return score;
    }

    public String getTaskId() {
        return taskId;
    }

    public List<TaskItemBean> getTaskItems() {
        return taskItems;
    }

    public String getTaskType() {
        return taskType;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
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

    public void setScore(int score) {
        this.score = score;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskItems(List<TaskItemBean> taskItems) {
        this.taskItems = taskItems;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}

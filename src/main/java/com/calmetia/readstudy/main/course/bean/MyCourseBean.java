/*
 * Holds one course row of the my-course list: ids, name, image, label and pattern type, lesson
 * counts, open times and four flags. getViewType returns MY_COURSE_VIEW_TYPE_1 from
 * CourseConstant, while MyCourseTitleBean returns MY_COURSE_VIEW_TYPE_0, so both can sit in the
 * BaseBean list that MyCourseListBean carries. All other members only store values, with no checks
 * or derived fields.
 */
package com.calmetia.readstudy.main.course.bean;

import com.calmetia.readstudy.main.course.constant.CourseConstant;
import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * One course row of my course list.
 */
public class MyCourseBean extends BaseBean {

    private String courseId;
    private String classId;
    private String channelCoursePkgId;
    private String courseName;
    private String imageUrl;
    private int courseLabelType;
    //1 音频, 2 视频
    private int coursePatternType;
    /**
     * A plain int that reads 0 until set; it is not tied to the lesson counts.
     */
    private int currentPeriod;
    /**
     * Neither count is checked: lessonLearnedSize may exceed lessonTotalSize and either may be 0,
     * so code that builds a ratio such as 3 of 10 must guard the zero total.
     */
    private int lessonLearnedSize;
    private int lessonTotalSize;
    /**
     * openTime and systemTime are stored side by side as longs; any comparison between the two is
     * left to callers.
     */
    private long openTime;
    private long systemTime;
    /**
     * A separate text value that is not formatted from openTime here, so the two can disagree if
     * only one of them is set.
     */
    private String openTimeStr;
    /**
     * All four flags read false until set; their setters drop the is prefix, e.g. setGive writes
     * isGive.
     */
    private boolean isCurrentCourse;
    private boolean isGive;
    private boolean isOpen;
    private boolean isSubscribe;

    public String getChannelCoursePkgId() {
        return channelCoursePkgId;
    }

    public String getClassId() {
        return classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getCourseLabelType() {
        return courseLabelType;
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * Returns the raw code; values other than those in the field comment are not rejected.
     */
    public int getCoursePatternType() {
        return coursePatternType;
    }

    public int getCurrentPeriod() {
        return currentPeriod;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLessonLearnedSize() {
        return lessonLearnedSize;
    }

    public int getLessonTotalSize() {
        return lessonTotalSize;
    }

    public long getOpenTime() {
        return openTime;
    }

    public String getOpenTimeStr() {
        return openTimeStr;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public boolean isCurrentCourse() {
        return isCurrentCourse;
    }

    public boolean isGive() {
        return isGive;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setChannelCoursePkgId(String channelCoursePkgId) {
        this.channelCoursePkgId = channelCoursePkgId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseLabelType(int courseLabelType) {
        this.courseLabelType = courseLabelType;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCoursePatternType(int coursePatternType) {
        this.coursePatternType = coursePatternType;
    }

    public void setCurrentCourse(boolean currentCourse) {
        isCurrentCourse = currentCourse;
    }

    public void setCurrentPeriod(int currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public void setGive(boolean give) {
        isGive = give;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLessonLearnedSize(int lessonLearnedSize) {
        this.lessonLearnedSize = lessonLearnedSize;
    }

    public void setLessonTotalSize(int lessonTotalSize) {
        this.lessonTotalSize = lessonTotalSize;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public void setOpenTimeStr(String openTimeStr) {
        this.openTimeStr = openTimeStr;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    /**
     * Course row of MyCourseAdapter.
     */
    @Override
    public int getViewType() {
        // Taken from CourseConstant rather than written here; the title row uses
        // MY_COURSE_VIEW_TYPE_0 from the same nested class, and the two must stay different.
        return CourseConstant.MyCourseViewType.MY_COURSE_VIEW_TYPE_1;
    }
}

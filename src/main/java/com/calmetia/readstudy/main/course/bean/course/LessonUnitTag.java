/*
 * Describes one unit tag in a lesson directory: course, teacher, unit and class ids, the tag and
 * title, sort position, unlocked and paid flags, label and pattern type codes, and whether the tag
 * is the selected one. Its unit fields repeat the ones carried by the audio Data unit bean. The
 * selection flag lives on each instance, and there is no shared state.
 */
package com.calmetia.readstudy.main.course.bean.course;

import java.io.Serializable;

public class LessonUnitTag implements Serializable{
    private String courseId;
    private String teacherId;
    private String unitId;
    private String unitTag;
    private String unitTitle;
    /**
     * Primitive fields default to 0 or false, so an unset tag reads as sort 0, locked and unpaid.
     */
    private int sort;
    private boolean isUnlock;
    private boolean isPaid;
    private String classId;
    //当前是否为选中的目录标签
    private boolean isSelect;
    /**
     * An int code with no meanings defined here, matching the courseLabelType carried by
     * ReportCourseBean.
     */
    private int courseLabelType;
    //课程类型
    private int coursePatternType;


    public String getClassId() {
        return classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getCourseLabelType() {
        return courseLabelType;
    }

    public int getCoursePatternType() {
        return coursePatternType;
    }

    public int getSort() {
        return sort;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitTag() {
        return unitTag;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isUnlock() {
        return isUnlock;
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

    public void setCoursePatternType(int coursePatternType) {
        this.coursePatternType = coursePatternType;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    /**
     * Selection is per instance and nothing here clears it on other tags, so a caller that wants
     * only one selected tag must reset the rest itself.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitTag(String unitTag) {
        this.unitTag = unitTag;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    /**
     * Prints all twelve fields, including the selection flag, for logging.
     */
    @Override
    public String toString() {
        return "LessonUnitTag{" +
                "courseId='" + courseId + '\'' +
                ", teacherId='" + teacherId + '\'' +
                ", unitId='" + unitId + '\'' +
                ", unitTag='" + unitTag + '\'' +
                ", unitTitle='" + unitTitle + '\'' +
                ", sort=" + sort +
                ", isUnlock=" + isUnlock +
                ", isPaid=" + isPaid +
                ", classId='" + classId + '\'' +
                ", isSelect=" + isSelect +
                ", courseLabelType=" + courseLabelType +
                ", coursePatternType=" + coursePatternType +
                '}';
    }
}

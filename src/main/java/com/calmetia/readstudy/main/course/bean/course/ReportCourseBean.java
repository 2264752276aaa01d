/*
 * Records one course's id, label type and state code. Both codes are primitive ints that read 0
 * when not set, and their meanings are not defined in this class.
 */
package com.calmetia.readstudy.main.course.bean.course;

import java.io.Serializable;

public class ReportCourseBean implements Serializable {
    private String courseId;
    /**
     * Uses the same field name as LessonUnitTag.courseLabelType, so the two can be matched when
     * relating report entries to unit tags.
     */
    private int courseLabelType;
    //课程状态
    private int courseState;

    public String getCourseId() {
        return courseId;
    }

    public int getCourseLabelType() {
        return courseLabelType;
    }

    public int getCourseState() {
        return courseState;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseLabelType(int courseLabelType) {
        this.courseLabelType = courseLabelType;
    }

    public void setCourseState(int courseState) {
        this.courseState = courseState;
    }
}

/*
 * Holds the course name and description shown above the lesson rows. getViewType reports 1001,
 * which sets this title apart from LessonTableBean rows, which report 1002.
 */
package com.calmetia.readstudy.main.course.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * Course title header of the lesson table.
 */
public class LessonTableTitleBean extends BaseBean {

    private String courseName;
    private String courseDesc;

    public String getCourseDesc() {
        return courseDesc;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Title header of LessonFragmentAdapter.
     */
    @Override
    public int getViewType() {
        // Keep distinct from the 1002 used by LessonTableBean.
        return 1001;
    }
}

/*
 * Holds the text of one title row in the my-course list. getViewType reports
 * MY_COURSE_VIEW_TYPE_0, which sets it apart from MyCourseBean rows with MY_COURSE_VIEW_TYPE_1 in
 * the same list.
 */
package com.calmetia.readstudy.main.course.bean;

import com.calmetia.readstudy.main.course.constant.CourseConstant;
import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * Title row of my course list.
 */
public class MyCourseTitleBean extends BaseBean {

    private String courseTitle;

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    /**
     * Title row of MyCourseAdapter.
     */
    @Override
    public int getViewType() {
        return CourseConstant.MyCourseViewType.MY_COURSE_VIEW_TYPE_0;
    }
}

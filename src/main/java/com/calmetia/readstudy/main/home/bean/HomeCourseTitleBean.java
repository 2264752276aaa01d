/*
 * Title row of the home course list: it holds the heading text and reports the label-item view
 * type, which sets it apart from the course rows.
 */
package com.calmetia.readstudy.main.home.bean;

import com.calmetia.readstudy.main.home.constant.HomeConstant;
import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * Title row of the home course list.
 */
public class HomeCourseTitleBean extends BaseBean {

    private String courseTitle;

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    /**
     * Same value as HomeConstant.HomeCourseViewType.LABEL_ITEM.
     */
    @Override
    public int getViewType() {
        return HomeConstant.HomeCourseViewType.LABEL_ITEM;
    }
}

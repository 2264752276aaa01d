/*
 * Groups a list of HomeCourseBean entries under one label type, with courseLabelTypeName as its
 * name and sort as an ordering value that nothing in this class applies.
 */
package com.calmetia.readstudy.main.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomeCourseParseBean implements Serializable {

    private int courseLabelType;
    private String courseLabelTypeName;
    private int sort;
    private List<HomeCourseBean> courseList;

    public int getCourseLabelType() {
        return courseLabelType;
    }


    public String getCourseLabelTypeName() {
        return courseLabelTypeName;
    }

    /**
     * Returns the stored list itself, so edits made through it change this bean; it is null until
     * setCourseList is called.
     */
    public List<HomeCourseBean> getCourseList() {
        return courseList;
    }

    public int getSort() {
        return sort;
    }


    public void setCourseLabelType(int courseLabelType) {
        this.courseLabelType = courseLabelType;
    }

    public void setCourseLabelTypeName(String courseLabelTypeName) {
        this.courseLabelTypeName = courseLabelTypeName;
    }

    public void setCourseList(List<HomeCourseBean> courseList) {
        this.courseList = courseList;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

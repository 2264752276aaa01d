/*
 * Carries the name, cover URL and course count of one course row and ties that row to a list view
 * type through getViewType. As a BaseBean it can sit in one list with the header beans, which
 * report view types 1, 2 and 3.
 */
package com.calmetia.readstudy.main.course.bean.audio;

import com.calmetia.readstudy.main.course.constant.CourseAudioConstant;
import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * Course info row of the audio course list.
 */
public class CourseItemBean extends BaseBean {

    private String name;
    private int courseNum;
    private String coverUrl;

    public int getCourseNum() {
        return courseNum;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getName() {
        return name;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Course info row.
     */
    @Override
    public int getViewType() {
        // Must differ from the values the cover, progress and control beans return, so rows can be
        // told apart by view type.
        return CourseAudioConstant.AudioViewType.AUDIO_VIEW_TYPE_4;
    }
}

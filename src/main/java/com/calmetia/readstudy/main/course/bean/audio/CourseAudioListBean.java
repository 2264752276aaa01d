/*
 * Pairs a course id with one list of BaseBean entries, so items of different BaseBean subclasses
 * can sit side by side in a single list.
 */
package com.calmetia.readstudy.main.course.bean.audio;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.util.List;

public class CourseAudioListBean extends BaseBean {

    //课程id
    private String courseId;

    //单元-课程列表
    private List<BaseBean> datas;

    public String getCourseId() {
        return courseId;
    }

    /**
     * Elements are typed only as BaseBean, so callers must check each one's concrete class or view
     * type before casting.
     */
    public List<BaseBean> getDatas() {
        return datas;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDatas(List<BaseBean> datas) {
        this.datas = datas;
    }
}

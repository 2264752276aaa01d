/*
 * Holds the home course list as a single list of BaseBean rows, with title and course rows
 * together; each row reports its own view type.
 */
package com.calmetia.readstudy.main.home.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Home course list: title and course rows mixed.
 */
public class HomeCourseListBean implements Serializable {

    private List<BaseBean> data;

    public List<BaseBean> getData() {
        return data;
    }

    public void setData(List<BaseBean> data) {
        this.data = data;
    }
}

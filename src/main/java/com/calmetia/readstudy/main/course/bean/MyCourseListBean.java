/*
 * Carries one page of the my-course list: a mixed BaseBean list in which getViewType tells title
 * rows from course rows, plus page, pageSize, pageCount and total as sent. Nothing checks that
 * data holds pageSize items or that page stays within pageCount.
 */
package com.calmetia.readstudy.main.course.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * My course list: title and course rows mixed, plus the paging values.
 */
public class MyCourseListBean implements Serializable {

    /**
     * Null until setData runs; getData returns the stored reference, not a copy.
     */
    private List<BaseBean> data;
    private int page;
    private int pageSize;
    private int pageCount;
    private int total;

    public List<BaseBean> getData() {
        return data;
    }

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<BaseBean> data) {
        this.data = data;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

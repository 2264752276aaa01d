/*
 * Builds a list of BaseBean rows with two holder kinds, a title holder and a course holder, chosen
 * by view type.
 */
package com.calmetia.readstudy.main.course.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.readstudy.main.course.adapter.holder.MyCourseHolder;
import com.calmetia.readstudy.main.course.adapter.holder.MyCourseTitleHolder;

public class MyCourseAdapter extends BaseMultiRecyclerAdapter<BaseBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        // 0: title row, 1: course row
        if (viewType == 0) {
            return new MyCourseTitleHolder(parent);
        } else if (viewType == 1) {
            return new MyCourseHolder(parent);
        }

        // Reached for any view type other than 0 and 1, which the base class then handles.
        return super.onCreateMultiViewHolder(parent, viewType);
    }
}

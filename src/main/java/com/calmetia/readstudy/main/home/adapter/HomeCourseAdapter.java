/*
 * Builds the rows of a mixed course list. View type 0 gets a HomeCourseTitleHolder for a heading
 * row and type 1 gets a HomeCourseHolder for a course row. Any other type falls back to the base
 * adapter's own holder creation.
 */
package com.calmetia.readstudy.main.home.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.readstudy.main.home.adapter.holder.HomeCourseHolder;
import com.calmetia.readstudy.main.home.adapter.holder.HomeCourseTitleHolder;

public class HomeCourseAdapter extends BaseMultiRecyclerAdapter<BaseBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HomeCourseTitleHolder(parent);
        } else if (viewType == 1) {
            return new HomeCourseHolder(parent);
        }
        return super.onCreateMultiViewHolder(parent, viewType);
    }
}

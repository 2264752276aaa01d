/*
 * Builds the rows of a mixed course list in the same way as HomeCourseAdapter, but type 1 rows use
 * PreferentialCourseHolder, which adds a crossed-out old price and a divider. Type 0 still gets
 * the shared HomeCourseTitleHolder, and other types go to the base adapter.
 */
package com.calmetia.readstudy.main.home.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.readstudy.main.home.adapter.holder.HomeCourseTitleHolder;
import com.calmetia.readstudy.main.home.adapter.holder.PreferentialCourseHolder;

public class PreferentialCourseAdapter extends BaseMultiRecyclerAdapter<BaseBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HomeCourseTitleHolder(parent);
        } else if (viewType == 1) {
            return new PreferentialCourseHolder(parent);
        }
        return super.onCreateMultiViewHolder(parent, viewType);
    }
}

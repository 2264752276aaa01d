/*
 * Builds the holder for each row view type of the lesson list. Type 1001 gets the course header
 * holder, type 1002 gets a lesson row holder, and any other type falls through to the base
 * adapter's default holder. The casts to K are unchecked, so K must be a supertype of both
 * holders.
 */
package com.calmetia.readstudy.main.course.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.readstudy.main.course.adapter.holder.CourseInfoHolder;
import com.calmetia.readstudy.main.course.adapter.holder.LessonInfoHolder;

public class LessonFragmentAdapter<T extends IMultiItemBean, K extends BaseViewHolder> extends BaseMultiRecyclerAdapter<T, K> {

    @SuppressWarnings("unchecked")
    @Override
    protected K onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // course title header
            case 1001:
                return (K) new CourseInfoHolder(parent);

            // single lesson entry
            case 1002:
                return (K) new LessonInfoHolder(parent);

            default:
                break;
        }
        return createBaseViewHolder(parent);
    }
}

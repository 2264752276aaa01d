/*
 * Shows LessonUnitTag items as cards, creating a CourseCardHolder for each holder needed; the
 * adapter keeps no state of its own.
 */
package com.calmetia.readstudy.main.course.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.main.course.adapter.holder.CourseCardHolder;
import com.calmetia.readstudy.main.course.bean.course.LessonUnitTag;

public class CourseCardAdapter extends BaseRecyclerAdapter<LessonUnitTag, BaseViewHolder> {

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent) {
        return new CourseCardHolder(parent);
    }
}

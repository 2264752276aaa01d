/*
 * Lists LessonBean items, each bound through a new LessonListHolder; one holder type serves all
 * rows.
 */
package com.calmetia.readstudy.main.course.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.main.course.adapter.holder.LessonListHolder;
import com.calmetia.readstudy.main.course.bean.course.LessonBean;

public class LessonListAdapter extends BaseRecyclerAdapter<LessonBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent) {
        return new LessonListHolder(parent);
    }
}

/*
 * Recycler adapter for AiExerciseBean rows; each holder it creates is an AiStudyHolder, which
 * carries the row's view.
 */
package com.calmetia.readstudy.main.course.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.main.course.adapter.holder.AiStudyHolder;
import com.calmetia.readstudy.main.course.bean.AiExerciseBean;

public class AiStudyAdapter extends BaseRecyclerAdapter<AiExerciseBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent) {
        return new AiStudyHolder(parent);
    }
}

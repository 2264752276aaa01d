/*
 * Multi-type adapter over TextPos items that ignores the view type and always creates a
 * ReadTextHolder, so every row uses that holder whatever type it reports.
 */
package com.calmetia.readstudy.main.course.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.main.course.adapter.holder.ReadTextHolder;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TextPos;

public class ReadTextAdapter extends BaseMultiRecyclerAdapter<TextPos, BaseViewHolder> {

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        return new ReadTextHolder(parent);
    }
}

/*
 * Lists WordGameBean items with a StrikeMouseHolder for each holder needed; the adapter keeps no
 * state of its own.
 */
package com.calmetia.readstudy.main.course.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.main.course.adapter.holder.StrikeMouseHolder;
import com.calmetia.readstudy.main.course.bean.WordGameBean;

public class StrikeMouseAdapter extends BaseRecyclerAdapter<WordGameBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent) {
        return new StrikeMouseHolder(parent);
    }
}

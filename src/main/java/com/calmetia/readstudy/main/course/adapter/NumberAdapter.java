/*
 * Displays NumberBean items, creating a NumberHolder for each holder needed; the adapter adds
 * nothing beyond that holder choice.
 */
package com.calmetia.readstudy.main.course.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.main.course.adapter.holder.NumberHolder;
import com.calmetia.readstudy.main.course.bean.NumberBean;

public class NumberAdapter extends BaseRecyclerAdapter<NumberBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent) {
        return new NumberHolder(parent);
    }
}

/*
 * Shows BottomWordBean items, creating a BottomWordHolder for each holder the list needs; the
 * adapter adds no fields of its own.
 */
package com.calmetia.readstudy.main.course.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.main.course.adapter.holder.BottomWordHolder;
import com.calmetia.readstudy.main.course.bean.BottomWordBean;

public class BottomWordAdapter extends BaseRecyclerAdapter<BottomWordBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent) {
        return new BottomWordHolder(parent);
    }
}

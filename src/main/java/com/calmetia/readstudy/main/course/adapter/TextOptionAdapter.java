/*
 * Creates TextOptionHolder rows for AnswerOptionsBean options, passing each holder the adapter's
 * orientation.
 */
package com.calmetia.readstudy.main.course.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.main.course.adapter.holder.TextOptionHolder;
import com.calmetia.readstudy.main.course.bean.AnswerOptionsBean;

public class TextOptionAdapter extends BaseRecyclerAdapter<AnswerOptionsBean, BaseViewHolder> {

    /**
     * Defaults to 1; setOrientation only affects holders created after the call, since the value
     * is read in createBaseViewHolder.
     */
    private int orientation=1;

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent) {
        return new TextOptionHolder(parent, orientation);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}

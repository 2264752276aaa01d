/*
 * Creates ImageOptionHolder rows for AnswerOptionsBean answer options, passing each holder the
 * orientation and size set on the adapter.
 */
package com.calmetia.readstudy.main.course.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.main.course.adapter.holder.ImageOptionHolder;
import com.calmetia.readstudy.main.course.bean.AnswerOptionsBean;

public class ImageOptionAdapter extends BaseRecyclerAdapter<AnswerOptionsBean, BaseViewHolder> {

    private int orientation;
    private int imageOptionWH;

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent) {
        return new ImageOptionHolder(parent,orientation, imageOptionWH);
    }

    public void setImageOptionWH(int imageOptionWH) {
        this.imageOptionWH = imageOptionWH;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}

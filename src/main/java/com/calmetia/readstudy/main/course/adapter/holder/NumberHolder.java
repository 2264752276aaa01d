/*
 * Shows a numbered image that switches between two drawables on selection. updateView picks the
 * selected resource when isSelected is true and the normal one otherwise, and the NumberBean
 * supplies both resource ids.
 */
package com.calmetia.readstudy.main.course.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.NumberBean;

public class NumberHolder extends BaseViewHolder<NumberBean> {

    private ImageView numberImg;

    public NumberHolder(ViewGroup parent) {
        super(parent, R.layout.item_number);
    }

    @Override
    protected void initView(View view) {
        numberImg = (ImageView) view.findViewById(R.id.iv_number);
    }

    @Override
    public void updateView(NumberBean item, int position) {
        try {
            if (item.isSelected()) {
                numberImg.setImageResource(item.getNumberResSelect());
            } else {
                numberImg.setImageResource(item.getNumberRes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

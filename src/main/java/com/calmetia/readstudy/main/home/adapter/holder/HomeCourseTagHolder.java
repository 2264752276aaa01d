/*
 * Shows one tag name in a single TextView. The view is found once in initView, and its text is
 * replaced on each bind.
 */
package com.calmetia.readstudy.main.home.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.home.bean.HomeCourseTagBean;

public class HomeCourseTagHolder extends BaseViewHolder<HomeCourseTagBean> {

    private TextView tagTv;

    public HomeCourseTagHolder(ViewGroup itemView) {
        super(itemView, R.layout.item_home_course_tag);
    }

    @Override
    protected void initView(View itemView) {
        tagTv = itemView.findViewById(R.id.tv_tag);
    }

    @Override
    public void updateView(HomeCourseTagBean object, int pos) {
        try {
            // A null bean throws here and is only printed, so a recycled row keeps the tag text
            // from its last bind.
            tagTv.setText(object.getTagName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

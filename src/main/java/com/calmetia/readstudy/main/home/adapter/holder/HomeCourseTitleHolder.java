/*
 * Shows the heading text of a title row. HomeCourseAdapter and PreferentialCourseAdapter both use
 * this holder for view type 0.
 */
package com.calmetia.readstudy.main.home.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.home.bean.HomeCourseTitleBean;

public class HomeCourseTitleHolder extends BaseViewHolder<HomeCourseTitleBean> {

    private TextView textView;

    public HomeCourseTitleHolder(ViewGroup itemView) {
        super(itemView, R.layout.item_home_course_title);
    }

    @Override
    protected void initView(View itemView) {
        textView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void updateView(HomeCourseTitleBean object, int pos) {
        try {
            // A null bean throws here and is only printed, so a recycled row keeps its previous
            // heading.
            textView.setText(object.getCourseTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

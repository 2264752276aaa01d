/*
 * Binds a section title row: initView finds the single text view, and each updateView copies the
 * bean's course title into it, printing and swallowing any exception.
 */
package com.calmetia.readstudy.main.course.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.MyCourseTitleBean;

public class MyCourseTitleHolder extends BaseViewHolder<MyCourseTitleBean> {

    private TextView textView;

    public MyCourseTitleHolder(ViewGroup itemView) {
        super(itemView, R.layout.item_my_course_title);
    }

    @Override
    protected void initView(View view) {
        textView = (TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    public void updateView(MyCourseTitleBean item, int position) {
        try {
            textView.setText(item.getCourseTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Binds the course header row: initView looks up the name and description text views once, and
 * each updateView copies the bean's course name and course description into them.
 */
package com.calmetia.readstudy.main.course.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.LessonTableTitleBean;

/**
 * <p> 课程单元对应的课程详情标题 </p>
 */
public class CourseInfoHolder extends BaseViewHolder<LessonTableTitleBean> {

    private TextView courseName;
    private TextView courseType;

    public CourseInfoHolder(ViewGroup parent) {
        super(parent, R.layout.item_course_tatble_name);
    }

    @Override
    protected void initView(View v) {
        courseName = v.findViewById(R.id.tv_course_name);
        courseType = v.findViewById(R.id.tv_course_type);
    }

    @Override
    public void updateView(LessonTableTitleBean bean, int position) {
        // Any exception while binding, such as one from a null bean, is printed and swallowed, so
        // the recycled row keeps the text it showed before.
        try {
            courseName.setText(bean.getCourseName());
            courseType.setText(bean.getCourseDesc());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

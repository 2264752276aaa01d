/*
 * Binds one lesson-unit tab. updateView formats the unit title, putting a four-character title on
 * two lines, then styles the tab by whether the bean is selected and widens the selected tab.
 * Errors, including a null title, are printed, and the tab then keeps its earlier content.
 */
package com.calmetia.readstudy.main.course.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.course.LessonUnitTag;

/**
 * 课程卡
 */
public class CourseCardHolder extends BaseViewHolder<LessonUnitTag> {
    /**
     * Labels the debug log lines written when a title is split.
     */
    private static final String TAG = "CourseCardHolder";
    private TextView nameTv;

    public CourseCardHolder(ViewGroup parent) {
        super(parent, R.layout.item_course_card);
    }

    @Override
    protected void initView(View itemView) {
        nameTv = (TextView) itemView.findViewById(R.id.tv_name);
    }

    @Override
    public void updateView(LessonUnitTag bean, int position) {
        try {
            String nameStr = bean.getUnitTitle();
            // length() counts UTF-16 chars. A title of exactly four, such as "ABCD", becomes
            // "AB\nCD", while titles of three or five chars stay on one line.
            if (nameStr.length() == 4) {
                LogUtil.printDebug(TAG,"nameStr = " + nameStr);
                char[] charArray = nameStr.toCharArray();
                // 四个字的标题分两行显示
                String nameResult = String.valueOf(charArray[0]) + String.valueOf(charArray[1])
                        + "\n"
                        + String.valueOf(charArray[2]) + String.valueOf(charArray[3]);
                LogUtil.printDebug(TAG,"nameResult = " + nameResult);
                nameTv.setText(nameResult);
            }else{
                nameTv.setText(nameStr);
            }
            // A selected tab gets white text on bg_lesson_tag_select at 68 dp. An unselected tab
            // gets color_83CB43 text on a plain colour background at 61 dp, so the selected tab is
            // 7 dp wider.
            if (bean.isSelect()) {
                nameTv.setTextColor(mContext.getResources().getColor(R.color.white));
                nameTv.setBackgroundResource(R.drawable.bg_lesson_tag_select);
                nameTv.getLayoutParams().width = DeviceUtil.dpToPx(mContext, 68);
            } else {
                nameTv.setTextColor(mContext.getResources().getColor(R.color.color_83CB43));
                nameTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_CCFFFFFF));
                nameTv.getLayoutParams().width = DeviceUtil.dpToPx(mContext, 61);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

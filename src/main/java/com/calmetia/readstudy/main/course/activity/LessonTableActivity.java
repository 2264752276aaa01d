/*
 * Shows one lesson table. start() puts a course id and a class id into the launch Intent, and
 * initView() reads them back, colours the status bar, titles the common toolbar and adds a single
 * LessonTableFragment built from those ids. The back image finishes the activity. onResume() and
 * onPause() report status 1 and 0 to course analytics.
 */
package com.calmetia.readstudy.main.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.main.course.fragment.LessonTableFragment;

public class LessonTableActivity extends BaseTidoActivity implements View.OnClickListener {

    private static final String TAG = LessonTableActivity.class.getSimpleName();

    /**
     * These extra keys are shared by start() and initView(), so both sides must use the same
     * string; LessonTableUnitActivity uses identical values.
     */
    public static final String COURSE_ID = "course_id";

    public static final String CLASS_ID = "class_id";

    private ImageView backImg;

    private TextView titleName;
    private String courseId;
    private String classId;

    public static void start(Context context, String courseId, String classId) {
        Intent intent = new Intent(context, LessonTableActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(CLASS_ID, classId);
        context.startActivity(intent);
    }

    @Override
    public void initView(View view,
                         @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FFD84C));
        // If the activity was launched without these extras, getStringExtra() returns null, and
        // that null is passed to the fragment unchanged.
        courseId = getIntent().getStringExtra(COURSE_ID);
        classId = getIntent().getStringExtra(CLASS_ID);
        backImg = (ImageView) findViewById(R.id.iv_back);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        titleName.setText(R.string.class_table);
        backImg.setOnClickListener(this);
        initFragment();
    }

    @Override
    protected void onResume() {
        // Reports 1 before the base onResume() runs, and onPause() reports 0, so the two calls
        // bracket the time this screen is in the foreground.
        com.calmetia.readstudy.analytics.course.CourseStatusAnalytics.trackCourseListStatus(1);
        super.onResume();
    }

    @Override
    protected void onPause() {
        com.calmetia.readstudy.analytics.course.CourseStatusAnalytics.trackCourseListStatus(0);
        super.onPause();
    }

    /**
     * 添加课表Fragment
     */
    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager restores the tagged fragment itself. Without
        // this check a second table would be added to the same container.
        if (fragmentManager.findFragmentByTag("tableFragment") != null) {
            return;
        }
        // The unit id "0" and the current flag true are fixed here, while LessonTableUnitActivity
        // passes each unit's id and current flag in these positions.
        LessonTableFragment fragment = LessonTableFragment.newInstance(courseId, classId, "0" , true);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_container, fragment, "tableFragment");
        // commitAllowingStateLoss() lets the add go through even after state has been saved, but
        // the add is then not part of that saved state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lesson_table;
    }
}

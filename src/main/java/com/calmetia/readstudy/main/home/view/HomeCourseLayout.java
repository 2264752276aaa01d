/*
 * Shows the user's latest course as a card on the home page and turns taps on it into navigation.
 * setDatas stores the bean and picks one of two views. The opened-course view shows the current
 * lesson with a study or learn-more button. The not-open view shows a countdown and an alarm
 * entry. Each view writes jumpType, and setDatas writes isNoOpen; onClick reads both fields to
 * choose a route. Until setDatas has stored a bean, the study and lesson-list handlers return
 * early because courseBean is null.
 */
package com.calmetia.readstudy.main.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DateUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.quatevex.common.utils.image.ImageLoader2;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.e.utils.CourseLaunchHelper;
import com.calmetia.readstudy.main.course.activity.AiStudyActivity;
import com.calmetia.readstudy.main.course.activity.LessonListActivity;
import com.calmetia.readstudy.main.home.bean.LatestCourseBean;
import com.calmetia.readstudy.utils.MiniProgramUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:课程最顶部布局
 */
public class HomeCourseLayout extends FrameLayout implements View.OnClickListener {

    //去学习
    private static final int ACTION_TO_STUDY = 0;
    //去闹钟
    private static final int ACTION_OPEN_ALARM = 1;
    //去了解
    private static final int ACTION_TO_UNDERSTAND = 2;

    /**
     * Despite its suffix, courseListTv is an ImageView; tapping it opens the lesson list.
     */
    private ImageView courseImg, courseListTv;
    private TextView courseTypeTv, courseNameTv, textNameTv, textNumTv, tv_go_study;
    private ViewGroup layoutAlarm, layoutAlreadyAlarm;
    private RelativeLayout containerLayout;

    private LatestCourseBean courseBean;
    /**
     * Recomputed on every setDatas from the bean's openTime and systemTime. onClick uses it to
     * decide whether a tap on the whole card goes to the lesson list or to togoStudyClick.
     */
    private boolean isNoOpen;//没有开课 true 没有开课，false开课了
    /**
     * Holds one of the ACTION_ constants, written by setOpenCourseView or setNoOpenCourseView and
     * read by togoStudyClick. Before any data it is 0, which equals ACTION_TO_STUDY.
     */
    private int jumpType;//跳转类型

    public HomeCourseLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeCourseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCourseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation happens in the constructor so every child view exists before the owner calls
        // setDatas.
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the inflated layout is added under this FrameLayout and the
        // returned view is this layout itself, so the lookups below search its new children.
        View parentView = LayoutInflater.from(context).inflate(R.layout.layout_home_course, this, true);
        containerLayout = parentView.findViewById(R.id.rl_container);
        courseNameTv = parentView.findViewById(R.id.tv_course_name);
        courseListTv = parentView.findViewById(R.id.tv_course_list);
        courseImg = parentView.findViewById(R.id.iv_course_img);
        textNameTv = parentView.findViewById(R.id.tv_text_name);
        textNumTv = parentView.findViewById(R.id.tv_text_num);
        tv_go_study = parentView.findViewById(R.id.tv_go_study);
        layoutAlarm = parentView.findViewById(R.id.layoutAlarm);
        layoutAlreadyAlarm = parentView.findViewById(R.id.layoutAlreadyAlarm);
        courseTypeTv = parentView.findViewById(R.id.tv_course_type);
        // All four clickable views share this object as listener; onClick tells them apart by view
        // id.
        courseListTv.setOnClickListener(this);
        layoutAlarm.setOnClickListener(this);
        tv_go_study.setOnClickListener(this);
        containerLayout.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
    }

    /**
     * 设置数据
     */
    public void setDatas(LatestCourseBean courseBean) {
        // A null bean leaves the previously shown bean, views and jumpType unchanged.
        if (courseBean == null) {
            return;
        }
        this.courseBean = courseBean;
        courseNameTv.setText(courseBean.getCourseName());
        //课程：阅读训练营  启航课程：精品阅读
        if (courseBean.getCourseLabelType() == 1) {
            //阅读训练营课程
            courseTypeTv.setText("阅读训练营");
            // Only label type 1 gets this label; every other value, including 0, falls to the else
            // branch.
            courseTypeTv.setBackgroundResource(R.drawable.bg_8fc31e_5_half);
        } else {
            //精品阅读课程：
            courseTypeTv.setText("精品阅读");
            courseTypeTv.setBackgroundResource(R.drawable.bg_ff9c00_5_half);
        }
        //true,未开课 false ，已开课
        isNoOpen = courseBean.getOpenTime() > courseBean.getSystemTime();

        // Paid courses pick the view by time. Unpaid courses with label 0 always get the open view
        // with the learn-more button, even before the open time. Example: unpaid, label 0,
        // openTime 2000 and systemTime 1000 gives isNoOpen true but jumpType ACTION_TO_UNDERSTAND.
        // The button then leads to learn-more while a tap on the card goes to the lesson list.
        if (courseBean.isPaid()) {
            //已购买
            if (isNoOpen) {
                setNoOpenCourseView();
            } else {
                setOpenCourseView(false);
            }
        } else {
            //未购买
            //labelType: 精品阅读：0，阅读训练营课程：1
            if (courseBean.getCourseLabelType() == 0) {
                //精品阅读
                setOpenCourseView(true);
            } else {
                // Unpaid courses with any label other than 0 are handled exactly like paid ones.
                if (isNoOpen) {
                    //未开课
                    setNoOpenCourseView();
                } else {
                    //已开课
                    setOpenCourseView(false);
                }
            }
        }
    }

    private void setHowStudyData() {
    }

    /**
     * 设置开课视图
     *
     * @param isGoPaid false 去学习 true 去了解
     */
    private void setOpenCourseView(boolean isGoPaid) {
        // The same view can be refilled by later setDatas calls, so both alarm layouts are hidden
        // here in case the not-open view showed one before.
        layoutAlreadyAlarm.setVisibility(GONE);
        layoutAlarm.setVisibility(GONE);
        tv_go_study.setVisibility(VISIBLE);
        //封面url
        setImageUrl(courseBean.getCoverUrl());
        //课程名字
        textNameTv.setText(courseBean.getLessonName());
        // For example, lessonSort 3 and lessonType "A" produce "第3篇 | A".
        textNumTv.setText("第" + courseBean.getLessonSort() + "篇 | " + courseBean.getLessonType());
        if (isGoPaid) {
            //是否是去了解 true
            tv_go_study.setText("去了解");
            // Makes togoStudyClick open the learn-more flow instead of the study page.
            jumpType = ACTION_TO_UNDERSTAND;
        } else {
            tv_go_study.setText("去学习");
            jumpType = ACTION_TO_STUDY;
            setHowStudyData();
        }
    }

    /**
     * 设置未开课视图
     */
    private void setNoOpenCourseView() {
        if (courseBean == null) {
            return;
        }
        // Subscribed users see the already-set layout, and the rest see the clickable layoutAlarm.
        // The go-study button is hidden in both cases, so only the card and the alarm layout take
        // taps here.
        if (courseBean.isSubscribe()) {
            //已经订阅
            layoutAlreadyAlarm.setVisibility(VISIBLE);
            layoutAlarm.setVisibility(GONE);
            tv_go_study.setVisibility(GONE);
        } else {
            layoutAlreadyAlarm.setVisibility(GONE);
            layoutAlarm.setVisibility(VISIBLE);
            tv_go_study.setVisibility(GONE);
        }
        //封面url
        setImageUrl(courseBean.getImageUrl());
        // In this view the name line shows the open-time text instead of a lesson name.
        textNameTv.setText(courseBean.getOpenTimeStr());

        // The countdown is computed once, from the two times stored in the bean. It is written
        // once per call, and nothing in this class refreshes it afterwards.
        final String recopDateFormatTime = DateUtils.formatCountdown(courseBean.getOpenTime(), courseBean.getSystemTime());
        textNumTv.setText("倒计时：" + recopDateFormatTime);

        // togoStudyClick does nothing for this value. A card tap still reaches the lesson list
        // because isNoOpen is true whenever this view is chosen from the time check.
        jumpType = ACTION_OPEN_ALARM;
        setHowStudyData();
    }

    /**
     * 设置图片
     */
    private void setImageUrl(String imageUrl) {
        // The image is loaded only when the context is an Activity; otherwise courseImg keeps
        // whatever it showed before. The 10dp corner radius is converted to pixels for the loader.
        if (getContext() instanceof Activity) {
            int radius = DeviceUtil.dpToPx(getContext(), 10);
            ImageLoader2.loadRoundedWithListener((Activity) getContext(), courseImg, imageUrl, R.drawable.bg_efefef_10_radius, radius, new DrawableRequestListener() {
                @Override
                public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // On a failed load the rounded grey placeholder is set explicitly, so no stale
                    // cover remains.
                    courseImg.setImageResource(R.drawable.bg_efefef_10_radius);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch drops a repeated quick tap through ClickUtils.isFastClick before navigating.
        switch (view.getId()) {
            case R.id.tv_course_list:
                //课表
                if (ClickUtils.isFastClick()) {
                    return;
                }
                jumpLessonListPage();
                break;
            case R.id.layoutAlarm:
                //设置闹钟
                if (ClickUtils.isFastClick()) {
                    return;
                }
                setStudyAlarm();
                break;
            // A card tap on a course that has not opened goes to the lesson list. Otherwise it
            // acts like the button, so an unpaid label-0 course that is already open reaches
            // learn-more.
            case R.id.rl_container:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                //开课了的 点击可以直接到学习页面
                if (isNoOpen) {
                    //未开课
                    jumpLessonListPage();
                } else {
                    //已开课
                    togoStudyClick();
                }
                break;
            case R.id.tv_go_study:
                //去学习
                if (ClickUtils.isFastClick()) {
                    return;
                }
                togoStudyClick();
                break;
        }
    }

    /**
     * 点击 按钮 可能是去学习 去了解 打开闹钟
     */
    private void togoStudyClick() {
        if (courseBean == null) {
            return;
        }
        // Routes by the jumpType recorded when the current view was built.
        if (jumpType == ACTION_TO_UNDERSTAND) {
            //去了解
            jumpEnhancelPlan();
        } else if (jumpType == ACTION_OPEN_ALARM) {
            //打开闹钟 - 在此方法，不处理

        } else {
            //去学习
            AiStudyActivity.start(getContext(), courseBean.getCourseId(), courseBean.getLessonId(), courseBean.getClassId(), courseBean.getUnitId());
        }
    }

    /**
     * 去了解
     */
    private void jumpEnhancelPlan() {
        // The course ids and label type are passed through unchanged. Nothing happens when the
        // context is not an Activity.
        if (getContext() instanceof Activity) {
            CourseLaunchHelper.jumpEnhancePlan((Activity) getContext(),
                    //课程id
                    courseBean.getCourseId(),
                    //老师id
                    courseBean.getTeacherId(),
                    //课程包类型
                    courseBean.getPackageType(),
                    //渠道id
                    courseBean.getChannelId(),
                    //渠道课程包id
                    courseBean.getChannelCoursePkgId(),
                    //课程类型
                    courseBean.getCourseLabelType());
        }
    }

    /**
     * 打开闹钟，跳转设置
     */
    private void setStudyAlarm() {
        // The alarm entry opens the mini program with action accountQR, and only from an Activity
        // context.
        if (getContext() instanceof Activity) {
            //跳转小程序
            Map<String, String> params = new HashMap<>();
            params.put("action", "accountQR");
            MiniProgramUtils.jumpMiniProgram(((Activity) getContext()), params);
        }
    }

    /**
     * 跳转课表页面
     */
    private void jumpLessonListPage() {
        // Opens the lesson list with the course id and the channel course package id from the
        // stored bean.
        if (courseBean == null) {
            return;
        }
        String courseId = courseBean.getCourseId();
        LessonListActivity.start(getContext(), courseId, courseBean.getChannelCoursePkgId());
    }
}

/*
 * Binds one lesson row of the course table and switches the whole row between an unlocked look and
 * a locked look. initView resolves every child view and the corner radius once, and registers the
 * teacher-review view for child clicks. updateView loads the rounded cover, writes the lesson
 * number, type and name, and then takes one branch. Both branches set the visibility of the today
 * badge, date block, cover overlay, lock icon and progress area, and the button's text, colour and
 * background, so a recycled holder does not carry the previous lesson's state.
 */
package com.calmetia.readstudy.main.course.adapter.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.quatevex.common.utils.DateUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.LessonTableBean;

/**
 * <p> 课程单元内具体课的详情 </p>
 */
public class LessonInfoHolder extends BaseViewHolder<LessonTableBean> {

    /**
     * Corner radius in pixels for the cover image: 10dp converted once per holder with the device
     * density.
     */
    private int dp_10;

    private ImageView todayImg;
    private LinearLayout dateLayout;
    private TextView dateTv;
    private TextView weekTv;
    private ImageView tableImg;
    private ImageView coverImg;
    private ImageView lockImg;
    private TextView numberTv;
    private TextView tableName;
    private TextView startStudy;
    private TextView teacherReview;

    private RelativeLayout progressLayout;
    private ProgressBar progressBar;
    private TextView studyProgressTv;

    public LessonInfoHolder(ViewGroup parent) {
        super(parent, R.layout.item_course_tatble);
    }

    @Override
    protected void initView(View v) {
        dp_10 = DeviceUtil.dpToPx(mContext, 10.0F);
        todayImg = v.findViewById(R.id.iv_today);
        dateLayout = v.findViewById(R.id.ll_date);
        dateTv = v.findViewById(R.id.tv_date);
        weekTv = v.findViewById(R.id.tv_week);
        tableImg = v.findViewById(R.id.iv_table_image);
        coverImg = v.findViewById(R.id.iv_cover);
        lockImg = v.findViewById(R.id.iv_lock);
        numberTv = v.findViewById(R.id.tv_number);
        tableName = v.findViewById(R.id.tv_table_name);
        startStudy = v.findViewById(R.id.tv_start_study);
        teacherReview = v.findViewById(R.id.tv_teacher_review);
        progressLayout = v.findViewById(R.id.rl_progress);
        progressBar = v.findViewById(R.id.progress_view);
        studyProgressTv = v.findViewById(R.id.tv_study_progress);
        // Registers the teacher-review view for child clicks; the fragment's onItemChildClick
        // checks this same id.
        addOnClickListener(R.id.tv_teacher_review);
    }

    @Override
    public void updateView(LessonTableBean bean, int position) {
        try {
            // mContext is cast to Activity for the image loader. If the load fails, the listener
            // puts back the same grey rounded drawable that was passed to the loader.
            ImageLoader2.loadRoundedWithListener((Activity) mContext, tableImg, bean.getCoverUrl(),
                    R.drawable.bg_efefef_10_radius, dp_10, new DrawableRequestListener() {
                        @Override
                        public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            tableImg.setImageResource(R.drawable.bg_efefef_10_radius);
                        }
                    });
            // Joins sort and type, for example sort 3 and type "A" give "第3课 ｜ A".
            numberTv.setText("第"+bean.getSort()+"课 ｜ "+bean.getLessonType());
            tableName.setText(bean.getLessonName());

            // Unlocked lessons hide the lock, the date block and the cover overlay and use a dark
            // button label. The today badge shows only when DateUtils.isToday accepts the unlock
            // date.
            if (bean.isUnlock()) {
                lockImg.setVisibility(View.GONE);
                dateLayout.setVisibility(View.GONE);
                coverImg.setVisibility(View.GONE);
                startStudy.setTextColor(mContext.getResources().getColor(R.color.color_0D0E15));

                if (DateUtils.isToday(bean.getUnlockDate())) {
                    todayImg.setVisibility(View.VISIBLE);
                } else {
                    todayImg.setVisibility(View.GONE);
                }

                // Any status other than 2 shows the study label on a filled background with
                // progress. With 5 tasks and 2 finished, the bar gets max 5 and progress 2, and
                // the text reads "2/5". Status 2 shows the review label on an outlined background
                // and hides the progress area.
                if (bean.getStatus() != 2) {
                    startStudy.setText(R.string.goto_study);
                    startStudy.setBackgroundResource(R.drawable.bg_ffd84c_25_radius);
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(bean.getTaskNum());
                    progressBar.setProgress(bean.getTaskFinishNum());
                    studyProgressTv.setText(bean.getTaskFinishNum()+"/"+bean.getTaskNum());

                } else {
                    startStudy.setText(R.string.goto_review);
                    startStudy.setBackgroundResource(R.drawable.frame_ffd84c_25_radius);
                    progressLayout.setVisibility(View.GONE);
                }
            } else {
                // Locked lessons show the unlock date formatted as month and day, plus the unlock
                // weekday, the cover overlay and lock icon, and a grey waiting button with white
                // text. The progress area stays visible, with progress 0 and "0/0".
                todayImg.setVisibility(View.GONE);
                dateLayout.setVisibility(View.VISIBLE);
                dateTv.setText(DateUtils.formatDate(bean.getUnlockDate(), DateUtils.STYLE_MONTH_DAY_CN));
                weekTv.setText(bean.getUnlockWeek());
                coverImg.setVisibility(View.VISIBLE);
                lockImg.setVisibility(View.VISIBLE);
                startStudy.setText(R.string.wait_open_class);
                startStudy.setTextColor(mContext.getResources().getColor(R.color.white));
                startStudy.setBackgroundResource(R.drawable.bg_cccccc_25_radius);
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                studyProgressTv.setText("0/0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

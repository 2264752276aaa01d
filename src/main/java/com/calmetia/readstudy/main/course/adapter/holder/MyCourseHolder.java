/*
 * Binds one course card from a MyCourseBean in two modes chosen by isOpen. A course not yet open
 * shows a countdown, its start time, and either a reminder button or an already-set label. An open
 * course shows learning progress and a study button. The cover, the gift or period badge and the
 * audio/video tag are set the same way in both modes. initView registers the start-study view for
 * clicks, so that one view carries both the reminder and the study label.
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
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.MyCourseBean;

public class MyCourseHolder extends BaseViewHolder<MyCourseBean> {

    private TextView courseNum;
    private ImageView courseImg;
    private TextView courseName;
    private RelativeLayout rlTopLayout;
    private TextView currentStudyTv;
    private TextView openTimeTv;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressTv;
    private TextView alreadySetAlarmTv;
    private TextView startStudy;
    private ImageView tagImg;
    /**
     * 10 dp in pixels, used as the corner radius of the rounded cover.
     */
    private int dp_10;

    public MyCourseHolder(ViewGroup itemView) {
        super(itemView, R.layout.item_my_course);
    }

    @Override
    protected void initView(View view) {
        dp_10 = DeviceUtil.dpToPx(mContext, 10.0F);
        courseNum = (TextView) view.findViewById(R.id.tv_number);
        courseImg = (ImageView) view.findViewById(R.id.iv_course_img);
        courseName = (TextView) view.findViewById(R.id.tv_course_name);
        rlTopLayout = (RelativeLayout) view.findViewById(R.id.rl_top);
        currentStudyTv = (TextView) view.findViewById(R.id.tv_current_study);
        openTimeTv = (TextView) view.findViewById(R.id.tv_open_time);
        progressLayout = (LinearLayout) view.findViewById(R.id.ll_progress);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
        progressTv = (TextView) view.findViewById(R.id.tv_progress);
        startStudy = (TextView) view.findViewById(R.id.tv_start_study);
        alreadySetAlarmTv = (TextView) view.findViewById(R.id.tv_already_set_alarm);
        tagImg = (ImageView) view.findViewById(R.id.iv_tag);
        addOnClickListener(R.id.tv_start_study);
    }

    @Override
    public void updateView(MyCourseBean item, int position) {
        try {
            // mContext must be an Activity for this cast to succeed. A failed load sets the
            // placeholder drawable again.
            ImageLoader2.loadRoundedWithListener((Activity) mContext, courseImg, item.getImageUrl(), R.drawable.bg_efefef_10_radius, dp_10, new DrawableRequestListener() {
                @Override
                public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    courseImg.setImageResource(R.drawable.bg_efefef_10_radius);
                }
            });
            courseName.setText(item.getCourseName());

            courseNum.setVisibility(View.VISIBLE);
            // Gifted courses show "赠送" instead of a period number; otherwise period 3 shows as
            // "3期".
            if (item.isGive()) {
                courseNum.setBackgroundResource(R.drawable.bg_ff6e6e_9_half);
                courseNum.setText("赠送");
            } else {
                courseNum.setBackgroundResource(R.drawable.bg_608ff4_9_half);
                courseNum.setText(item.getCurrentPeriod() + "期");
            }
            switch (item.getCoursePatternType()) {//课程播放形式（1=音频、2=视频）
                case 1:
                    tagImg.setVisibility(View.VISIBLE);
                    tagImg.setImageResource(R.drawable.icon_course_audio);
                    break;
                case 2:
                    tagImg.setVisibility(View.VISIBLE);
                    tagImg.setImageResource(R.drawable.icon_course_video);
                    break;
                default:
                    tagImg.setVisibility(View.GONE);
                    break;
            }
            if (!item.isOpen()) {
                rlTopLayout.setVisibility(View.VISIBLE);
                // The countdown text is computed by DateUtils from the item's open time and system
                // time.
                String time = DateUtils.getCountdownText(item.getOpenTime(), item.getSystemTime());
                currentStudyTv.setText("倒计时" + time);
                // Clears the location icon that the open, current-course branch may have set on
                // this view in an earlier bind.
                currentStudyTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                progressLayout.setVisibility(View.GONE);
                openTimeTv.setVisibility(View.VISIBLE);
                openTimeTv.setText("开始时间：" + item.getOpenTimeStr());
                // A subscribed course shows the already-set label in place of the button, so the
                // reminder button is gone.
                if (item.isSubscribe()) {
                    startStudy.setVisibility(View.GONE);
                    alreadySetAlarmTv.setVisibility(View.VISIBLE);
                } else {
                    alreadySetAlarmTv.setVisibility(View.GONE);
                    startStudy.setVisibility(View.VISIBLE);
                    startStudy.setText("设置提醒");
                }
            } else {
                // For courses that are not current, INVISIBLE keeps the space of the top strip,
                // whereas GONE would collapse it.
                if (item.isCurrentCourse()) {
                    rlTopLayout.setVisibility(View.VISIBLE);
                    currentStudyTv.setText("当前学习");
                    currentStudyTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_course_location, 0, 0, 0);
                } else {
                    rlTopLayout.setVisibility(View.INVISIBLE);
                }
                progressLayout.setVisibility(View.VISIBLE);
                // Max is set before progress because ProgressBar clamps progress to the current
                // max. With 12 lessons and 4 learned, the bar is a third full and the text reads
                // "4/12"; a total of 0 leaves the bar empty.
                progressBar.setMax(item.getLessonTotalSize());
                progressBar.setProgress(item.getLessonLearnedSize());
                progressTv.setText(item.getLessonLearnedSize() + "/" + item.getLessonTotalSize());
                openTimeTv.setVisibility(View.GONE);
                alreadySetAlarmTv.setVisibility(View.GONE);
                startStudy.setVisibility(View.VISIBLE);
                startStudy.setText(R.string.goto_study);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, leaving the card as far as it got.
            e.printStackTrace();
        }

    }
}

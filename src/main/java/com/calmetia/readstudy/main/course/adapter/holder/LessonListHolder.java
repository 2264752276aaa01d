/*
 * Binds one lesson row of a course list from a LessonBean. initView looks up the child views once
 * and converts fixed dp sizes to pixels. Each updateView call then sizes the row from the screen
 * width, loads the cover, sets the tag or today bubble through setBubble, and colors the title
 * stroke and date badge by unit background type. Last, it chooses the lock, trial, go-read or
 * finished state from the paid, unlock and status flags.
 */
package com.calmetia.readstudy.main.course.adapter.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.course.LessonBean;
import com.calmetia.readstudy.view.StrokeTextView;

public class LessonListHolder extends BaseViewHolder<LessonBean> {

    private ImageView shadowImage;
    private ImageView lockImg;
    private ImageView courseImage;
    private TextView lockDateTv;
    private StrokeTextView lessonName;
    private TextView togoCourseTv;
    private LinearLayout itemLayout;
    private RelativeLayout courseInfoLayout;
    private RelativeLayout bubbleLayout;
    private TextView courseTagBubble;
    private ImageView todayBubble;
    private RelativeLayout courseBgLayout;
    private Space spaceLeft;
    private ImageView studyFinishImg;
    private Space viewSpace;
    private int dp_10;
    /**
     * 3 dp in pixels, used as the title stroke width for unit background types 0 to 6.
     */
    private int dp_3;

    public LessonListHolder(ViewGroup parent) {
        super(parent, R.layout.item_lesson_list);
    }

    @Override
    protected void initView(View view) {
        // Pixel sizes depend only on display density, so they are computed once per holder rather
        // than on every bind.
        dp_10 = DeviceUtil.dpToPx(mContext, 10.0F);
        dp_3 = DeviceUtil.dpToPx(mContext, 3.0F);
        itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
        viewSpace = (Space) view.findViewById(R.id.view_space);
        courseInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_course_info);
        bubbleLayout = (RelativeLayout) view.findViewById(R.id.fl_bubble);
        courseTagBubble = (TextView) view.findViewById(R.id.tv_course_tag);
        todayBubble = (ImageView) view.findViewById(R.id.iv_today);
        courseImage = (ImageView) view.findViewById(R.id.iv_course_image);
        lockDateTv = (TextView) view.findViewById(R.id.tv_lock_date);
        shadowImage = (ImageView) view.findViewById(R.id.iv_shadow);
        lockImg = (ImageView) view.findViewById(R.id.iv_lock);
        lessonName = (StrokeTextView) view.findViewById(R.id.tv_course_name);
        togoCourseTv = (TextView) view.findViewById(R.id.tv_togo_course);
        studyFinishImg = (ImageView) view.findViewById(R.id.iv_study_finish);
        courseBgLayout = (RelativeLayout) view.findViewById(R.id.rl_course);
        spaceLeft = (Space) view.findViewById(R.id.view_space_left);
        addOnClickListener(R.id.rl_course_info);
    }

    @Override
    public void updateView(LessonBean item, int position) {
        try {

            int screenWidth = DeviceUtil.getScreenWidth(mContext);

            // Row height scales with screen width by 177/375 in integer math, multiplying first to
            // keep precision; for a 1080 px screen, 1080*177/375 = 509 px.
            int height = screenWidth * 177 / 375;

            itemLayout.getLayoutParams().height = height;

            // The cover frame is a square whose side is 85/177 of the row height; with a 509 px
            // row that is 509*85/177 = 244 px.
            courseBgLayout.getLayoutParams().width = height * 85 / 177;
            courseBgLayout.getLayoutParams().height = height * 85 / 177;

            // The left spacer is 90/375 of the screen width, for example 1080*90/375 = 259 px.
            spaceLeft.getLayoutParams().width = screenWidth * 90 / 375;

            itemLayout.setBackgroundResource(item.getItemBackground());

            // Gravity 0 hides the spacer; any other value shows it.
            if (item.getCourseGravity() == 0) {
                viewSpace.setVisibility(View.GONE);
            } else {
                viewSpace.setVisibility(View.VISIBLE);
            }

            lessonName.setText(item.getLessonName());

            // mContext must be an Activity, otherwise the cast throws and the catch below skips
            // the rest of this bind. On a failed load the listener sets the placeholder drawable
            // again, so a failed load still ends on the placeholder.
            ImageLoader2.loadWithListener((Activity) mContext, courseImage, item.getCoverUrl(), R.drawable.bg_efefef_10_radius, new DrawableRequestListener() {
                @Override
                public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    courseImage.setImageResource(R.drawable.bg_efefef_10_radius);
                }
            });
            setBubble(item);

            // Types 0 and 6 share one color set and types 3 to 5 share another. Each recognized
            // type sets the stroke color, the 3 dp stroke width and the date badge background
            // together.
            switch (item.getUnitBgType()) {
                case 0:
                case 6:
                    lessonName.setStrokeColor(mContext.getResources().getColor(R.color.color_83cb43));
                    lessonName.setStrokeWidth(dp_3);
                    lockDateTv.setBackgroundResource(R.drawable.bg_83cb43_10_radius);
                    break;
                case 1:
                    lessonName.setStrokeColor(mContext.getResources().getColor(R.color.color_00dbff));
                    lessonName.setStrokeWidth(dp_3);
                    lockDateTv.setBackgroundResource(R.drawable.bg_00dbff_10_radius);
                    break;
                case 2:
                    lessonName.setStrokeColor(mContext.getResources().getColor(R.color.color_ff9a00));
                    lessonName.setStrokeWidth(dp_3);
                    lockDateTv.setBackgroundResource(R.drawable.bg_ff9a00_10_radius);
                    break;
                case 3:
                case 4:
                case 5:
                    lessonName.setStrokeColor(mContext.getResources().getColor(R.color.color_2becea));
                    lessonName.setStrokeWidth(dp_3);
                    lockDateTv.setBackgroundResource(R.drawable.bg_2becea_10_radius);
                    break;
                // Other types leave the stroke as an earlier bind set it, and only a label type of
                // 3 changes the badge; type 7 with label 3, for example, gets the ff9a00
                // background.
                default:
                    if (item.getCourseLabelType() == 3) {
                        lockDateTv.setBackgroundResource(R.drawable.bg_ff9a00_10_radius);
                    }
                    break;
            }

            // Label type 3 shows the "体验" badge whether or not the lesson is paid, and it
            // overrides any unlock week. The week text appears only for a paid lesson with a
            // non-empty unlockWeek.
            if (item.isPaid()) {
                if (TextUtils.isEmpty(item.getUnlockWeek())) {

                    if (item.getCourseLabelType() == 3) {
                        lockDateTv.setVisibility(View.VISIBLE);
                        lockDateTv.setText("体验");
                    } else {
                        lockDateTv.setVisibility(View.GONE);
                    }

                } else {
                    lockDateTv.setVisibility(View.VISIBLE);

                    if (item.getCourseLabelType() == 3) {
                        lockDateTv.setText("体验");
                    } else {
                        lockDateTv.setText(item.getUnlockWeek());
                    }
                }

                // A paid lesson that is still locked keeps the shadow and lock icon and hides the
                // action text. Once it is unlocked, status 2 replaces the "去阅读" label with the
                // finished image.
                if (item.isUnlock()) {
                    shadowImage.setVisibility(View.GONE);
                    lockImg.setVisibility(View.GONE);
                    if (item.getStatus() == 2) {
                        togoCourseTv.setVisibility(View.GONE);

                        studyFinishImg.setVisibility(View.VISIBLE);
                    } else {

                        togoCourseTv.setVisibility(View.VISIBLE);

                        togoCourseTv.setText("去阅读");

                        // INVISIBLE keeps the space of the finished image reserved, unlike GONE.
                        studyFinishImg.setVisibility(View.INVISIBLE);

                    }
                } else {
                    shadowImage.setVisibility(View.VISIBLE);
                    lockImg.setVisibility(View.VISIBLE);
                    togoCourseTv.setVisibility(View.GONE);
                    studyFinishImg.setVisibility(View.INVISIBLE);
                }
            } else {

                // Unpaid lessons always show the shadow, the lock and the "去解锁" action, whatever
                // their unlock state.
                if (item.getCourseLabelType() == 3) {
                    lockDateTv.setVisibility(View.VISIBLE);
                    lockDateTv.setText("体验");
                } else {
                    lockDateTv.setVisibility(View.GONE);
                }

                shadowImage.setVisibility(View.VISIBLE);
                lockImg.setVisibility(View.VISIBLE);
                togoCourseTv.setVisibility(View.VISIBLE);
                togoCourseTv.setText("去解锁");
                studyFinishImg.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // Exceptions are only printed, so a failure partway leaves the row with whatever had
            // been set before it.
            e.printStackTrace();
        }
    }

    /**
     * Shows at most one bubble: a non-empty course tag wins over the today icon. With no tag and a
     * lesson that is not current, the whole bubble container is hidden.
     */
    private void setBubble(LessonBean item) {
        String courseTag = item.getCourseTag();
        // The container is made visible first so the tag and current cases need not restore it
        // after an earlier bind hid it.
        bubbleLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(courseTag)) {
            courseTagBubble.setVisibility(View.VISIBLE);
            todayBubble.setVisibility(View.GONE);
            courseTagBubble.setText(courseTag);
        } else {
            courseTagBubble.setVisibility(View.GONE);
            if (item.isCurrent()) {
                todayBubble.setVisibility(View.VISIBLE);
            } else {
                todayBubble.setVisibility(View.GONE);
                bubbleLayout.setVisibility(View.GONE);
            }
        }
    }
}

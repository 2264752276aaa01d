/*
 * Binds a LessonItemBean into the item_audio_detail row: the cover, a title built from the
 * lesson's sort number and name, the duration of the lesson's first audio, and a highlight when
 * the item is current. initView caches the five views. updateView reads the Lesson, loads the
 * cover, and picks how the play GIF is loaded from the player state. It then walks the first
 * task's first item down to its Audio for the duration, and last it applies either the current
 * style or the normal style. Any exception ends the bind at that step and is only printed.
 */
package com.calmetia.readstudy.main.course.adapter.holder.audio;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.audio.Audio;
import com.calmetia.readstudy.main.course.bean.audio.Lesson;
import com.calmetia.readstudy.main.course.bean.audio.LessonItemBean;
import com.calmetia.readstudy.main.course.bean.audio.Task;
import com.calmetia.readstudy.main.course.bean.audio.TaskContent;
import com.calmetia.readstudy.main.course.bean.audio.TaskItem;
import com.calmetia.readstudy.main.video.utils.TimeUtils;
import com.calmetia.readstudy.view.RoundImageView;

import java.util.List;

public class LessonDetailHolder extends BaseViewHolder<LessonItemBean> {

    private RoundImageView coverImg;
    private ImageView coverMaskImg;
    private TextView nameTv;
    private TextView playTimeTv;
    private ImageView playGif;

    public LessonDetailHolder(ViewGroup parent) {
        super(parent, R.layout.item_audio_detail);
    }

    @Override
    protected void initView(@NonNull View view) {
        coverImg = view.findViewById(R.id.iv_cover);
        coverMaskImg = view.findViewById(R.id.iv_cover_mask);
        nameTv = view.findViewById(R.id.tv_name);
        playTimeTv = view.findViewById(R.id.tv_play_time);
        playGif = view.findViewById(R.id.iv_gif_play);
    }

    @Override
    public void updateView(LessonItemBean lessonItemBean, int pos) {

        try {
            // lesson is dereferenced at once, so a null lesson throws here and the catch skips
            // every later step.
            Lesson lesson = lessonItemBean.getLesson();
            ImageLoader2.loadWithListener((Activity) mContext, coverImg, lesson.getCoverUrl(),
                    R.drawable.bg_course_audio_default, new DrawableRequestListener() {
                        @Override
                        public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            coverImg.setImageResource(R.drawable.bg_course_audio_default);
                        }
                    });
            // With sort 3 and the name Frog, the title is 第3集, then two spaces, then Frog; a null
            // name appends the text null.
            nameTv.setText("第" + lesson.getSort() + "集" + "  " + lesson.getLessonName());

            // Player state 0 calls loadResourceIntoView(activity, view, res). Any other state
            // calls loadResourceNoAnimate(activity, res, view), which takes the view and resource
            // arguments in the reverse order.
            if (lessonItemBean.getPlayerState() == 0) {
                ImageLoader2.loadResourceIntoView((Activity) mContext, playGif, R.drawable.gif_audio_play);
            } else {
                ImageLoader2.loadResourceNoAnimate((Activity) mContext, R.drawable.gif_audio_play, playGif);
            }
            List<Task> tasks = lesson.getTasks();
            // Each link of this chain yields null when its list is empty or the previous link is
            // null. A lesson with no tasks, items, content or audio therefore ends with audio ==
            // null instead of throwing.
            Task task1 = CollectionUtils.isListEmpty(tasks) ? null : tasks.get(0);
            List<TaskItem> taskItems = task1 != null ? task1.getTaskItems() : null;
            TaskItem taskItem = !CollectionUtils.isListEmpty(taskItems) ? taskItems.get(0) : null;
            TaskContent taskContent = taskItem != null ? taskItem.getTaskContent() : null;
            Audio audio = taskContent != null ? taskContent.getAudio() : null;
            // The cast applies to the chosen duration before the multiplication by 1000. A
            // duration of 95 becomes 95000, and a missing audio becomes 0. Values above 2147483
            // exceed the int range after the multiplication.
            String duration = TimeUtils.formatDuration((int) (audio != null ? audio.getDuration() : 0) * 1000);
            playTimeTv.setText(duration);

            // Both branches set the same five properties, so the row's look depends only on
            // isCurrent and not on what an earlier bind set.
            if (lessonItemBean.isCurrent()) {
                // 当前播放
                coverMaskImg.setVisibility(View.VISIBLE);
                playGif.setVisibility(View.VISIBLE);
                playTimeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_current_play_time, 0, 0, 0);
                playTimeTv.setTextColor(mContext.getResources().getColor(R.color.color_FFD62F));
                nameTv.setTextColor(mContext.getResources().getColor(R.color.color_FFD62F));
            } else {
                coverMaskImg.setVisibility(View.GONE);
                playGif.setVisibility(View.GONE);
                playTimeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_time, 0, 0, 0);
                playTimeTv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                nameTv.setTextColor(mContext.getResources().getColor(R.color.color_0D0E15));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

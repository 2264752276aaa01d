/*
 * Binds one CourseItemBean into the item_album_detail row. initView looks up the cover, name and
 * count views once, and updateView fills them on each bind. The cover is loaded from the bean's
 * URL with a default drawable, which is set again if the load fails.
 */
package com.calmetia.readstudy.main.course.adapter.holder.audio;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.audio.CourseItemBean;
import com.calmetia.readstudy.view.RoundImageView;

public class CourseDetailHolder extends BaseViewHolder<CourseItemBean> {

    private RoundImageView coverImg;
    private TextView nameTv;
    private TextView storyNumberTv;

    /**
     * initView must have stored the three views before updateView runs, because updateView uses
     * the fields without null checks.
     */
    public CourseDetailHolder(ViewGroup parent) {
        super(parent, R.layout.item_album_detail);
    }

    @Override
    protected void initView(@NonNull View view) {
        coverImg = view.findViewById(R.id.iv_cover);
        nameTv = view.findViewById(R.id.tv_name);
        storyNumberTv = view.findViewById(R.id.tv_story_number);
    }

    @Override
    public void updateView(final CourseItemBean courseItemBean, int pos) {
        try {
            // If the cast of mContext to Activity or any later call throws, the catch ends the
            // bind at that step and only prints the trace, so the name and count are not set in
            // this call.
            ImageLoader2.loadWithListener((Activity) mContext, coverImg, courseItemBean.getCoverUrl(),
                    R.drawable.bg_course_audio_default, new DrawableRequestListener() {
                        @Override
                        public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            coverImg.setImageResource(R.drawable.bg_course_audio_default);
                        }
                    });
            nameTv.setText(courseItemBean.getName());
            // The count is concatenated in front of a fixed suffix: 12 gives 12 followed by the
            // suffix, and 0 still shows the suffix.
            storyNumberTv.setText(courseItemBean.getCourseNum() + "个故事");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

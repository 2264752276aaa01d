/*
 * Shows the large cover of the head play area in a square RoundImageView whose side depends on
 * whether the device is a tablet. initView converts the two side lengths from dp to pixels once
 * and keeps them in fields. updateView applies one of them and then loads the cover URL with a
 * fallback drawable.
 */
package com.calmetia.readstudy.main.course.adapter.holder.audio;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.Target;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.audio.HeadPlayCoverBean;
import com.calmetia.readstudy.view.RoundImageView;

public class HeadPlayCoverHolder extends BaseViewHolder<HeadPlayCoverBean> {

    private RoundImageView courseCoverImg;
    /**
     * Pixel sizes of the square cover, cached by initView so that updateView does no conversion on
     * each bind.
     */
    private int dp_230, dp_324;

    public HeadPlayCoverHolder(ViewGroup parent) {
        super(parent, R.layout.item_head_play_cover);
    }

    @Override
    protected void initView(@NonNull View view) {
        dp_230 = DeviceUtil.dpToPx(mContext, 230.0F);
        dp_324 = DeviceUtil.dpToPx(mContext, 324.0F);
        courseCoverImg = view.findViewById(R.id.iv_course_cover);
    }

    @Override
    public void updateView(final HeadPlayCoverBean headPlayCoverBean, int pos) {
        try {
            // Tablets get the 324 dp side and other devices 230 dp. Width and height are written
            // into the existing layout params object, so the new size applies at the view's next
            // layout pass.
            if (DeviceUtil.isTablet(mContext)) {
                courseCoverImg.getLayoutParams().width = dp_324;
                courseCoverImg.getLayoutParams().height = dp_324;
            } else {
                courseCoverImg.getLayoutParams().width = dp_230;
                courseCoverImg.getLayoutParams().height = dp_230;
            }
            // The size is set before the load starts, and a failed load falls back to the same
            // default drawable that is passed as the placeholder.
            ImageLoader2.loadWithListener((Activity) mContext, courseCoverImg, headPlayCoverBean.getCoverUrl(),
                    R.drawable.bg_course_audio_default, new DrawableRequestListener() {
                        @Override
                        public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            courseCoverImg.setImageResource(R.drawable.bg_course_audio_default);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Draws the four playback controls of the item_head_play_control row from a HeadPlayControlBean.
 * initView finds the four image views once and passes their ids to addOnClickListener. updateView
 * then only swaps drawables, choosing each icon from one field of the bean. The holder keeps no
 * state besides the view references.
 */
package com.calmetia.readstudy.main.course.adapter.holder.audio;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.audio.HeadPlayControlBean;

public class HeadPlayControlHolder extends BaseViewHolder<HeadPlayControlBean> {

    private ImageView playModeImg;
    private ImageView playOrPauseImg;
    private ImageView previousImg;
    private ImageView nextImg;

    public HeadPlayControlHolder(ViewGroup parent) {
        super(parent, R.layout.item_head_play_control);
    }

    @Override
    protected void initView(@NonNull View view) {
        playModeImg = view.findViewById(R.id.iv_play_mode);
        playOrPauseImg = view.findViewById(R.id.iv_play_or_pause);
        previousImg = view.findViewById(R.id.iv_previous);
        nextImg = view.findViewById(R.id.iv_next);

        // This holder has no click code of its own; after registering the ids, it only redraws
        // icons in updateView.
        addOnClickListener(R.id.iv_play_mode);
        addOnClickListener(R.id.iv_play_or_pause);
        addOnClickListener(R.id.iv_previous);
        addOnClickListener(R.id.iv_next);
    }

    @Override
    public void updateView(final HeadPlayControlBean headPlayControlBean, int pos) {
        try {
            // 播放模式
            if (headPlayControlBean.getPlayMode() == 0) {
                // Only playMode 0 gets the loop icon; any other value, such as 1 or -1, falls
                // through to the no-loop icon.
                playModeImg.setImageResource(R.drawable.icon_play_loop);
            } else {
                playModeImg.setImageResource(R.drawable.icon_play_no_loop);
            }
            // 播放/暂停
            if (headPlayControlBean.getPlayState() == 0) {
                // playState 0 shows the play icon and every other value shows the pause icon, so a
                // state of 2 also shows pause.
                playOrPauseImg.setImageResource(R.drawable.icon_audio_play_play);
            } else {
                playOrPauseImg.setImageResource(R.drawable.icon_audio_play_pause);
            }
            // 判断是否有上一首
            if (headPlayControlBean.isHasPre()) {
                previousImg.setImageResource(R.drawable.icon_play_previous);
            } else {
                previousImg.setImageResource(R.drawable.icon_play_no_previous);
            }
            // Like the previous button, next switches between an enabled and a disabled icon; only
            // the image changes here, not the view's enabled state.
            if (headPlayControlBean.isHasNext()) {
                nextImg.setImageResource(R.drawable.icon_play_next);
            } else {
                nextImg.setImageResource(R.drawable.icon_play_no_next);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

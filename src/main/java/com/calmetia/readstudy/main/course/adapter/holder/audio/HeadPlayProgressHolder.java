/*
 * Binds a HeadPlayProgressBean to one list row made of a progress bar and two time labels. The
 * constructor passes the row layout to BaseViewHolder, initView stores the three views, and
 * updateView writes into those stored views on each bind. Progress is capped at the duration and
 * both values are clamped at zero before anything is shown.
 */
package com.calmetia.readstudy.main.course.adapter.holder.audio;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.audio.HeadPlayProgressBean;
import com.calmetia.readstudy.utils.DateUtils;

/**
 * Header row with the play progress of the current lesson: a bar and the played / total time
 * (both in ms, shown as mm:ss).
 */
public class HeadPlayProgressHolder extends BaseViewHolder<HeadPlayProgressBean> {

    private ProgressBar progressBar;
    private TextView currentTv;
    private TextView durationTv;

    public HeadPlayProgressHolder(ViewGroup parent) {
        super(parent, R.layout.item_head_play_progress);
    }

    @Override
    protected void initView(@NonNull View view) {
        progressBar = view.findViewById(R.id.pb_play_progress);
        currentTv = view.findViewById(R.id.tv_current_time);
        durationTv = view.findViewById(R.id.tv_total_time);
    }

    @Override
    public void updateView(final HeadPlayProgressBean headPlayProgressBean, int pos) {
        // A null bean returns early, so the row keeps whatever the previous bind wrote.
        if (headPlayProgressBean == null) {
            return;
        }
        int duration = headPlayProgressBean.getDuration();
        // Capping stops the bar and the current label from running past the total; e.g. progress
        // 95000 with duration 90000 becomes 90000, and both labels show the same time.
        int progress = Math.min(headPlayProgressBean.getCurrentProgress(), duration);
        // Clamping keeps negative values off the views: duration -1 gives max 0, and min(progress,
        // -1) is clamped to 0, so the bar shows empty and both labels show zero.
        progressBar.setMax(Math.max(duration, 0));
        progressBar.setProgress(Math.max(progress, 0));
        currentTv.setText(DateUtils.formatDuration(Math.max(progress, 0)));
        durationTv.setText(DateUtils.formatDuration(Math.max(duration, 0)));
    }
}

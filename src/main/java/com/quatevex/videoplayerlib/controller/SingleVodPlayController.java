/*
 * Supplies the single-video layout, in which BaseVodPlayController finds the hint text, extra
 * container, and collection and share buttons.
 */
package com.quatevex.videoplayerlib.controller;

import android.content.Context;

import com.calmetia.readstudy.R;

/**
 * VodPlayerView controller for a single video (mode 1202).
 */
public class SingleVodPlayController extends BaseVodPlayController {

    public SingleVodPlayController(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_vod_single_controller;
    }
}

package com.quatevex.videoplayerlib.controller;

import android.content.Context;

import com.calmetia.readstudy.R;

/**
 * VodPlayerView controller for a video that is part of an album (mode 1201).
 */
public class AlbumVodPlayController extends BaseVodPlayController {

    public AlbumVodPlayController(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_vod_album_controller;
    }
}

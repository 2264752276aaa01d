/*
 * Course-specific player view: it supplies a CourseVideoController as its controller and, after
 * the base build, passes the stored title to it.
 */
package com.calmetia.readstudy.main.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class CourseVideoPlayerView extends AbstractVideoPlayerView {

    public CourseVideoPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public CourseVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call creates a new controller and replaces mController, so a second call discards the
     * first instance.
     */
    @Override
    public BaseVideoController getController() {
        mController = new CourseVideoController(mContext);
        return mController;
    }

    @Override
    public IVideoPlayer build() {
        super.build();
        if (mController != null) {
            mController.setTitle(mTitle);
        }
        return this;
    }
}

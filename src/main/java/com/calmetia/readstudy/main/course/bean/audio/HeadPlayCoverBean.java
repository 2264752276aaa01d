/*
 * Carries only the cover image URL of the player header and reports AUDIO_VIEW_TYPE_1, which sets
 * it apart from the progress, control and course rows.
 */
package com.calmetia.readstudy.main.course.bean.audio;

import com.calmetia.readstudy.main.course.constant.CourseAudioConstant;
import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * Cover row of the audio player header.
 */
public class HeadPlayCoverBean extends BaseBean {

    /**
     * Null until set.
     */
    private String coverUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Cover row.
     */
    @Override
    public int getViewType() {
        return CourseAudioConstant.AudioViewType.AUDIO_VIEW_TYPE_1;
    }
}

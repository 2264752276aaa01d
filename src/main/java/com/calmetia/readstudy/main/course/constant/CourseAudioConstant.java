/*
 * Names the five audio view type codes, 1 through 5, as constants of a source-retained annotation
 * nested in a holder class.
 */
package com.calmetia.readstudy.main.course.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CourseAudioConstant {

    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioViewType {
        int AUDIO_VIEW_TYPE_1 = 1;
        int AUDIO_VIEW_TYPE_2 = 2;
        int AUDIO_VIEW_TYPE_3 = 3;
        int AUDIO_VIEW_TYPE_4 = 4;
        int AUDIO_VIEW_TYPE_5 = 5;
    }
}

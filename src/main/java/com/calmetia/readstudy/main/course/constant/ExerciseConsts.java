/*
 * Holds exercise constants: story audio play states, a report page result, five mouse statuses and
 * one fixed score value, grouped in nested interfaces and one source-retained annotation.
 */
package com.calmetia.readstudy.main.course.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ExerciseConsts {
    //声音播放状态
    public interface StoryPlayState {
        /**
         * 0未播放 1正在播放   2播放完成
         */
        int UN_PLAY = 0;
        int PLAYING = 1;
        int PLAY_FINISH = 2;
    }

    /**
     * ERROR is 0 and SUCCESS is 1, so an unset int defaults to ERROR.
     */
    public interface ReportPageState {
        int ERROR = 0;
        int SUCCESS = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MouseStatus {
        int MOUSE_STATUS_0 = 0;
        int MOUSE_STATUS_1 = 1;
        int MOUSE_STATUS_2 = 2;
        int MOUSE_STATUS_3 = 3;
        int MOUSE_STATUS_4 = 4;
    }


    //分数的对错
    public interface ScoreValue {
        int right = 45;
    }

}

/*
 * Defines word-exercise int codes as seven top-level constants plus source-retained annotation
 * groups for word type, word play type, word status and need-to-play state.
 */
package com.calmetia.readstudy.main.course.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WordConstant {

    /**
     * WORD_CONST_A and WORD_CONST_D both equal 3, so code cannot tell them apart by value, and a
     * switch using both as case labels does not compile.
     */
    public static final int WORD_CONST_A = 3;
    public static final int WORD_CONST_B = 1;
    public static final int WORD_CONST_C = 2;
    public static final int WORD_CONST_D = 3;
    public static final int WORD_CONST_E = 4;
    public static final int WORD_CONST_F = 5;

    public static final int WORD_CONST_G = 9;

    @Retention(RetentionPolicy.SOURCE)
    public @interface WordType {
        int WORD_TYPE_1 = 1;
        int WORD_TYPE_2 = 2;
        int WORD_TYPE_3 = 3;
        int WORD_TYPE_4 = 4;
        int WORD_TYPE_8 = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WordPlayType {
        int WORD_PLAY_TYPE_8 = 8;
        int WORD_PLAY_TYPE_9 = 9;
        int WORD_PLAY_TYPE_10 = 10;
        int WORD_PLAY_TYPE_11 = 11;
        int WORD_PLAY_TYPE_12 = 12;
        int WORD_PLAY_TYPE_0 = 0;
        int WORD_PLAY_TYPE_1 = 1;
        int WORD_PLAY_TYPE_2 = 2;
        int WORD_PLAY_TYPE_3 = 3;
        int WORD_PLAY_TYPE_4 = 4;
        int WORD_PLAY_TYPE_5 = 5;
        int WORD_PLAY_TYPE_6 = 6;
        int WORD_PLAY_TYPE_7 = 7;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WordStatus {
        int WORD_STATUS_2 = 2;
        int WORD_STATUS_1 = 1;
        int WORD_STATUS_0 = 0;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NeedPlayState {
        int NEED_PLAY_STATE_0 = 0;
        int NEED_PLAY_STATE_1 = 1;
        int NEED_PLAY_STATE_2 = 2;
    }
}

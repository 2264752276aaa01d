/*
 * Holds the source-retained PlayMode annotation, whose int constants name the play modes: 0 for
 * in-order play and 1 for single-track play.
 */
package com.calmetia.readstudy.main.audio.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc : 学习页面常量
 */
public class PlayConstant {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayMode {
        /**
         * 顺序
         */
        int MODE_ORDER = 0;
        /**
         * 单曲
         */
        int MODE_SINGLE = 1;
    }
}

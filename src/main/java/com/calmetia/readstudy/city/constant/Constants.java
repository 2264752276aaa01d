/*
 * Declares the city picker's selection modes as int constants inside a source-retained annotation,
 * one for a plain pick and one for a two-level pick.
 */
package com.calmetia.readstudy.city.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     @desciption 城市相关常量
 * </pre>
 */

public class Constants {

    /**
     * SOURCE retention drops the annotation from compiled classes; only its constant values are
     * used in code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectMode {

        int MODE_DEFAULT = 0; // 普通城市选择model

        int MODE_DOUBLE_LEVEL = 2; // 二级城市选择model

    }
}

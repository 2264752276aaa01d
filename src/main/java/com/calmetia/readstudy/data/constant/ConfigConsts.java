/*
 * Groups string constants into annotation types, so lint can check that a String parameter or
 * field only takes one of the listed config list names or page types. All the annotations use
 * SOURCE retention, so none of them exist at runtime.
 */
package com.calmetia.readstudy.data.constant;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConfigConsts {

    /**
     * Has no StringDef and no members, so annotating a value with it restricts nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModuleId {

    }

    /**
     * StringDef limits annotated Strings to these constants; the SOURCE retention means only lint
     * enforces it, and the compiled code accepts any string.
     */
    @StringDef({ConfigListName.GUIDE, ConfigListName.BUY_COURSE_MODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigListName {
        String BUY_COURSE_MODE = "buycoursemode";

        String GUIDE = "guide";
    }


    /**
     * All eight constants declared below are listed here; a new page type must be added to this
     * list as well, or lint will flag uses of it.
     */
    @StringDef({ConfigUrlType.BIND, ConfigUrlType.COMMENT, ConfigUrlType.IMPROVEMENT_PLAN,
            ConfigUrlType.STUDY_RESULT, ConfigUrlType.PREVIEW, ConfigUrlType.TRANSCRIPT,
            ConfigUrlType.WRITE_ONE_WRITE, ConfigUrlType.YCB_RULE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigUrlType {
        /**
         * 配置中的页面类型
         */
        String BIND = "bind";
        String COMMENT = "comment";
        String IMPROVEMENT_PLAN = "improvementplan";
        String TRANSCRIPT = "transcript";
        String PREVIEW = "preview";
        String STUDY_RESULT = "studyresult";
        String WRITE_ONE_WRITE = "writeonewrite";
        String YCB_RULE = "ycbRule";
    }

}

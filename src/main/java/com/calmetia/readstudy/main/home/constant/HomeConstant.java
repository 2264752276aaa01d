/*
 * Source-retained annotation types serve as namespaces for the home screen's int constants and
 * leave no annotation in compiled classes.
 */
package com.calmetia.readstudy.main.home.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 首页相关常量
 */
public class HomeConstant {


    @Retention(RetentionPolicy.SOURCE)
    public @interface HomeCourseViewType {
        int LABEL_ITEM = 0;
        /**
         * HomeCourseBean.getViewType returns this value.
         */
        int COURSE_ITEM = 1;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface ModelType {
        int MODEL_PRIMARY = 0;
        int MODEL_SECONDARY = 1;
        int MODEL_TERTIARY = 2;
    }


}

package com.calmetia.readstudy.course.label;

/**
 * Two label-type predicates, one for each parser method; both accept exactly 0 through 3, so a
 * type such as 4 or -1 fails either check.
 */
public class CourseLabelChecker {

    /**
     * 判断当前标签是否是支持范围
     *
     * @param courseLabelType
     * @return
     */
    public static boolean isSupportedLabelType(int courseLabelType) {
        return courseLabelType == 0
                || courseLabelType == 1
                || courseLabelType == 2
                || courseLabelType == 3;
    }


    /**
     * 是否允许显示的 标签类型
     *
     * @param courseLabelType
     * @return
     */
    public static boolean isDisplayableLabelType(int courseLabelType) {
        return courseLabelType == 0
                || courseLabelType == 1
                || courseLabelType == 2
                || courseLabelType == 3;
    }
}

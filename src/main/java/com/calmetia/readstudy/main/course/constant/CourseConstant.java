/*
 * Groups the course module's integer codes into nested types, one per kind of value, such as
 * course, task, option and reading status, course and label type, background and view type.
 * Callers pass the codes around as plain ints. The source-retained annotations only name each
 * group of allowed values, and their uses are dropped at compile time.
 */
package com.calmetia.readstudy.main.course.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CourseConstant {
    @Retention(RetentionPolicy.SOURCE)
    public @interface CourseStatus {
        int COURSE_STATUS_0 = 0;
        int COURSE_STATUS_1 = 1;
        int COURSE_STATUS_2 = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskStatus {
        int TASK_STATUS_0 = 0;
        int TASK_STATUS_1 = 1;
        int TASK_STATUS_2 = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CourseType {
        int COURSE_TYPE_0 = 0;
        int COURSE_TYPE_1 = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CourseLabelType {
        int COURSE_LABEL_TYPE_2 = 2;
        int COURSE_LABEL_TYPE_3 = 3;
        int COURSE_LABEL_TYPE_0 = 0;
        int COURSE_LABEL_TYPE_1 = 1;
    }

    /**
     * Unlike its siblings this is a plain interface without a retention annotation, so it cannot
     * annotate anything; NORMAL, YEAR and QUARTERLY are ordinary int constants numbered 0 to 2.
     */
    public interface CourseUpgradeType {
        int NORMAL   = 0;
        int YEAR     = 1;
        int QUARTERLY = 2;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface LessonStatusBarColor {
        int LESSON_STATUS_BAR_COLOR_0 = 0;
        int LESSON_STATUS_BAR_COLOR_1 = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CoursePatternType {
        int COURSE_PATTERN_TYPE_0 = 0;
        int COURSE_PATTERN_TYPE_1 = 1;
        int COURSE_PATTERN_TYPE_2 = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OptionStatus {
        int OPTION_STATUS_0 = 0;
        int OPTION_STATUS_1 = 1;
        int OPTION_STATUS_2 = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OptionType {
        int OPTION_TYPE_4 = 4;
        int OPTION_TYPE_5 = 5;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ReadTextStatus {
        int READ_TEXT_STATUS_0 = 0;
        int READ_TEXT_STATUS_1 = 1;
        int READ_TEXT_STATUS_2 = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AskAudioPlayFrom {
        int ASK_AUDIO_PLAY_FROM_0 = 0;
        int ASK_AUDIO_PLAY_FROM_1 = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TextGravity {
        int TEXT_GRAVITY_0 = 0;
        int TEXT_GRAVITY_1 = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UnitBgType {
        int UNIT_BG_TYPE_0 = 0;
        int UNIT_BG_TYPE_1 = 1;
        int UNIT_BG_TYPE_2 = 2;
        int UNIT_BG_TYPE_3 = 3;
        int UNIT_BG_TYPE_4 = 4;
        int UNIT_BG_TYPE_5 = 5;
        int UNIT_BG_TYPE_6 = 6;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MyCourseViewType {
        int MY_COURSE_VIEW_TYPE_0 = 0;
        int MY_COURSE_VIEW_TYPE_1 = 1;
    }
}

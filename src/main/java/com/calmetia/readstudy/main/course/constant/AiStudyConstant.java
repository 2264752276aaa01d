/*
 * Names the AI study type codes 1, 2, 3, 4, 16, 18 and 19 as int constants of a source-retained
 * annotation.
 */
package com.calmetia.readstudy.main.course.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AiStudyConstant {
    int AI_STUDY_TYPE_1 = 1;
    int AI_STUDY_TYPE_2 = 2;
    int AI_STUDY_TYPE_3 = 3;
    int AI_STUDY_TYPE_16 = 16;
    int AI_STUDY_TYPE_18 = 18;
    int AI_STUDY_TYPE_19 = 19;
    int AI_STUDY_TYPE_4 = 4;
}

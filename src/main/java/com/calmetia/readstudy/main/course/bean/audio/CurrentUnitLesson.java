/*
 * Holds the ids of one unit and one lesson as strings; nothing here checks that the lesson belongs
 * to the unit.
 */
package com.calmetia.readstudy.main.course.bean.audio;

import java.io.Serializable;

/**
 * The unit and lesson last studied.
 */
public class CurrentUnitLesson implements Serializable {

    private String unitId;
    private String lessonId;

    public String getLessonId() {
        return lessonId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}

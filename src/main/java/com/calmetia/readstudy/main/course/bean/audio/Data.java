/*
 * Describes one unit: its lessons, sort position, id, tag and title, and paid and unlocked flags.
 * Every member is a plain field behind a getter and setter. The values are held as they arrive and
 * are not checked or derived here.
 */
package com.calmetia.readstudy.main.course.bean.audio;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

    /**
     * Null until set; callers iterating lessons should guard against both null and an empty list.
     */
    private List<Lesson> lessons;
    /**
     * Primitive, so a unit with no sort value set reads as position 0.
     */
    private int sort;
    private String unitId;
    private String unitTag;
    private String unitTitle;
    /**
     * Primitive booleans, so a unit whose flags were never set reads as unpaid and locked.
     */
    private boolean isPaid;
    private boolean isUnlock;

    public List<Lesson> getLessons() {
        return lessons;
    }

    public int getSort() {
        return sort;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitTag() {
        return unitTag;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public void setLessons(List<Lesson> lessons) {
        this.lessons = lessons;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitTag(String unitTag) {
        this.unitTag = unitTag;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }
}

/*
 * Holds one unit tab: its id, tag text, open status and whether it is the current tab. Nothing
 * here keeps isCurrent unique, so any number of units may have it set at once.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

/**
 * One unit tab of the lesson table.
 */
public class UnitsBean implements Serializable {

    private String unitId;
    private String unitTag;
    //0 为未开放
    private int status;
    private boolean isCurrent;

    /**
     * A new bean reads status 0, the not-open value, until setStatus runs.
     */
    public int getStatus() {
        return status;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitTag() {
        return unitTag;
    }

    /**
     * Reads false until setCurrent(true).
     */
    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitTag(String unitTag) {
        this.unitTag = unitTag;
    }
}

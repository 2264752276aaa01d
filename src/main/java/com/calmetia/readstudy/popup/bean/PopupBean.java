/*
 * Serializable record of one popup's settings, read and written only through plain accessors;
 * toString lists all five fields for logging.
 */
package com.calmetia.readstudy.popup.bean;

import java.io.Serializable;

/**
 * A popup from /push/popup/load. popupNum is the most shows a day, showTime the
 * seconds before it closes by itself (0 keeps it open).
 */
public class PopupBean implements Serializable {
    /**
     * popupId and popupCode start null; popupCode holds a code string such as UpdatePopup's
     * "update".
     */
    private String popupId;
    private String popupCode;
    private int showPosition;
    /**
     * Both ints default to 0 when never set, which for showTime means the popup stays open until
     * it is closed.
     */
    private int popupNum;
    private int showTime;

    public String getPopupCode() {
        return popupCode;
    }

    public String getPopupId() {
        return popupId;
    }

    public int getPopupNum() {
        return popupNum;
    }

    public int getShowPosition() {
        return showPosition;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setPopupCode(String popupCode) {
        this.popupCode = popupCode;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public void setPopupNum(int popupNum) {
        this.popupNum = popupNum;
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    @Override
    public String toString() {
        return "PopupBean{" +
                "popupId='" + popupId + '\'' +
                ", popupCode='" + popupCode + '\'' +
                ", showPosition=" + showPosition +
                ", popupNum=" + popupNum +
                ", showTime=" + showTime +
                '}';
    }
}

/*
 * Cache record of one popup's display state for the current user on one day, written and read by
 * PopupTaskUtils. It can be passed as a Parcelable or a Serializable.
 */
package com.calmetia.readstudy.popup.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 缓存数据
 */
public class PopupData implements Parcelable, Serializable {

    /**
     * 弹窗ID
     */
    private String popupId;

    /**
     * 日最大展示次数
     */
    private int popupNum;

    /**
     * 展示次数
     */
    private int showTimes;

    /**
     * 是否结束
     */
    private boolean finish;

    /**
     * 展示时间
     */
    private long time;

    public PopupData() {
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them (popupId, popupNum, finish,
     * showTimes, time); changing one side alone breaks unparcelling.
     */
    protected PopupData(Parcel in) {
        popupId = in.readString();
        popupNum = in.readInt();
        finish = in.readByte() != 0;
        showTimes = in.readInt();
        time = in.readLong();
    }

    public String getPopupId() {
        return popupId;
    }

    public int getPopupNum() {
        return popupNum;
    }

    public int getShowTimes() {
        return showTimes;
    }

    /**
     * The value is epoch milliseconds from System.currentTimeMillis, which PopupTaskUtils compares
     * by calendar day.
     */
    public long getTime() {
        return time;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public void setPopupNum(int popupNum) {
        this.popupNum = popupNum;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The log text used by PopupTaskUtils leaves out time.
     */
    @Override
    public String toString() {
        return "PopupData{" +
                "popupId=" + popupId +
                ", popupNum=" + popupNum +
                ", times=" + showTimes +
                ", finish=" + finish +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.popupId);
        dest.writeInt(this.popupNum);
        // The boolean travels as a byte, 1 or 0, and is read back as true for any nonzero value.
        dest.writeByte(this.finish ? (byte) 1 : (byte) 0);
        dest.writeInt(this.showTimes);
        dest.writeLong(this.time);
    }

    /**
     * Parcelable requires this creator; it delegates to the Parcel constructor above.
     */
    public static final Creator<PopupData> CREATOR = new Creator<PopupData>() {
        @Override
        public PopupData createFromParcel(Parcel source) {
            return new PopupData(source);
        }

        @Override
        public PopupData[] newArray(int size) {
            return new PopupData[size];
        }
    };
}

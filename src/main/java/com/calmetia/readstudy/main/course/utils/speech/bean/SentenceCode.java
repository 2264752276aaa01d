/*
 * Holds one scored unit of a speech evaluation, its text and score, and passes it between Android
 * components as a Parcelable; only charStr and score go into the parcel, so pos comes back as 0
 * after a round trip.
 */
package com.calmetia.readstudy.main.course.utils.speech.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SentenceCode implements Parcelable {

    public int pos;
    public String charStr;
    public int score;


    @Override
    public String toString() {
        return "SentenceCode{" +
                "charStr='" + charStr + '\'' +
                ", score=" + score +
                '}';
    }

    public SentenceCode() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: the string first,
        // then the int.
        dest.writeString(this.charStr);
        dest.writeInt(this.score);
    }

    protected SentenceCode(Parcel in) {
        this.charStr = in.readString();
        this.score = in.readInt();
    }

    public static final Parcelable.Creator<SentenceCode> CREATOR = new Parcelable.Creator<SentenceCode>() {
        @Override
        public SentenceCode createFromParcel(Parcel source) {
            return new SentenceCode(source);
        }

        @Override
        public SentenceCode[] newArray(int size) {
            return new SentenceCode[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}

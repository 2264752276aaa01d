/*
 * Serializable holder for a start type and four string steps numbered 10 to 40, stored and
 * returned unchanged.
 */
package com.quatevex.common.bean;

import java.io.Serializable;

/**
 * All fields are a String or int, so default Java serialization covers the whole object; a new
 * instance has startType 0 and null steps.
 */
public class PayPathBean implements Serializable {
    private int startType;  // 开始类型
    private String step_10;
    private String step_20;
    private String step_30;
    private String step_40;

    public PayPathBean() {
    }

    public int getStartType() {
        return startType;
    }

    public String getStep_10() {
        return step_10;
    }

    public String getStep_20() {
        return step_20;
    }

    public String getStep_30() {
        return step_30;
    }

    public String getStep_40() {
        return step_40;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public void setStep_10(String step) {
        this.step_10 = step;
    }

    public void setStep_20(String step) {
        this.step_20 = step;
    }

    public void setStep_30(String step) {
        this.step_30 = step;
    }

    public void setStep_40(String step) {
        this.step_40 = step;
    }
}

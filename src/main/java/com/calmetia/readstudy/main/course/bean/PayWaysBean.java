/*
 * Serializable row model for a payment choice: an id, a display name, an int icon value and a
 * selection flag, with plain accessors and no toString.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

public class PayWaysBean implements Serializable {

    private int payId; //支付方式
    private String payName;
    private int typeIcon;
    /**
     * Starts as false. Nothing here keeps a single selection across several beans, so clearing the
     * other rows is left to whoever calls setSelect.
     */
    private boolean isSelect;

    public int getPayId() {
        return payId;
    }

    public String getPayName() {
        return payName;
    }

    public int getTypeIcon() {
        return typeIcon;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTypeIcon(int typeIcon) {
        this.typeIcon = typeIcon;
    }



}

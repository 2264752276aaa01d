/*
 * Data for a state row: a height (-1 fills the parent, 0 uses the default, any other value is
 * pixels), an image resource id and tip text. An image id of 0 or an empty tip keeps the layout's
 * defaults.
 */
package com.quatevex.ui.uibase.adapter.holder.bean;

import android.support.annotation.IdRes;

import com.quatevex.ui.uibase.bean.BaseBean;

public class BaseHolderStateBean extends BaseBean {
    private int height;

    @IdRes
    private int stateImg;
    private String stateTips;

    public int getHeight() {
        return height;
    }

    @IdRes
    public int getStateImg() {
        return stateImg;
    }

    public String getStateTips() {
        return stateTips;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setStateImg(int stateImg) {
        this.stateImg = stateImg;
    }

    public void setStateTips(String stateTips) {
        this.stateTips = stateTips;
    }

    /**
     * Leaves height and stateImg at 0 and stateTips null, so every default applies.
     */
    public BaseHolderStateBean() {

    }

    public BaseHolderStateBean(int height) {
        this.height = height;
    }
}

/*
 * Carries the settings for the right-hand button of a web page's top bar as four strings: text,
 * icon, click action and text color. DSBridgeTopBarManager.setDSBTopBarRightBean hands an instance
 * on to its view callback unchanged.
 */
package com.calmetia.readstudy.web.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

public class DSBTopBarRightBean extends BaseBean {
    private String right_txt;
    private String right_icon;
    private String clickAction;
    private String rightTextColor;


    public String getClickAction() {
        return clickAction;
    }

    public String getRightTextColor() {
        return rightTextColor;
    }

    public String getRight_icon() {
        return right_icon;
    }

    public String getRight_txt() {
        return right_txt;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public void setRightTextColor(String rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public void setRight_icon(String right_icon) {
        this.right_icon = right_icon;
    }

    public void setRight_txt(String right_txt) {
        this.right_txt = right_txt;
    }

    @Override
    public String toString() {
        // Every field is quoted, and a null field prints as the word null, so a fresh bean gives
        // right_txt='null', right_icon='null' and so on.
        return "DSBTopBarRightBean{" +
                "right_txt='" + right_txt + '\'' +
                ", right_icon='" + right_icon + '\'' +
                ", clickAction='" + clickAction + '\'' +
                ", rightTextColor='" + rightTextColor + '\'' +
                '}';
    }
}

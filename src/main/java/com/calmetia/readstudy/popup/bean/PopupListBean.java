/*
 * Response body of the popup load request; PopupManager copies its list, and popups stays null
 * unless set or filled by parsing.
 */
package com.calmetia.readstudy.popup.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 弹窗列表
 */
public class PopupListBean implements Serializable {

    List<PopupBean> popups;

    public List<PopupBean> getPopups() {
        return popups;
    }

    public void setPopups(List<PopupBean> popups) {
        this.popups = popups;
    }

    @Override
    public String toString() {
        return "PopupListBean{" +
                "popups=" + popups +
                '}';
    }
}

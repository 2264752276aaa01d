/*
 * Wraps a list of UnitsBean under a property named data. The list stays null until it is set.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;
import java.util.List;

public class UnitsListBean implements Serializable {

    private List<UnitsBean> data;

    public List<UnitsBean> getData() {
        return data;
    }

    public void setData(List<UnitsBean> data) {
        this.data = data;
    }
}

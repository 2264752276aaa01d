/*
 * A first-level entry that is itself a CityBean, with its own code, name, pinyin and status, plus
 * a list of second-level CityBean children; toString prints the children before the inherited
 * fields.
 */
package com.calmetia.readstudy.city.bean;

import java.util.List;

/**
 * A city of the first level with its sub cities.
 */
public class CityAdCodeBean extends CityBean {
    /**
     * Null until setSubAdCodeList is called; the list passed in is kept as the field, not copied.
     */
    private List<CityBean> subAdCodeList;

    public List<CityBean> getSubAdCodeList() {
        return subAdCodeList;
    }

    public void setSubAdCodeList(List<CityBean> subAdCodeList) {
        this.subAdCodeList = subAdCodeList;
    }

    @Override
    public String toString() {
        return "CityAdCodeBean{" +
                "subAdCodeList=" + subAdCodeList +
                ", " + super.toString() +
                '}';
    }
}

/*
 * Data holder for one city: administrative code, display name, pinyin and a status int, with
 * getters, setters and a toString that lists all four. Extending BaseBean lets it sit in lists
 * typed by BaseBean.
 */
package com.calmetia.readstudy.city.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * A city of the second level. pinyin is made from the name after parsing;
 * cityStatus 2 marks the selected city.
 */
public class CityBean extends BaseBean {
    private String adCode;
    private String name;
    /**
     * Nothing here derives this from name: it stays null until whoever builds the bean calls
     * setPinyin.
     */
    private String pinyin;
    /**
     * An int that defaults to 0 until set, so a city that was never given a status never compares
     * equal to the selected value.
     */
    private int cityStatus;

    public String getAdCode() {
        return adCode;
    }

    public int getCityStatus() {
        return cityStatus;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setCityStatus(int cityStatus) {
        this.cityStatus = cityStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String toString() {
        return "CityBean{" +
                "adCode='" + adCode + '\'' +
                ", name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", cityStatus=" + cityStatus +
                '}';
    }
}

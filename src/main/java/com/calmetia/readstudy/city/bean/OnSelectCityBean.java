/*
 * Carries the result of a city pick to the dialog's listener: the first-level city name and code,
 * the second-level city name, and the code finally chosen. CityDialogFragment keeps one instance
 * and fills its fields as the user clicks. It passes that same instance to the callback each time.
 */
package com.calmetia.readstudy.city.bean;

import java.io.Serializable;

/**
 * <pre>
 * @desciption 配对选择城市回调格式化后bean
 * </pre>
 */

public class OnSelectCityBean implements Serializable{

    /**
     * 一级城市名称
     */
    private String stairCityName;

    /**
     * 一级城市code
     */
    private String stairCityCode;

    /**
     * 二级城市名称
     */
    private String subCityName;

    /**
     * 选中的城市code
     */
    private String selectCode;

    /**
     * Holds the picked sub-city code, or the first-level code when that city has no sub-cities,
     * because callBackResultData sets it on both paths.
     */
    public String getSelectCode () {
        return selectCode;
    }

    public String getStairCityCode () {
        return stairCityCode;
    }

    public String getStairCityName () {
        return stairCityName;
    }

    public String getSubCityName () {
        return subCityName;
    }

    public void setSelectCode (String selectCode) {
        this.selectCode = selectCode;
    }

    public void setStairCityCode (String stairCityCode) {
        this.stairCityCode = stairCityCode;
    }

    public void setStairCityName (String stairCityName) {
        this.stairCityName = stairCityName;
    }

    public void setSubCityName (String subCityName) {
        this.subCityName = subCityName;
    }

    @Override
    public String toString () {
        // Null fields print as the text null.
        return "OnSelectCityBean{" +
                "stairCityName='" + stairCityName + '\'' +
                ", stairCityCode='" + stairCityCode + '\'' +
                ", subCityName='" + subCityName + '\'' +
                ", selectCode='" + selectCode + '\'' +
                '}';
    }
}

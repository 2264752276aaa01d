/*
 * Holds the city data loaded for the picker. This is every first-level city, each with its own
 * sub-city list, plus a preselected first-level and second-level city, the tab titles, and the
 * sub-cities of the preselected first-level city. It has only getters and setters.
 * CityDialogFragment reads it to build its pages, and CityUtils.getCityFullName searches
 * adCodeList for a sub-city code.
 */
package com.calmetia.readstudy.city.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.util.List;

/**
 * <pre>
 *     @desciption 选择城市bean
 * </pre>
 *
 */

public class SelectCityBean extends BaseBean {

    /**
     * 一级城市列表
     */
    private List<CityAdCodeBean> adCodeList;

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
     * 二级城市code
     */
    private String subCityCode;

    /**
     * tabName列表
     */
    private List<String> tabNameList;

    /**
     * 一级城市所拥有的二级城市列表
     */
    private List<CityBean> subCityList;

    public List<CityAdCodeBean> getAdCodeList () {
        return adCodeList;
    }

    public String getStairCityCode () {
        return stairCityCode;
    }

    public String getStairCityName () {
        return stairCityName;
    }

    public String getSubCityCode () {
        return subCityCode;
    }

    /**
     * When this list is non-empty, CityDialogFragment opens on its second page with this list and
     * copies the stair and sub fields into its result.
     */
    public List<CityBean> getSubCityList () {
        return subCityList;
    }

    public String getSubCityName () {
        return subCityName;
    }

    /**
     * Only used when it has at least two entries; with fewer, the dialog shows a single default
     * tab title.
     */
    public List<String> getTabNameList () {
        return tabNameList;
    }

    public void setAdCodeList (List<CityAdCodeBean> adCodeList) {
        this.adCodeList = adCodeList;
    }

    public void setStairCityCode (String stairCityCode) {
        this.stairCityCode = stairCityCode;
    }

    public void setStairCityName (String stairCityName) {
        this.stairCityName = stairCityName;
    }

    public void setSubCityCode (String subCityCode) {
        this.subCityCode = subCityCode;
    }

    public void setSubCityList (List<CityBean> subCityList) {
        this.subCityList = subCityList;
    }

    public void setSubCityName (String subCityName) {
        this.subCityName = subCityName;
    }

    public void setTabNameList (List<String> tabNameList) {
        this.tabNameList = tabNameList;
    }

    @Override
    public String toString () {
        // Prints only adCodeList; the other six fields are left out.
        return "SelectCityBean{" +
                "adCodeList=" + adCodeList +
                '}';
    }
}

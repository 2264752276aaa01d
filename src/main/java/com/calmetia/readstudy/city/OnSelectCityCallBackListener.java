/*
 * Callback contract that receives the city chosen in the picker as a single bean.
 */
package com.calmetia.readstudy.city;

import com.calmetia.readstudy.city.bean.OnSelectCityBean;

public interface OnSelectCityCallBackListener {

    void onSelectCity(OnSelectCityBean selectCityBean);
}

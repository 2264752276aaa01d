/*
 * Recycler adapter for the top-level city list. The base adapter holds the CityAdCodeBean data,
 * and this subclass only creates a StairCityHolder for each new row.
 */
package com.calmetia.readstudy.city.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.calmetia.readstudy.city.adapter.holder.StairCityHolder;
import com.calmetia.readstudy.city.bean.CityAdCodeBean;

public class StairCityAdapter extends BaseRecyclerAdapter<CityAdCodeBean, StairCityHolder> {


    @Override
    protected StairCityHolder createBaseViewHolder(ViewGroup viewGroup) {
        return new StairCityHolder(viewGroup);
    }
}

/*
 * Recycler adapter for the second-level city list. The base adapter holds the CityBean data, and
 * this subclass only creates a SubCityHolder for each new row.
 */
package com.calmetia.readstudy.city.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.calmetia.readstudy.city.adapter.holder.SubCityHolder;
import com.calmetia.readstudy.city.bean.CityBean;

public class SubCityAdapter extends BaseRecyclerAdapter<CityBean, SubCityHolder> {


    @Override
    protected SubCityHolder createBaseViewHolder(ViewGroup viewGroup) {
        return new SubCityHolder(viewGroup);
    }
}

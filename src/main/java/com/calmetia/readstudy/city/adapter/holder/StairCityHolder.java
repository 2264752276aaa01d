/*
 * Binds one top-level city row. It shows the city's name, and when the bean's city status is 2 it
 * highlights the row and shows a check icon. The base holder inflates item_select_city and calls
 * initView to look up the child views; updateView then runs each time the row is bound.
 */
package com.calmetia.readstudy.city.adapter.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.city.bean.CityAdCodeBean;

public class StairCityHolder extends BaseViewHolder<CityAdCodeBean> {

    private RelativeLayout rlCityName;
    private TextView tvCityName;
    private ImageView ivCityStatus;


    /**
     * Both colors are read from mContext while the holder is being built, so the base constructor
     * must already have set mContext.
     */
    private int bgSelectColor = ContextCompat.getColor(this.mContext, R.color.color_select_city);
    private int bgUnSelectColor = ContextCompat.getColor(this.mContext, R.color.white);


    public StairCityHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_select_city);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        this.rlCityName = itemView.findViewById(R.id.rl_city_name);
        this.tvCityName = itemView.findViewById(R.id.tv_city_name);
        this.ivCityStatus = itemView.findViewById(R.id.iv_city_status);
    }

    @Override
    public void updateView(CityAdCodeBean cityBean, int position) {
        super.updateView(cityBean, position);
        // A null bean leaves the row exactly as it was last bound.
        if (cityBean == null) {
            return;
        }

        // An empty name is shown as blank text.
        if (StringUtils.isEmpty(cityBean.getName())) {
            this.tvCityName.setText("");
        } else {
            this.tvCityName.setText(cityBean.getName());
        }

        // Status 2 is the selected marker set by SelectCityModel.parseCityData. Every other value
        // restores the white background and hides the icon, which resets a recycled row that was
        // last bound to the selected city.
        if (cityBean.getCityStatus() == 2) {
            this.rlCityName.setBackgroundColor(bgSelectColor);
            this.ivCityStatus.setBackgroundResource(R.drawable.answer_right);
            this.ivCityStatus.setVisibility(View.VISIBLE);
        } else {
            this.rlCityName.setBackgroundColor(bgUnSelectColor);
            this.ivCityStatus.setVisibility(View.GONE);
        }
    }


}

/*
 * Binds one row of a payment-method list. The icon and name come from the bean, the divider is
 * hidden under the last row, and the check icon reflects whether the bean is marked selected.
 * Selection lives in the bean, so the icon changes only when the row is bound again.
 */
package com.calmetia.readstudy.main.course.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.PayWaysBean;

//支付方式
public class BuyWaysHolder extends BaseViewHolder<PayWaysBean> {

    private ImageView typeIcon;
    private TextView  typeName;
    private ImageView selectIcon;
    private View bottomLine;

    public BuyWaysHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_buy_ways);
    }

    @Override
    protected void initView(View itemView) {
        typeIcon = itemView.findViewById(R.id.iv_type_icon);
        typeName = itemView.findViewById(R.id.tv_type_name);
        selectIcon = itemView.findViewById(R.id.iv_select);
        bottomLine = itemView.findViewById(R.id.view_line);
    }

    @Override
    public void updateView(PayWaysBean bean,int position) {
        try{
            // getTypeIcon() is used directly as a drawable resource id.
            typeIcon.setImageResource(bean.getTypeIcon());
            typeName.setText(bean.getPayName());
            // Only the final row drops its divider, so a single-row list shows no divider at all.
            if(position == getAdapter().getDataCount() - 1){
                bottomLine.setVisibility(View.GONE);
            }else{
                bottomLine.setVisibility(View.VISIBLE);
            }
            // The selected and unselected states differ only in this icon; the icon and name above
            // do not change.
            if(bean.isSelect()){
                selectIcon.setImageResource(R.drawable.icon_pay_select);
            }else{
                selectIcon.setImageResource(R.drawable.icon_pay_unselect);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

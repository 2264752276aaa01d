/*
 * Network-error row on the view_holder_net_error layout, where tapping stateLayout asks the
 * listener to retry with StateHolder.NET_ERROR.
 */
package com.quatevex.ui.uibase.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.adapter.holder.bean.HolderNetErrorBean;

public class NetErrorHolder  extends BaseStateHolder<HolderNetErrorBean> {
    public NetErrorHolder(ViewGroup parent, StateHolderListener stateHolderListener) {
        super(parent, R.layout.view_holder_net_error,stateHolderListener);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up on each tap, so with none given the row is shown but
                // taps on it have no effect.
                if(mStateHolderListener!=null){
                    mStateHolderListener.statusHolderRetry(StateHolder.NET_ERROR);
                }
            }
        });
    }
}

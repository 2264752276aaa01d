/*
 * Empty-state row on the view_holder_empty layout, where a tap anywhere on stateLayout calls
 * statusHolderRetry with StateHolder.EMPTY.
 */
package com.quatevex.ui.uibase.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.adapter.holder.bean.HolderEmptyBean;

public class EmptyHolder extends BaseStateHolder<HolderEmptyBean> {


    public EmptyHolder(ViewGroup parent, StateHolderListener stateHolderListener) {
        super(parent, R.layout.view_holder_empty, stateHolderListener);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, not when the click listener is
                // set, so with no listener the tap does nothing.
                if(mStateHolderListener!=null){
                    mStateHolderListener.statusHolderRetry(StateHolder.EMPTY);
                }
            }
        });
    }
}

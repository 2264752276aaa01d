/*
 * Lists PayWaysBean items; typing the adapter on BuyWaysHolder lets callers use that holder type
 * without casts.
 */
package com.calmetia.readstudy.main.course.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.calmetia.readstudy.main.course.adapter.holder.BuyWaysHolder;
import com.calmetia.readstudy.main.course.bean.PayWaysBean;

public class BuyWaysAdapter extends BaseRecyclerAdapter<PayWaysBean, BuyWaysHolder> {

    @Override
    protected BuyWaysHolder createBaseViewHolder(ViewGroup viewGroup) {
        return new BuyWaysHolder(viewGroup);
    }

}

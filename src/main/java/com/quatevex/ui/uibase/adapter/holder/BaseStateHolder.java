/*
 * Shows a full-width placeholder row for a list adapter, with an image and tip text inside
 * stateLayout, sized and filled from a BaseHolderStateBean. initView finds the views and saves the
 * layout's own image and text. updateView then sets the height and shows either the bean's image
 * and tip or those saved defaults. Subclasses pick the layout and may report clicks to the
 * listener.
 */
package com.quatevex.ui.uibase.adapter.holder;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.holder.bean.BaseHolderStateBean;

public class BaseStateHolder<T extends BaseHolderStateBean> extends BaseViewHolder<T> {

    protected StateHolderListener mStateHolderListener;
    /**
     * Fallback height in pixels, read from a dimension resource, used when the bean's height is 0.
     */
    private int height;
    protected LinearLayout stateLayout;
    protected ImageView ivState;
    protected TextView tvStateTips;
    private Drawable defaultStateImg;
    private CharSequence defaultStateTips;



    public BaseStateHolder(ViewGroup parent, @LayoutRes int res, StateHolderListener stateHolderListener) {
        super(parent, res);
        this.mStateHolderListener=stateHolderListener;
    }


    @Override
    protected void initView(View itemView) {
        height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_250_dip);
        stateLayout = itemView.findViewById(R.id.state_layout);
        ivState = itemView.findViewById(R.id.im_multi_icon_id);
        tvStateTips = itemView.findViewById(R.id.tv_multi_view_id);
        // Saved before any bind, so a recycled holder that showed a bean's own image or tip can be
        // put back to the layout's defaults.
        defaultStateImg = ivState.getDrawable();
        defaultStateTips = tvStateTips.getText();
    }

    @Override
    @SuppressLint("ResourceType")
    public void updateView(T t, int position) {
        // A height of -1 (MATCH_PARENT) fills the parent, 0 uses the saved dimension height, and
        // any other value, such as 300, is taken as that many pixels. Width is MATCH_PARENT in
        // every case.
        if(t.getHeight()==LinearLayout.LayoutParams.MATCH_PARENT){
            ViewGroup.LayoutParams layoutParams = stateLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }else if(t.getHeight()==0){
            ViewGroup.LayoutParams layoutParams = stateLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
        }else{
            ViewGroup.LayoutParams layoutParams = stateLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = t.getHeight();
        }

        // A zero image or empty tip puts back the layout's own image and text.
        if(t.getStateImg()!=0){
            ivState.setImageResource(t.getStateImg());
        }else{
            ivState.setImageDrawable(defaultStateImg);
        }

        if(!TextUtils.isEmpty(t.getStateTips())){
            tvStateTips.setText(t.getStateTips());
        }else{
            tvStateTips.setText(defaultStateTips);
        }
    }


}

/*
 * Binds one picture answer choice. The orientation and the cell side for orientations other than 1
 * come from the constructor's caller, and dp sizes are converted once in initView. updateView
 * sizes the square cell and its spacer, hides the spacer after the last option, and loads the
 * picture. It then numbers the option from one and styles the cell and number by answer status.
 * Exceptions are printed and swallowed.
 */
package com.calmetia.readstudy.main.course.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.AnswerOptionsBean;
import com.calmetia.readstudy.view.RoundImageView;

/**
 * 图片选项
 */
public class ImageOptionHolder extends BaseViewHolder<AnswerOptionsBean> {

    private RelativeLayout containerLayout;
    private RoundImageView optionImg;
    private TextView       numberTv;
    private View           lineView;
    /**
     * Fixed for the holder's lifetime. Value 1 derives the cell size from the screen width; any
     * other value uses imageOptionWH.
     */
    private int orientation;
    private int dip20;
    private int dip120;
    private int dip15;
    /**
     * Side in pixels of the square cell when orientation is not 1. It is ignored when orientation
     * is 1.
     */
    private int imageOptionWH;

    public ImageOptionHolder(ViewGroup parent,int orientation,int imageOptionWH) {
        super(parent, R.layout.item_image_option);
        this.orientation = orientation;
        this.imageOptionWH = imageOptionWH;
    }

    @Override
    protected void initView(View itemView) {
        containerLayout = itemView.findViewById(R.id.rl_container);
        optionImg = itemView.findViewById(R.id.iv_option);
        numberTv = itemView.findViewById(R.id.tv_number);
        lineView = itemView.findViewById(R.id.view_line);
        // Converted once per holder, so every bind reuses the same pixel values.
        dip20 = DeviceUtil.dpToPx(itemView.getContext(), 20);
        dip15 = DeviceUtil.dpToPx(itemView.getContext(), 15);
        dip120 = DeviceUtil.dpToPx(itemView.getContext(), 120);
    }

    @Override
    public void updateView(AnswerOptionsBean bean,int position) {
        try{
            if(orientation == 1){
                lineView.getLayoutParams().width = dip20;
                // Fits two cells across the screen width after removing 120 dp. At 1080 px wide
                // and 3 px per dp, (1080 - 360) / 2 = 360 px per side.
                int optionImgWH = ( LocalDisplay.screenWidthPixels - dip120 ) / 2;
                containerLayout.getLayoutParams().width =  optionImgWH;
                containerLayout.getLayoutParams().height = optionImgWH;
            }else{
                // The other orientation uses a narrower 15 dp spacer and the caller-supplied side.
                lineView.getLayoutParams().width = dip15;
                containerLayout.getLayoutParams().width = imageOptionWH;
                containerLayout.getLayoutParams().height = imageOptionWH;
            }
            // Only the last option drops its spacer, so no gap follows the final cell.
            if(position == getAdapter().getDataCount() - 1){
                lineView.setVisibility(View.GONE);
            }else{
                lineView.setVisibility(View.VISIBLE);
            }
            // mContext is cast to Activity. A non-Activity context throws ClassCastException,
            // which is caught below and also skips numbering and styling. bg_efefef_10_radius is
            // passed as the placeholder drawable.
            ImageLoader2.loadOrSetPlaceholder(
                    (Activity) mContext, optionImg, bean.getImage().getImageUrl(),R.drawable.bg_efefef_10_radius);
            // The index is zero-based, so index 0 shows "1" and index 3 shows "4".
            numberTv.setText(""+(bean.getIndex() + 1));
            // Status 0 gives a white cell with the unselected number icon and color_0D0E15 text.
            // Statuses 1 and 2 use the select and error icons with white text. An unlisted status
            // keeps the previous styling.
            switch (bean.getStatus()){
                case 0:
                    containerLayout.setBackgroundResource(R.drawable.bg_white_20_radius);
                    numberTv.setBackgroundResource(R.drawable.icon_ask_image_unselect);
                    numberTv.setTextColor(mContext.getResources().getColor(R.color.color_0D0E15));
                    break;
                case 1:
                    containerLayout.setBackgroundResource(R.drawable.bg_60c770_20_radius);
                    numberTv.setBackgroundResource(R.drawable.icon_ask_image_select);
                    numberTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                case 2:
                    containerLayout.setBackgroundResource(R.drawable.bg_ff5050_20_radius);
                    numberTv.setBackgroundResource(R.drawable.icon_ask_image_error);
                    numberTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

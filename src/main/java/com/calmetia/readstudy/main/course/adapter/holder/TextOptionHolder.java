/*
 * Displays one numbered text answer option, styled by screen orientation and by the option's
 * status. The orientation is fixed when the holder is constructed. Each bind sets the text size
 * and side spacing, the "n " number and text, and then the background, text colour and state icon
 * for the status.
 */
package com.calmetia.readstudy.main.course.adapter.holder;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.AnswerOptionsBean;

public class TextOptionHolder extends BaseViewHolder<AnswerOptionsBean> {
    private TextView numberTv;
    private TextView optionTv;
    private ImageView stateImg;
    private LinearLayout containerLayout;
    /**
     * A Configuration orientation constant given by the adapter; any value other than portrait
     * gets the landscape styling.
     */
    private int orientation;
    private Space spaceLeft;
    private Space spaceRight;

    public TextOptionHolder(ViewGroup parent, int orientation) {
        super(parent, R.layout.item_text_option);
        this.orientation = orientation;
    }

    @Override
    protected void initView(View itemView) {
        numberTv = itemView.findViewById(R.id.tv_number);
        optionTv = itemView.findViewById(R.id.tv_option);
        stateImg = itemView.findViewById(R.id.iv_state);
        containerLayout = itemView.findViewById(R.id.ll_container);
        spaceLeft = itemView.findViewById(R.id.spaceLeft);
        spaceRight = itemView.findViewById(R.id.spaceRight);
    }

    @Override
    public void updateView(AnswerOptionsBean answerOptionsBean, int position) {
        try {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait uses smaller text and removes the side spaces, so the option fills the
                // row.
                optionTv.setTextSize(17);
                spaceLeft.setVisibility(View.GONE);
                spaceRight.setVisibility(View.GONE);
            } else {
                optionTv.setTextSize(26);
                spaceLeft.setVisibility(View.VISIBLE);
                spaceRight.setVisibility(View.VISIBLE);
            }
            // The zero-based index is shown one-based: the addition runs before the string
            // concatenation, so index 0 displays as "1 ".
            numberTv.setText(answerOptionsBean.getIndex() + 1 + " ");
            optionTv.setText(answerOptionsBean.getText());
            // Status 0 is normal with white background and dark text, 1 is selected with green
            // background and a check icon, and 2 is a wrong pick with red background and an error
            // icon. Any other status changes none of the colours or icons.
            switch (answerOptionsBean.getStatus()) {
                case 0://正常
                    containerLayout.setBackgroundResource(R.drawable.bg_white_20_radius);
                    numberTv.setTextColor(mContext.getResources().getColor(R.color.color_0D0E15));
                    optionTv.setTextColor(mContext.getResources().getColor(R.color.color_0D0E15));
                    stateImg.setVisibility(View.GONE);
                    break;
                case 1://选中
                    containerLayout.setBackgroundResource(R.drawable.bg_60c770_20_radius);
                    numberTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    optionTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    stateImg.setVisibility(View.VISIBLE);
                    stateImg.setImageResource(R.drawable.icon_select_ask);
                    break;
                case 2://错选
                    containerLayout.setBackgroundResource(R.drawable.bg_ff5050_20_radius);
                    numberTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    optionTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    stateImg.setVisibility(View.VISIBLE);
                    stateImg.setImageResource(R.drawable.icon_answer_error);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

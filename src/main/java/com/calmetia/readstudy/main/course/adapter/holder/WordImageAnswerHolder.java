/*
 * Displays one large-letter answer tile as a square sized from the screen, and marks it by status.
 * Tablets size by orientation and phones by screen width. A selected tile turns green with its
 * check icon shown. A wrong pick shakes the tile and resets it to plain white.
 */
package com.calmetia.readstudy.main.course.adapter.holder;

import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.WordImageAnswerBean;

public class WordImageAnswerHolder extends BaseViewHolder<WordImageAnswerBean> {
    private RelativeLayout containerLayout;
    private TextView optionTv;
    private ImageView selectImg;

    public WordImageAnswerHolder(ViewGroup parent) {
        super(parent, R.layout.item_word_image_answer);
    }

    @Override
    protected void initView(View itemView) {
        containerLayout = itemView.findViewById(R.id.rl_container);
        optionTv = itemView.findViewById(R.id.tv_option);
        selectImg = itemView.findViewById(R.id.iv_select);
    }

    @Override
    public void updateView(WordImageAnswerBean wordImageAnswerBean, int position) {
        try {
            int width;
            // The tile is square, and two tiles share the free space, hence the division by 2.
            if (DeviceUtil.isTablet(mContext)) {
                if (wordImageAnswerBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                    optionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 120);
                    width = (DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dpToPx(mContext, 260)) / 2;
                } else {
                    // Landscape tablets derive a panel width of 500/768 of the screen height,
                    // multiplying before dividing to keep integer precision. Example: a 1536 px
                    // height gives 1000 px, and with 115 dp = 230 px the side is (1000 - 230) / 2
                    // = 385 px. The text size is not set on this path.
                    width = ((500 * DeviceUtil.getScreenHeight(mContext) / 768) - DeviceUtil.dpToPx(mContext, 115)) / 2;
                }
            } else {
                optionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 100);
                // Example: a 1080 px wide phone with 110 dp = 330 px gets (1080 - 330) / 2 = 375
                // px tiles.
                width = (LocalDisplay.screenWidthPixels - DeviceUtil.dpToPx(mContext, 110)) / 2;
            }
            containerLayout.getLayoutParams().width = width;
            containerLayout.getLayoutParams().height = width;
            optionTv.setText(wordImageAnswerBean.getWord());
            switch (wordImageAnswerBean.getStatus()) {
                case 1://选中
                    containerLayout.setBackgroundResource(R.drawable.bg_67d678_20_radius);
                    selectImg.setVisibility(View.VISIBLE);
                    break;
                case 2://错选
                    // The shake runs on the tile while it is reset to the normal look, so a wrong
                    // pick shows only motion and no lasting mark.
                    shakeController(containerLayout);
                    containerLayout.setBackgroundResource(R.drawable.bg_white_20_radius);
                    selectImg.setVisibility(View.GONE);
                    break;
                case 0://正常
                default:
                    containerLayout.setBackgroundResource(R.drawable.bg_white_20_radius);
                    selectImg.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the shake animation from resources on each call and plays it on the given view.
     */
    private void shakeController(View view) {
        Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
        view.startAnimation(shake);
    }
}

/*
 * Binds one word tile in a list of tiles. updateView sizes the square tile by the bean's
 * orientation, shows the word, colours text and background by status, and hides the trailing
 * spacer after the last tile. Errors are printed and swallowed.
 */
package com.calmetia.readstudy.main.course.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.BottomWordBean;

/**
 * 底部文字
 */
public class BottomWordHolder extends BaseViewHolder<BottomWordBean> {

    private TextView wordTv;
    private View     viewSpace;

    public BottomWordHolder(ViewGroup parent) {
        super(parent, R.layout.item_bottom_word);
    }

    @Override
    protected void initView(View itemView) {
        wordTv = itemView.findViewById(R.id.tv_word);
        viewSpace = itemView.findViewById(R.id.view_space);
    }

    @Override
    public void updateView(BottomWordBean bean,int position) {
        try{
            // Orientation 1 gives a 39 dp square and any other value gives 60 dp. Width and height
            // are always set together, so the tile stays square.
            if(bean.getOrientation() == 1){
                int wordWH = DeviceUtil.dpToPx(wordTv.getContext(),39);
                wordTv.getLayoutParams().width = wordWH;
                wordTv.getLayoutParams().height = wordWH;
            }else{
                int wordWH = DeviceUtil.dpToPx(wordTv.getContext(),60);
                wordTv.getLayoutParams().width = wordWH;
                wordTv.getLayoutParams().height = wordWH;
            }
            //文字内容
            wordTv.setText(bean.getWord());

            // Status 0 uses the framed background with color_999999 text, while 1 and 2 use filled
            // backgrounds with their own text colours. Any other status keeps the recycled tile's
            // previous colours.
            switch (bean.getStatus()){
                case 0:
                    wordTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    wordTv.setBackgroundResource(R.drawable.bg_c2c2c1_6_radius_frame);
                    break;
                case 1:
                    wordTv.setTextColor(mContext.getResources().getColor(R.color.color_0D0E15));
                    wordTv.setBackgroundResource(R.drawable.bg_ffd84c_6_radius);
                    break;
                case 2:
                    wordTv.setTextColor(mContext.getResources().getColor(R.color.color_ffc4a126));
                    wordTv.setBackgroundResource(R.drawable.bg_72ffd84c_6_radius);
                    break;
                default:
                    break;
            }

            //最后一个item没有间隔
            if(position == getAdapter().getDataCount() -1 ){
                viewSpace.setVisibility(View.GONE);
            }else{
                viewSpace.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

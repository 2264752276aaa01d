/*
 * Colors one piece of reading text by how it was read. updateView sets the text and its alignment,
 * then picks a color from the select state. For states other than 0 and 1, the color comes from
 * the score in the item's SentenceCode. Each bind logs the state and the text under the class tag.
 */
package com.calmetia.readstudy.main.course.adapter.holder;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TextPos;
import com.calmetia.readstudy.main.course.utils.speech.bean.SentenceCode;

public class ReadTextHolder extends BaseViewHolder<TextPos> {

    private TextView wordTv;

    private static final String TAG = "ReadTextHolder";

    public ReadTextHolder(ViewGroup parent) {
        super(parent, R.layout.item_read_text);
    }

    @Override
    protected void initView(View view) {
        wordTv = (TextView) view.findViewById(R.id.tv_word);
    }

    @Override
    public void updateView(TextPos item, int position) {
        try {
            String text = item.getText();
            LogUtil.logDebug(TAG,"updateView getIsSelectState  = "+item.getIsSelectState() + ",text = " + text);
            wordTv.setText(text);
            // Gravity 1 aligns the text right; every other value aligns it left.
            if(item.getTextGravity() == 1){
                wordTv.setGravity(Gravity.RIGHT);
            }else{
                wordTv.setGravity(Gravity.LEFT);
            }

            if (item.getIsSelectState() == 1) {
                wordTv.setTextColor(mContext.getResources().getColor(R.color.color_60C770));
            } else if (item.getIsSelectState() == 0) {
                wordTv.setTextColor(mContext.getResources().getColor(R.color.color_0D0E15));
            } else {
                SentenceCode sentenceCode = item.getSentenceCode();
                LogUtil.logDebug(TAG,"updateView sentenceCode =  " + sentenceCode);
                if (sentenceCode == null) {
                    wordTv.setTextColor(mContext.getResources().getColor(R.color.color_60C770));
                } else {
                    if (sentenceCode.score >= 45) {
                        wordTv.setTextColor(mContext.getResources().getColor(R.color.color_60C770));
                    } else {
                        wordTv.setTextColor(mContext.getResources().getColor(R.color.color_FF6D68));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

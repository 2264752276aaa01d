/*
 * Recycler adapter over WordImageAnswerBean items; each holder it creates is a
 * WordImageAnswerHolder.
 */
package com.calmetia.readstudy.main.course.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.main.course.adapter.holder.WordImageAnswerHolder;
import com.calmetia.readstudy.main.course.bean.WordImageAnswerBean;

/*
 * Description：单词learn 答案选项图片适配器
 */
public class WordImageAnswerAdapter extends BaseRecyclerAdapter<WordImageAnswerBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent) {
        return new WordImageAnswerHolder(parent);
    }
}

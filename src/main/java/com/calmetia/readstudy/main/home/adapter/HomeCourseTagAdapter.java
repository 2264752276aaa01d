/*
 * Lists a course's tags with one HomeCourseTagHolder per item, so no view types are needed.
 * HomeCourseHolder and PreferentialCourseHolder each create one of these adapters and fill it with
 * the tags they split from the subtitle labels.
 */
package com.calmetia.readstudy.main.home.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.main.home.adapter.holder.HomeCourseTagHolder;
import com.calmetia.readstudy.main.home.bean.HomeCourseTagBean;

public class HomeCourseTagAdapter extends BaseRecyclerAdapter<HomeCourseTagBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent) {
        return new HomeCourseTagHolder(parent);
    }
}

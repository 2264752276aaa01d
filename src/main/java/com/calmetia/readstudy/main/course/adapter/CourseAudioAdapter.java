/*
 * Builds the rows of a mixed BaseBean list, choosing a holder class from the view type: 1 cover, 2
 * progress and 3 play control for the header, 4 course detail and 5 lesson detail.
 */
package com.calmetia.readstudy.main.course.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.readstudy.main.course.adapter.holder.audio.CourseDetailHolder;
import com.calmetia.readstudy.main.course.adapter.holder.audio.HeadPlayControlHolder;
import com.calmetia.readstudy.main.course.adapter.holder.audio.HeadPlayCoverHolder;
import com.calmetia.readstudy.main.course.adapter.holder.audio.HeadPlayProgressHolder;
import com.calmetia.readstudy.main.course.adapter.holder.audio.LessonDetailHolder;

public class CourseAudioAdapter extends BaseMultiRecyclerAdapter<BaseBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup viewGroup, int type) {
        // These numbers must agree with the view types the items report; any other value, such as
        // 0 or 6, is left to the base class's onCreateMultiViewHolder.
        if (type == 1) {
            return new HeadPlayCoverHolder(viewGroup);
        } else if (type == 2) {
            return new HeadPlayProgressHolder(viewGroup);
        } else if (type == 3) {
            return new HeadPlayControlHolder(viewGroup);
        } else if (type == 4) {
            return new CourseDetailHolder(viewGroup);
        } else if (type == 5) {
            return new LessonDetailHolder(viewGroup);
        }
        return super.onCreateMultiViewHolder(viewGroup, type);
    }
}

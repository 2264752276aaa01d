/*
 * Shows a vertical list of trial courses when the user has no course, and launches the one tapped.
 * setDatas hands the bean's list to HomeCourseAdapter, and item taps come back through
 * onItemClick, which passes the item to CourseJumpHelper. The helper registers for events in
 * initView and unregisters in onDestoryView, so the owner must call onDestoryView when the view
 * goes away.
 */
package com.calmetia.readstudy.main.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.course.label.CourseJumpHelper;
import com.calmetia.readstudy.main.home.adapter.HomeCourseAdapter;
import com.calmetia.readstudy.main.home.bean.HomeCourseListBean;

/**
 * Describe：没有课程，只有试听课程
 */

public class NoCourseTrialLayout extends FrameLayout implements BaseRecyclerAdapter.OnItemHolderClickListener<BaseBean, BaseViewHolder>{
    private final String TAG = NoCourseTrialLayout.class.getSimpleName();

    private RecyclerView recyclerView;
    private HomeCourseAdapter homeCourseAdapter;

    private CourseJumpHelper courseJumpHelper;

    public NoCourseTrialLayout(@NonNull Context context) {
        this(context,null);
    }

    public NoCourseTrialLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoCourseTrialLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.layout_no_course_trial,this,true);
        recyclerView = layoutView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        homeCourseAdapter = new HomeCourseAdapter();
        recyclerView.setAdapter(homeCourseAdapter);

        courseJumpHelper = new CourseJumpHelper();
        // The helper's event registration is paired with unregisterEvents in onDestoryView.
        courseJumpHelper.registerEvents();

        // This view receives item clicks from the adapter and forwards them to the helper.
        homeCourseAdapter.setOnItemHolderClickListener(this);
    }

    /**
     * 页面销毁
     */
    public void onDestoryView() {
        if(courseJumpHelper!=null){
            courseJumpHelper.unregisterEvents();
        }
    }

    /**
     * 设置数据
     */
    public void setDatas(HomeCourseListBean bean){
        // A null bean keeps the list already shown; otherwise the adapter's data is replaced with
        // the bean's list.
        if(bean==null){
            return;
        }
        homeCourseAdapter.setData(bean.getData());
    }

    @Override
    public void onItemClick(BaseViewHolder baseViewHolder, BaseBean bean, View view, int i) {
        // Repeated quick taps are dropped so one tap starts a single navigation.
        if(ClickUtils.isFastClick()){
            return;
        }
        if(courseJumpHelper!=null){
            // The helper gets the context and the tapped item and chooses the destination itself.
            courseJumpHelper.start(getContext(),bean);
        }
    }
}

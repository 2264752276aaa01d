/*
 * A vertical list of unit cards backed by CourseCardAdapter, with one card marked as selected at a
 * time. initData copies the given tags into its own list and hides the whole view when that list
 * is empty. It also takes the first tag as current without setting its selected flag. With more
 * than six tags, it caps the container height at six rows plus half a row so the rest scroll. A
 * tap or setSelectCard moves the selected flag from the current tag to the new one and redraws the
 * list. Only a tap notifies OnCardClickListener; setSelectCard also scrolls the chosen card into
 * view.
 */
package com.calmetia.readstudy.main.course.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.adapter.CourseCardAdapter;
import com.calmetia.readstudy.main.course.bean.course.LessonUnitTag;

import java.util.ArrayList;
import java.util.List;

public class CourseCardView extends FrameLayout implements BaseRecyclerAdapter.OnItemHolderClickListener<LessonUnitTag, BaseViewHolder> {
    private final String TAG = "CourseCardView";
    private CourseCardAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RelativeLayout containerLayout;
    private RecyclerView recyclerView;
    private LessonUnitTag currentTagBean;
    private OnCardClickListener onCardClickListener;
    private final int MAX_COUNT = 6; // 一屏最多显示的item的个数，超过部分需要滚动展示
    /**
     * Refilled in place by each initData; unit-id lookups and index searches run against this
     * list.
     */
    private List<LessonUnitTag> datas = new ArrayList<>();

    public CourseCardView(@NonNull Context context) {
        this(context, null);
    }

    public CourseCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_course_card, this, true);
        containerLayout = v.findViewById(R.id.rl_container);
        recyclerView = v.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CourseCardAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemHolderClickListener(this);
    }

    /**
     * An index of -1 is ignored. The target row is placed at the top, and stack-from-end is
     * switched on and stays on for later layouts.
     */
    private void scrollToPosition(int selectIndex) {
        if (null != layoutManager && selectIndex != -1) {
            layoutManager.scrollToPositionWithOffset(selectIndex, 0);
            layoutManager.setStackFromEnd(true);
        }
    }

    /**
     * A linear search that returns the first tag with this unit id and skips null entries. It
     * returns null for empty data, an empty id or no match.
     */
    public LessonUnitTag getUnitTagById(String unitId) {
        if (CollectionUtils.isListEmpty(datas) || TextUtils.isEmpty(unitId)) {
            return null;
        }
        for (int i = 0; i < datas.size(); i++) {
            LessonUnitTag lessonUnitTag = datas.get(i);
            if (null == lessonUnitTag) {
                continue;
            }
            if (unitId.equals(lessonUnitTag.getUnitId())) {
                return lessonUnitTag;
            }
        }
        return null;
    }

    public void initData(List<LessonUnitTag> unitTagList) {
        if (null == unitTagList || unitTagList.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        if (null != adapter) {
            datas.clear();
            datas.addAll(unitTagList);
            adapter.setData(datas);
            // 默认是第一个
            currentTagBean = unitTagList.get(0);
        }
        if (unitTagList.size() > MAX_COUNT) {
            // Posting defers the measuring to a later turn of the message loop. Rows that are not
            // present are skipped, which lowers the sum, and oneHeight ends as the height of the
            // last row found.
            recyclerView.post(new SafeRunnable() {
                @Override
                public void execute() {
                    View childAt;
                    int oneHeight = 0;
                    int totalHeight = 0;
                    for (int i = 0; i < MAX_COUNT; i++) {
                        childAt = recyclerView.getChildAt(i);
                        if (childAt == null) {
                            continue;
                        }
                        totalHeight += childAt.getMeasuredHeight();
                        oneHeight = childAt.getMeasuredHeight();
                    }
                    LogUtil.printDebug(TAG, "oneHeight = " + oneHeight + ";totalHeight = " + totalHeight);
                    // For example, six rows of 120 px give 720 + 60 = 780 px, so half of the
                    // seventh row shows.
                    containerLayout.getLayoutParams().height = totalHeight + oneHeight / 2;
                    requestLayout();
                }
            });
        }
    }

    /**
     * Tapping the card that is already current still re-marks it and fires the listener again.
     * Every row is redrawn, not only the two that changed.
     */
    @Override
    public void onItemClick(BaseViewHolder holder, LessonUnitTag bean, View view, int position) {
        if (null == bean) {
            return;
        }
        if (null != currentTagBean) {
            currentTagBean.setSelect(false);
        }
        // 设置当前选中的Tag
        bean.setSelect(true);
        if (null != onCardClickListener) {
            onCardClickListener.onCardClick(bean.getUnitId());
        }
        currentTagBean = bean;
        adapter.notifyDataSetChanged();
    }

    public void setOnCardClickListener(OnCardClickListener onCardClickListener) {
        this.onCardClickListener = onCardClickListener;
    }

    public interface OnCardClickListener {
        void onCardClick(String unitId);
    }

    /**
     * 设置当前选中的者card
     *
     * @param unitId 需要选中的单元id
     */
    public void setSelectCard(String unitId) {
        LogUtil.printDebug(TAG, "setSelectCard unitId = " + unitId);
        // Does nothing while this view or an ancestor is not shown, for example after initData has
        // hidden it for an empty list.
        if (!isShown()) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        LessonUnitTag lessonUnitTag = getUnitTagById(unitId);
        if (null == lessonUnitTag) {
            return;
        }
        if (null != currentTagBean) {
            currentTagBean.setSelect(false);
        }
        lessonUnitTag.setSelect(true);
        currentTagBean = lessonUnitTag;
        adapter.notifyDataSetChanged();
        if (null == datas) {
            return;
        }
        int selectIndex = datas.indexOf(lessonUnitTag);
        LogUtil.printDebug(TAG, "setSelectCard selectIndex = " + selectIndex);
        // From index 6 on, the list scrolls so the previous card sits at the top; for example,
        // index 8 puts index 7 at the top. Earlier cards return the list to its start.
        if (selectIndex > MAX_COUNT - 1) {
            // 因为需要预留前一个item 显示上一个Card
            scrollToPosition(selectIndex - 1);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }
}

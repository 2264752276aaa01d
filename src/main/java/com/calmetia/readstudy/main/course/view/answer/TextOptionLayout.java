/*
 * Shows a vertical list of text answer options and grades one tap against a single stored answer.
 * setData loads the options and the answer and clears the answered flag. The first tap then sets
 * the tapped option to 1 on a match or 2 otherwise, resets the rest to 0, redraws, and calls the
 * listener. Further taps are ignored until setData runs again. select and getSelectStatus write
 * and read those marks directly.
 */
package com.calmetia.readstudy.main.course.view.answer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.adapter.TextOptionAdapter;
import com.calmetia.readstudy.main.course.bean.AnswerOptionsBean;
import com.calmetia.readstudy.main.course.inter.OnSelectOptionListener;

import java.util.ArrayList;
import java.util.List;

public class TextOptionLayout extends FrameLayout implements BaseRecyclerAdapter.OnItemHolderClickListener<AnswerOptionsBean, BaseViewHolder> {

    private final String TAG = "TextOptionView";
    private RecyclerView recyclerView;
    private TextOptionAdapter optionAdapter;
    /**
     * Kept as one list object and refilled in place, so the reference given to each adapter never
     * goes stale.
     */
    private List<AnswerOptionsBean> optionsBeanList = new ArrayList<>();
    //答案
    private int answer = -1;
    //答案是否已经选择过
    private boolean isComplete;
    //方向
    private int orientation = 1;

    public TextOptionLayout(@NonNull Context context) {
        this(context, null);
    }

    public TextOptionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextOptionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_text_option, this, true);
        recyclerView = view.findViewById(R.id.recycler_view);
        // A LinearLayoutManager built this way lays items out vertically; setOrientation only
        // affects the adapter, not this manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        optionAdapter = new TextOptionAdapter();
        // orientation still holds its initial value 1 here.
        optionAdapter.setOrientation(orientation);
        optionAdapter.setData(optionsBeanList);
        recyclerView.setAdapter(optionAdapter);
        optionAdapter.setOnItemHolderClickListener(this);
    }

    /**
     * The option's index, not its position, is checked against the answer. Example: answer 0,
     * option with index 0 shown at position 0, so it gets status 1, the rest 0, and
     * onSelectSuccess is called.
     */
    @Override
    public void onItemClick(BaseViewHolder holder, AnswerOptionsBean item, View parent, int position) {
        if (item == null) {
            return;
        }
        // An answer of -1 means setData received null or empty answers, and every tap is then
        // ignored.
        if (answer == -1) {
            return;
        }
        // Only the first graded tap counts; select neither checks nor sets this flag.
        if (isComplete) {
            return;
        }
        if (item.getIndex() == answer) {
            for (int i = 0; i < optionsBeanList.size(); i++) {
                if (i == position) {
                    optionsBeanList.get(i).setStatus(1);
                } else {
                    optionsBeanList.get(i).setStatus(0);
                }
            }
            optionAdapter.notifyDataSetChanged();
            if (onSelectOptionListener != null) {
                onSelectOptionListener.onSelectSuccess(item);
            }
        } else {
            for (int i = 0; i < optionsBeanList.size(); i++) {
                if (i == position) {
                    optionsBeanList.get(i).setStatus(2);
                } else {
                    optionsBeanList.get(i).setStatus(0);
                }
            }
            optionAdapter.notifyDataSetChanged();
            if (onSelectOptionListener != null) {
                onSelectOptionListener.onSelectError(item);
            }
        }
        // Reached by both branches, so a wrong first tap also closes the question.
        isComplete = true;
    }

    /**
     * 获取答题状态
     *
     * @return 选错时为 2，否则为 1
     */
    public int getSelectStatus() {
        // The first option marked 1 or 2 decides the result; an empty list or one with no marks
        // yields 1.
        for (int i = 0; i < optionsBeanList.size(); i++) {
            if (optionsBeanList.get(i).getStatus() == 1) {
                return 1;
            } else if (optionsBeanList.get(i).getStatus() == 2) {
                return 2;
            }
        }
        return 1;
    }

    /**
     * 选中单个选项
     *
     * @param position 选中项的角标
     */
    public void select(int position) {
        // Here the position is what is compared with the answer; all options go to 0 first, so an
        // out-of-range position clears every mark.
        for (int i = 0; i < optionsBeanList.size(); i++) {
            optionsBeanList.get(i).setStatus(0);
            if (i == position) {
                if (position == answer) {
                    optionsBeanList.get(i).setStatus(1);
                } else {
                    optionsBeanList.get(i).setStatus(2);
                }
            }
        }
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * Null data leaves the old options, answer and flag in place; only the first entry of answers
     * is kept.
     */
    public void setData(List<AnswerOptionsBean> datas, List<Integer> answers) {
        if (datas == null) {
            return;
        }
        this.answer = CollectionUtils.isListEmpty(answers) ? -1 : answers.get(0);
        this.isComplete = false;
        this.optionsBeanList.clear();
        this.optionsBeanList.addAll(datas);
        optionAdapter.notifyDataSetChanged();
    }

    private OnSelectOptionListener onSelectOptionListener;

    /**
     * 添加选项点击监听
     */
    public void setOnSelectOptionListener(OnSelectOptionListener onSelectOptionListener) {
        this.onSelectOptionListener = onSelectOptionListener;
    }

    /**
     * 修改方向
     *
     * @param orientation 方向
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        optionAdapter = new TextOptionAdapter();
        optionAdapter.setOrientation(orientation);
        optionAdapter.setData(optionsBeanList);
        recyclerView.setAdapter(optionAdapter);
        // The listener must be reattached to each new adapter, otherwise taps would no longer
        // reach onItemClick.
        optionAdapter.setOnItemHolderClickListener(this);
    }

}

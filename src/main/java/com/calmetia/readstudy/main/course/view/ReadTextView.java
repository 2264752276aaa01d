/*
 * Shows a list of timed text entries in a grid and highlights the entry that matches a playback
 * position. The column count is the width divided by a fixed 21dp cell, and the grid layout
 * manager is installed only in runnables posted to the RecyclerView, so the width has been
 * measured by then. setDatas refills the list the adapter holds, and updateText sets each entry's
 * select state from its start and the next nonzero start.
 */
package com.calmetia.readstudy.main.course.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.adapter.ReadTextAdapter;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TextPos;

import java.util.ArrayList;
import java.util.List;

public class ReadTextView extends FrameLayout {

    /**
     * Value of currentPos for updateText that clears the select state of every entry.
     */
    public static final int PLAY_FINISH = -1;
    private final String TAG = "ReadTextView";
    private RecyclerView recyclerView;
    private ReadTextAdapter adapter;
    /**
     * Given to the adapter in initView; setDatas refills this same list rather than assigning a
     * new one.
     */
    private List<TextPos> datas = new ArrayList<>();
    private int dip21 = 0;
    public boolean landscape = false;
    private OnReplayListener onReplayListener;

    /**
     * Scans forward from curPos and returns the first nonzero start of a non-null entry, or 0 when
     * the scan reaches the end, so 0 means no later timed entry exists.
     */
    private long getNextNoZeroStart(int curPos) {
        for (int i = curPos; i < datas.size(); i++) {
            TextPos textPos = datas.get(i);
            if (textPos != null && textPos.getStart() != 0) {
                return textPos.getStart();
            }
        }
        return 0;
    }

    /**
     * Takes viewWidth when positive, otherwise the RecyclerView's width, and divides it by the
     * 21dp cell in integer math: 640px with a 63px cell gives 10 columns, and a width under one
     * cell gives 0.
     */
    private int getSpanCount(int viewWidth) {
        if (viewWidth > 0){
            return viewWidth/dip21;
        }
        return recyclerView.getWidth() / dip21;
    }

    public ReadTextView(@NonNull Context context) {
        this(context, null);
    }

    public ReadTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        dip21 = DeviceUtil.dpToPx(context, 21.0F);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_read_text, this, true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Runs after layout so the width is known; the count is clamped to at least 1 column.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int spanCount = Math.max(1, getSpanCount(0));
                LogUtil2.debug(TAG, "ReadTextView->initView()  width=" + spanCount + "  recyclerView=" + recyclerView.getWidth());
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            }
        });
        adapter = new ReadTextAdapter();
        adapter.setData(datas);
        recyclerView.setAdapter(adapter);
    }

    public void setDatas(List<TextPos> datas) {
        LogUtil2.warn("AiStudyLog", "ReadTextView->setDatas()");
        if (null == datas) {
            return;
        }
        this.datas.clear();
        this.datas.addAll(datas);
        // Both blank entries are inserted at index 0, so the caller's item i ends up at position i
        // + 2.
        this.datas.add(0, new TextPos(" "));
        this.datas.add(0, new TextPos(" "));
        adapter.notifyDataSetChanged();
    }


    /**
     * An entry is selected when its start is nonzero, currentPos is strictly above that start, and
     * either no later nonzero start exists or currentPos is below it. With starts 0, 1000, 2500,
     * 4000 and currentPos 3000, only the 2500 entry is selected; at exactly 2500, none is.
     */
    public void updateText(int currentPos) {
        if (currentPos == 0) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            TextPos textPos = datas.get(i);
            if (currentPos == PLAY_FINISH) {
                textPos.setIsSelectState(0);
            } else {
                long nextNoZeroStart = getNextNoZeroStart(i + 1);
                if (textPos.getStart() == 0) {
                    textPos.setIsSelectState(0);
                } else if (currentPos > textPos.getStart() && nextNoZeroStart == 0 ||
                        (currentPos > textPos.getStart() && currentPos < nextNoZeroStart)) {
                    textPos.setIsSelectState(1);
                } else {
                    textPos.setIsSelectState(0);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnReplayListener(OnReplayListener onReplayListener) {
        this.onReplayListener = onReplayListener;
    }

    public void setLayoutManager(final int viewWidth){
        LogUtil2.debug(TAG, "ReadTextView->setLayoutManager()  viewWidth="+viewWidth);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount(viewWidth)));
            }
        });
    }

    public void setLayoutManager(boolean isLandscape) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int spanCount = getSpanCount(0);
                LogUtil2.debug(TAG, "ReadTextView->setLayoutManager()  width=" + spanCount + "  recyclerView=" + recyclerView.getWidth());
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            }
        });
    }

    public interface OnReplayListener {
        void onReplayClick();
    }
}

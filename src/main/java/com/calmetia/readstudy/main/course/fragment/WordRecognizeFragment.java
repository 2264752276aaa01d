/*
 * Plays a word-recognition sequence through three stacked views, showing one at a time and
 * chaining them by the action codes passed back into playFinish. The first view plays with action
 * 6, started in initView when isStartPlay is set or later from initPlayData. Action 6 waits a
 * second, then hides the first view and starts the second with 8; 8 leads to 7, and 7 swaps to the
 * third view, which plays 9, 10 and then 11. Action 11 finishes the third view and asks the
 * listener for the next page with a score of 0.
 */
package com.calmetia.readstudy.main.course.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.inter.IWordRecognizeListener;
import com.calmetia.readstudy.main.course.view.word.WordRecognizeView1;
import com.calmetia.readstudy.main.course.view.word.WordRecognizeView2;
import com.calmetia.readstudy.main.course.view.word.WordRecognizeView3;

/**
 * 认词页面，依次播放三个认词视图
 */
public class WordRecognizeFragment extends WordBaseFragment {

    private WordRecognizeView1 wordRecognizeView1;
    private WordRecognizeView2 wordRecognizeView2;
    private WordRecognizeView3 wordRecognizeView3;

    /**
     * Set in onAttach, which the fragment lifecycle runs before initView, so all three views
     * receive it there.
     */
    private IWordRecognizeListener wordRecognizeListener;

    private TaskItemBean taskItemBean;
    /**
     * Chooses whether the first view starts playing as soon as the views are bound, instead of
     * waiting for initPlayData.
     */
    private boolean isStartPlay;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_word_recognize;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);

        wordRecognizeView1 = contentView.findViewById(R.id.view_word_1);
        wordRecognizeView2 = contentView.findViewById(R.id.view_word_2);
        wordRecognizeView3 = contentView.findViewById(R.id.view_word_3);


        wordRecognizeView1.setData(taskItemBean);
        wordRecognizeView1.setWordRecognizeListener(wordRecognizeListener);


        if (isStartPlay) {
            wordRecognizeView1.startPlay(6);
        }


        wordRecognizeView2.setData(taskItemBean);
        wordRecognizeView2.setWordRecognizeListener(wordRecognizeListener);

        wordRecognizeView3.setData(taskItemBean);
        wordRecognizeView3.setWordRecognizeListener(wordRecognizeListener);

        initOrientation();
    }

    /**
     * Only tablets adjust to orientation, using the current configuration so the first layout
     * matches later rotations.
     */
    private void initOrientation() {
        if (getContext() == null) {
            return;
        }
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        } else {
            onConfigurationChanged(getContext().getResources().getConfiguration());
        }
    }

    @Override
    public void initPlayData() {
        super.initPlayData();

        if (wordRecognizeView1 != null) {
            wordRecognizeView1.startPlay(6);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof IWordRecognizeListener) {
            wordRecognizeListener = (IWordRecognizeListener) context;
        }
    }

    @Override
    public void playFinish(int action) {
        LogUtil2.info("AiStudyLog", "WordRecognizeFragment->playFinish()  playType=" + action);

        if (action == 6) {
            // The switch to the second view is posted on the root view with a 1000 ms delay.
            getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    wordRecognizeView1.playFinish();
                    wordRecognizeView1.setVisibility(View.GONE);
                    wordRecognizeView2.setVisibility(View.VISIBLE);
                    wordRecognizeView2.startPlay(8);
                }
            }, 1000);
        } else if (action == 8) {
            wordRecognizeView2.startPlay(7);
        } else if (action == 7) {
            wordRecognizeView2.setVisibility(View.GONE);
            wordRecognizeView3.setVisibility(View.VISIBLE);
            wordRecognizeView3.startPlay(9);
        } else if (action == 9) {
            wordRecognizeView3.startPlay(10);
        } else if (action == 10) {
            wordRecognizeView3.startPlay(11);
        } else if (action == 11) {
            wordRecognizeView3.playFinish();
            if (wordRecognizeListener != null) {
                wordRecognizeListener.switchNextPage(0);
            }
        }
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    public TaskItemBean getTaskItemBean() {
        return taskItemBean;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        wordRecognizeView1.onConfigurationChanged(newConfig, adaptation);
        wordRecognizeView2.onConfigurationChanged(newConfig, adaptation);
        wordRecognizeView3.onConfigurationChanged(newConfig, adaptation);
    }

    /**
     * Stores the task and the start flag on the instance for initView to read.
     */
    public static WordRecognizeFragment newInstance(TaskItemBean taskItemBean, boolean isStartPlay) {
        WordRecognizeFragment fragment = new WordRecognizeFragment();
        fragment.taskItemBean = taskItemBean;
        fragment.isStartPlay = isStartPlay;
        return fragment;
    }
}

/*
 * Runs one round of a tap game on a three-column grid of word items. setGameData loads the items
 * and the target word, startGame raises every item marked to show and starts a five-second
 * countdown, and taps on raised items are scored against the target word. When the countdown ends,
 * every item gets its end state, and half a second later a WeakHandler message calls nextWord.
 * nextWord reports the right and wrong counts to the IGameViewListener or, in sample mode, asks it
 * to start a countdown. onPause cancels the countdown, and onResume restarts it with the remaining
 * time while a round is in progress.
 */
package com.calmetia.readstudy.main.course.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.adapter.StrikeMouseAdapter;
import com.calmetia.readstudy.main.course.bean.WordGameBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.main.course.inter.IGameViewListener;

import java.util.ArrayList;
import java.util.List;

public class StrikeMouseView extends FrameLayout implements IHandlerMessage, BaseRecyclerAdapter.OnItemHolderClickListener<WordGameBean, BaseViewHolder> {

    private final String TAG = "StrikeMouseView";
    private RecyclerView recyclerView;
    private int gameLayoutHeight;
    /**
     * Starts empty and is replaced by the caller's list in setGameData, so status changes are made
     * on that list directly.
     */
    private List<WordGameBean> datas = new ArrayList<>();
    private StrikeMouseAdapter strikeMouseAdapter;
    private GridLayoutManager gridLayoutManager;
    private Word currentWord;
    private WordGameBean sampleGameBean;// item that bombs on its own in sample mode
    private boolean isSample;
    private int findRightCount;
    private int findErrorCount;
    private int wordMouseNumber;// number of mice carrying the current word
    private CountDownTimer countDownTimer;
    /**
     * Remaining time from the latest tick, used by onResume to restart the countdown.
     */
    private int millisUntilFinished;
    /**
     * True from startGame until nextWord runs, which happens after the countdown ends.
     */
    private boolean isGamePlaying;

    public static final int NEXT_WORD_WHAT = 10003;// message: go to the next word

    public boolean isGamePlaying() {
        return isGamePlaying;
    }

    // game duration in milliseconds
    public static final int DELAY_TIME = 5 * 1000;
    private IGameViewListener gameViewListener;
    private WeakHandler commonHandler;

    public void setGameViewListener(IGameViewListener gameViewListener) {
        this.gameViewListener = gameViewListener;
    }

    public StrikeMouseView(@NonNull Context context) {
        this(context, null);
    }

    public StrikeMouseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrikeMouseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_strike_mouse, this, true);
        commonHandler = new WeakHandler<>(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        strikeMouseAdapter = new StrikeMouseAdapter();
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(strikeMouseAdapter);
        strikeMouseAdapter.setOnItemHolderClickListener(this);
    }

    /**
     * Empty data or a null word returns early and keeps the previous round's data. Each item gets
     * the same height, the screen height minus 136dp; for example, a 1920px screen at density 3
     * gives 1920 - 408 = 1512px.
     */
    public void setGameData(List<WordGameBean> datas, Word currentWord, int wordMouseNum, boolean isSample) {
        LogUtil2.debug("AiStudyLog", "StrikeMouseView->setGameData()  word=" + currentWord + " wordMouseNumber=" + wordMouseNum + " isSample=" + isSample);
        if (CollectionUtils.isListEmpty(datas)) {
            LogUtil2.warn("AiStudyLog", "StrikeMouseView->setGameData()  datas is EMPTY");
            return;
        }
        if (currentWord == null) {
            LogUtil2.warn("AiStudyLog", "StrikeMouseView->setGameData()  word is NULL");
            return;
        }

        this.isSample = isSample;
        this.currentWord = currentWord;
        this.wordMouseNumber = wordMouseNum;
        clearCount();
        this.datas = datas;
        gameLayoutHeight = DeviceUtil.getScreenHeight(getContext()) - DeviceUtil.dpToPx(getContext(), 136.0F);
        Configuration configuration = getContext().getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil2.debug("AiStudyLog", "StrikeMouseView->setGameData()  \u7ad6\u5c4f gameLayoutHeight=" + gameLayoutHeight);
        } else {
            LogUtil2.debug("AiStudyLog", "StrikeMouseView->setGameData()  \u6a2a\u5c4f gameLayoutHeight=" + gameLayoutHeight);
        }

        for (WordGameBean bean : datas) {
            bean.setGameLayoutHeight(gameLayoutHeight);
        }
        // In sample mode the first item is the one sampleBomb changes, to the same status a
        // correct tap sets.
        if (isSample) {
            sampleGameBean = datas.get(0);
        }
        strikeMouseAdapter.setData(datas);
    }


    /**
     * Expects setGameData to have run. Only non-null items whose isNeedShow is true are set to
     * status 1, the only status onItemClick accepts.
     */
    public void startGame() {
        LogUtil2.info("AiStudyLog", "StrikeMouseView->startGame()");
        if (CollectionUtils.isListEmpty(datas)) {
            LogUtil2.warn("AiStudyLog", "StrikeMouseView->startGame()  datas is EMPTY");
            return;
        }
        if (currentWord == null) {
            LogUtil2.warn("AiStudyLog", "StrikeMouseView->startGame()  currentWord is NULL");
            return;
        }
        for (WordGameBean bean : datas) {
            if (bean == null) {
                continue;
            }
            if (!bean.isNeedShow()) {
                continue;
            }
            bean.setStatus(1);
        }
        isGamePlaying = true;
        strikeMouseAdapter.notifyDataSetChanged();
        startTimer(DELAY_TIME);
    }

    /**
     * Ticks about once a second. The sample item changes on a tick whose remaining time lies
     * between 3000 and 3999ms, since integer division by 1000 gives 3 there.
     */
    private void startTimer(int millisInFuture) {
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                StrikeMouseView.this.millisUntilFinished = (int) millisUntilFinished;
                int currentTimerTime = (int) (millisUntilFinished / 1000L);
                LogUtil.printDebug(TAG, "startTimer onTick isSample = " + isSample + ";currentTimerTime = " + currentTimerTime + ";millisUntilFinished = " + millisUntilFinished);
                if (isSample && currentTimerTime == 3) {
                    sampleBomb();
                }
            }

            @Override
            public void onFinish() {
                hiddenAllMouse();
            }
        }.start();
    }

    /**
     * Hides all mice when the timer ends and schedules the next word.
     */
    private void hiddenAllMouse() {
        if (CollectionUtils.isListEmpty(datas)) {
            return;
        }
        for (WordGameBean bean : datas) {
            if (bean == null) {
                continue;
            }
            // Items still at status 1 were not tapped before time ran out, so they get 4; tapped
            // or unshown items are reset to 0.
            if (bean.getStatus() == 1) {
                bean.setStatus(4);
            } else {
                bean.setStatus(0);
            }
        }
        strikeMouseAdapter.notifyDataSetChanged();
        // The 500ms delay leaves these states on screen before nextWord runs on the handler.
        commonHandler.sendEmptyMessageDelayed(NEXT_WORD_WHAT, 500);
    }

    private void sampleBomb() {
        if (sampleGameBean != null) {
            sampleGameBean.setStatus(2);
            strikeMouseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only cancels the countdown; isGamePlaying stays true, which lets onResume restart it.
     */
    public void stopGame() {
        endTimer();
    }

    private void endTimer() {
        // Null until startTimer has run once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void clearCount() {
        findRightCount = 0;
        findErrorCount = 0;
    }

    @Override
    public void handlerCallback(Message msg) {
        if (msg.what == NEXT_WORD_WHAT) {
            nextWord();
        }
    }

    /**
     * isGamePlaying is cleared here in both modes, so a later onResume no longer restarts the
     * timer.
     */
    private void nextWord() {
        if (isSample) {
            if (gameViewListener != null) {
                gameViewListener.startCountDown();
            }
        } else {
            if (gameViewListener != null) {
                // nothing was hit: count every mouse of the word as missed
                if (findRightCount == 0 && findErrorCount == 0) {
                    // For example, wordMouseNumber 3 with no taps reports 0 right and 3 wrong,
                    // while a single wrong tap reports 0 and 1.
                    findErrorCount = wordMouseNumber;
                }
                gameViewListener.nextWord(findRightCount, findErrorCount);
            }
        }
        isGamePlaying = false;
    }

    /**
     * Recomputes the item height for the new screen size with the same formula as setGameData and
     * redraws every item; before any data is loaded the list is empty and only the redraw happens.
     */
    public void onConfiguration(Configuration newConfig) {
        gameLayoutHeight = DeviceUtil.getScreenHeight(getContext()) - DeviceUtil.dpToPx(getContext(), 136.0F);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil2.debug("AiStudyLog", "StrikeMouseView->onConfiguration()  \u7ad6\u5c4f gameLayoutHeight=" + gameLayoutHeight);
        } else {
            LogUtil2.debug("AiStudyLog", "StrikeMouseView->onConfiguration()  \u6a2a\u5c4f gameLayoutHeight=" + gameLayoutHeight);
        }

        for (WordGameBean bean : datas) {
            bean.setGameLayoutHeight(gameLayoutHeight);
        }

        strikeMouseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseViewHolder holder, WordGameBean dataBean, View view, int position) {
        if (dataBean == null) {
            return;
        }
        if (isSample) {
            return;
        }
        if (currentWord != null && !TextUtils.isEmpty(currentWord.getWord())
                && dataBean.getStatus() == 1) {
            if (currentWord.getWord().equals(dataBean.getWord())) {
                dataBean.setStatus(2);
                LogUtil.printDebug(TAG, "onItemClick \u6253\u5bf9\u4e86");
                findRightCount++;
            } else {
                dataBean.setStatus(3);
                LogUtil.printDebug(TAG, "onItemClick \u6253\u9519\u4e86");
                findErrorCount++;
            }
            strikeMouseAdapter.notifyItemChanged(position);
        }
    }


    /**
     * Builds a fresh timer from the time saved at the last tick, so the remaining time is the
     * value at that tick, not at the moment of pausing.
     */
    public void onResume() {
        if (isGamePlaying) {
            startTimer(millisUntilFinished);
        }
    }

    public void onPause() {
        stopGame();
    }
}

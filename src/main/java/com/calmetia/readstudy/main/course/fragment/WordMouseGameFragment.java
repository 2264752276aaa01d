/*
 * Runs a timed word game in which the player hits the moles that carry the target word.
 * newInstance must supply the exercise and report beans before the view loads. initPlayData reads
 * a cached launch counter: on the first three launches one sample round plays, and the game view
 * then calls startCountDown. The 3-2-1 sound ends in playFinish(5), and startGame restarts from
 * the first word. Each word asks the presenter for distractors, which come back in
 * makeWordSuccess; its audio plays through the host activity's IWordGameListener, and nextWord
 * moves on or repeats. A shared CountDownTimer or the last word ends play with a result dialog.
 */
package com.calmetia.readstudy.main.course.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.course.presenter.WordMouseGamePresenter;
import com.calmetia.readstudy.e.utils.BackgroundMusicManager;
import com.calmetia.readstudy.main.course.activity.StudyStartUpActivity;
import com.calmetia.readstudy.main.course.bean.GameCountBean;
import com.calmetia.readstudy.main.course.bean.ReportCommonBean;
import com.calmetia.readstudy.main.course.bean.WordGameBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Audio;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.main.course.contract.WordMouseGameContract;
import com.calmetia.readstudy.main.course.dialog.GameResultDialog;
import com.calmetia.readstudy.main.course.inter.IGameViewListener;
import com.calmetia.readstudy.main.course.inter.IWordGameListener;
import com.calmetia.readstudy.main.course.manager.ScoreReportManager;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.main.course.utils.TaskContinueManager;
import com.calmetia.readstudy.main.course.utils.WordUtils;
import com.calmetia.readstudy.main.course.view.StrikeMouseView;
import com.calmetia.readstudy.main.course.view.word.CountDownView;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 识字打地鼠课程Fragment
 */
public class WordMouseGameFragment extends WordBaseFragment<WordMouseGamePresenter> implements WordMouseGameContract.IView, View.OnClickListener, IGameViewListener {
    private static final String TAG = "AiStudyLog";
    /**课程资料*/
    private ExerciseInfoBean exerciseInfoBean;
    /**上报通用资料*/
    private ReportCommonBean reportCommonBean;
    private IWordGameListener wordGameListener;
    /** 游戏结束弹窗*/
    private GameResultDialog gameResultDialog;
    /** 游戏倒计时，单位s*/
    private CountDownTimer timer;
    /**
     * Seconds left at the latest tick, truncated from milliseconds. onResume uses it to build a
     * fresh timer, because a cancelled CountDownTimer cannot resume.
     */
    private int currentTimerTime;
    /**
     * Per-word counts keyed by String. WordUtils reads them to decide whether to move on, and to
     * count the unplayed rounds when time runs out.
     */
    private Map<String, GameCountBean> wordPlayCountMap = new HashMap<>();
    /** index*/
    private int currentWordIndex;
    /** 当前词*/
    private Word currentWord;
    /** 展示样本模式*/
    private boolean isShowSample;
    /** 需要播放状态 */
    private int needPlayState;
    /**
     * Kept after startAnimation so stopAnimation can stop the same drawable and reset its frame.
     */
    private AnimationDrawable animationDrawable;

    private RelativeLayout rootLayout;
    private ImageView backImg;
    private TextView timeTv;
    private ImageView listenImg;
    private FrameLayout timeLayout;
    private StrikeMouseView strikeMouseView;
    private CountDownView countDownView;

    @Override
    public boolean enabledVisibleToolBar() {
        // The toolbar is hidden; the layout draws its own back button.
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_word_mouse_game;
    }

    @Override
    protected WordMouseGamePresenter initPresenter() {
        return new WordMouseGamePresenter();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // This fragment listens to the game view, to the countdown view and to both buttons.
        // initOrientation then applies the tablet layout for the current orientation.
        super.initView(rootView, savedInstanceState);
        rootLayout = rootView.findViewById(R.id.rootLayout);
        backImg = rootView.findViewById(R.id.iv_back);
        timeTv = rootView.findViewById(R.id.tv_time);
        listenImg = rootView.findViewById(R.id.iv_listen);
        timeLayout = rootView.findViewById(R.id.rl_time);
        strikeMouseView = rootView.findViewById(R.id.view_strike_mouse);
        strikeMouseView.setGameViewListener(this);
        countDownView = rootView.findViewById(R.id.view_count_down);
        countDownView.setOnClickListener(this);
        backImg.setOnClickListener(this);
        listenImg.setOnClickListener(this);

        initOrientation();
    }

    @Override
    public void initPlayData() {
        super.initPlayData();

        BackgroundMusicManager.getInstance().playFile("mouse_game_background.mp3");
        currentWordIndex = 0;
        // A counter of how often the guide was shown, persisted across launches with a default of
        // 0.
        int guideCount = AppParamsCache.getInstance().getParamsCacheManager().get("mouse_guide_count", Integer.class, 0);
        LogUtil2.debug(TAG, "WordMouseGameFragment->initPlayData()  guideCount=" + guideCount);
        // Three or more earlier launches skip the sample. The timer shows at once with the
        // presenter's length in seconds. needPlayState 1 plays the spoken prompt before the first
        // word.
        if (guideCount >= 3) {
            timeLayout.setVisibility(View.VISIBLE);
            isShowSample = false;
            needPlayState = 1;
            startTimer(getPresenter().calculateScore(exerciseInfoBean, needPlayState));
        } else {
            // Counts 0, 1 and 2 become 1, 2 and 3, so the sample round plays on exactly three
            // launches. The timer stays hidden and is started later, in makeWordSuccess after the
            // countdown.
            guideCount++;
            AppParamsCache.getInstance().getParamsCacheManager().put("mouse_guide_count", guideCount);

            isShowSample = true;
            timeLayout.setVisibility(View.GONE);
        }

        // Either sets up the sample round at once or requests the first word's distractors.
        updateCurrentWord();
    }

    private void updateCurrentWord() {
        LogUtil2.debug(TAG, "WordMouseGameFragment->updateCurrentWord()  isShowSample=" + isShowSample + " currentWordIndex=" + currentWordIndex);
        // A null word stops here, so no round or request is made.
        currentWord = WordUtils.getCurrentWord(exerciseInfoBean, currentWordIndex);
        if (currentWord == null) {
            LogUtil2.warn(TAG, "WordMouseGameFragment->updateCurrentWord()  currentWord is NULL");
            return;
        }
        if (isShowSample) {
            // Cleared before the sample data is built, so the next call takes the request branch.
            isShowSample = false;
            strikeMouseView.setGameData(getPresenter().buildSampleWords(currentWord), currentWord, 1, true);
            startLocalPlay();
        } else {
            // Clears the view's hit counts, then loads asynchronously; the result arrives in
            // makeWordSuccess with the presenter's random count for the word.
            strikeMouseView.clearCount();
            getPresenter().loadRandWord(currentWord.getWord(), exerciseInfoBean.getCourseId(), exerciseInfoBean.getLessonId());
        }
    }


    @Override
    public void makeWordSuccess(List<WordGameBean> wordList, int currentWordRandomNumber) {
        LogUtil2.debug(TAG, "WordMouseGameFragment->makeWordSuccess() currentWordRandomNumber=" + currentWordRandomNumber + " needPlayState" +
                "=" + needPlayState);
        // The load may finish after the view is gone, so a missing view or word drops the result.
        if (strikeMouseView == null) {
            LogUtil2.warn(TAG, "WordMouseGameFragment->makeWordSuccess() strikeMouseView is NULL");
            return;
        }
        if (currentWord == null) {
            LogUtil2.warn(TAG, "WordMouseGameFragment->makeWordSuccess() currentWord is NULL");
            return;
        }
        // After the sample round this is the first load, so the single game timer starts here.
        // Later loads find it running, and initPlayData already started it when the sample was
        // skipped.
        if (timer == null) {
            // 整个课程只开始一次
            startTimer(getPresenter().calculateScore(exerciseInfoBean, needPlayState));
        }

        strikeMouseView.setGameData(wordList, currentWord, currentWordRandomNumber, false);
        // With 1, the local prompt plays, and playFinish(0) then plays the word audio. With 2,
        // only the word audio plays, and playFinish(1) starts the moles. With 0, set when nextWord
        // repeats a word, the game starts without audio.
        switch (needPlayState) {
            case 1:
                startLocalPlay();
                break;
            case 2:
                startPlay();
                break;
            default:
                strikeMouseView.startGame();
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement the interface, the listener stays null and the back,
        // audio and report steps below are skipped.
        if (activity instanceof IWordGameListener) {
            this.wordGameListener = (IWordGameListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (wordGameListener != null) {
                wordGameListener.onBack();
            }
        } else if (id == R.id.iv_listen) {
            // A tap during playback is ignored, so overlapping sounds and restarted animations
            // cannot happen.
            boolean isPlaying = false;
            if (wordGameListener != null) {
                isPlaying = wordGameListener.isPlaying();
            }
            LogUtil2.debug(TAG, "WordMouseGameFragment->onClick() 重播 isPlaying=" + isPlaying);
            if (isPlaying) {
                return;
            }
            // isShowSample is already false once the sample round has been set up, so most replays
            // go through startPlay.
            if (isShowSample) {
                startLocalPlay();
            } else {
                startPlay();
            }
        }
    }

    public void startLocalPlay() {
        // The animation is tied to the listener, so without a host nothing plays and the icon
        // stays still.
        if (wordGameListener != null) {
            wordGameListener.playLocal(R.raw.children_come_find_it, 0);
            startAnimation();
        }
    }

    public void startPlay() {
        if (wordGameListener != null) {
            // Audio type 1 is the word's sound. A missing URL returns before any animation starts.
            String url = getAudioUrl(1);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            wordGameListener.play(url);
            startAnimation();
        }
    }

    private String getAudioUrl(int type) {
        // An empty string, never null, is the signal for "no audio"; callers test it with
        // TextUtils.isEmpty.
        if (currentWord == null) {
            return "";
        }
        Audio audio = WordUtils.getAudioByType(currentWord.getAudios(), type);
        if (audio == null) {
            return "";
        }

        return audio.getAudioUrl();
    }

    // 开启3-2-1倒数
    @Override
    public void startCountDown() {
        LogUtil2.debug(TAG, "WordMouseGameFragment->startCountDown()  ");
        // The prompt animation and audio stop first, so they do not overlap the 3-2-1 sound.
        stopAnimation();
        if (wordGameListener != null) {
            wordGameListener.pausePlay();
        }
        if (countDownView != null) {
            countDownView.setVisibility(View.VISIBLE);
            countDownView.startCountDown();

            if (wordGameListener != null) {
                // The countdown sound is tagged 5, and playFinish answers 5 by showing the timer
                // and calling startGame.
                wordGameListener.playLocal(R.raw.count_down_start_321, 5);
            }
        }
    }

    // 倒数结束开始游戏
    public void startGame() {
        LogUtil2.debug(TAG, "WordMouseGameFragment->startGame()  ");
        // The countdown callback can arrive after the view is destroyed, and then countDownView
        // would be unusable.
        if (isViewDestroyed()) {
            return;
        }
        countDownView.setVisibility(View.GONE);
        // The index resets so the timed game starts again from the first word after the sample.
        // State 2 plays each word's audio.
        currentWordIndex = 0;
        needPlayState = 2;
        updateCurrentWord();
    }

    @Override
    public void playFinish(int callbackType) {
        LogUtil2.debug(TAG, "WordMouseGameFragment->playFinish()  callbackType=" + callbackType);
        if (callbackType == 0) {
            startPlay();
        } else if (callbackType == 1) {
            stopAnimation();
            boolean isGamePlaying = strikeMouseView.isGamePlaying();
            LogUtil2.info(TAG, "WordMouseGameFragment->playFinish()  isGamePlaying=" + isGamePlaying);

            // A replay from the listen button also ends with callback 1. The check stops a running
            // round from restarting.
            if (isGamePlaying == false) {
                strikeMouseView.startGame();
            }
        } else if (callbackType == 5) {
            // 倒数结束
            timeLayout.setVisibility(View.VISIBLE);
            startGame();
        }
    }

    // 开始倒计时，单位s
    private void startTimer(int startTimer) {
        LogUtil2.debug(TAG, "WordMouseGameFragment->startTimer() startTimer=" + startTimer);
        if (timer == null) {
            // Duration is seconds × 1000; for example 60 gives 60,000 ms with a tick each second.
            // A timer that already exists is restarted at its first length, not the given one.
            timer = new CountDownTimer(startTimer * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // Integer division truncates, so 42,700 ms left shows as 42.
                    currentTimerTime = (int) (l / 1000);
                    timeTv.setText(currentTimerTime + "");
                }

                @Override
                public void onFinish() {
                    // Ends the round and clears the timer before the score is tallied, so no
                    // restart can happen.
                    endTimer();
                    int currentUnShowPageCount = WordUtils.getRemainingShowCount(wordPlayCountMap, currentWord, 3);
                    int unShowWordNumber = getPresenter().calculateWordReward(exerciseInfoBean, currentWord);
                    LogUtil2.info(TAG, "WordMouseGameFragment->startTimer()&onFinish() currentUnShowPageCount=" + currentUnShowPageCount + " " +
                            "unShowWordNumber=" + unShowWordNumber);
                    // Every unfinished show counts twice and every word not reached counts once.
                    // For example, 1 remaining show and 4 unreached words give 1×2+4 = 6 wrong
                    // pages, added with 0 right.
                    int totalWrongPageCount = currentUnShowPageCount * 2 + unShowWordNumber;
                    WordUtils.accumulateRightRate(0, totalWrongPageCount);
                    showResultDialog();
                }
            };
        }

        timer.start();
    }

    private void endTimer() {
        // Stops the moles and drops the timer. makeWordSuccess and onResume then see null and
        // create no new timer.
        if (strikeMouseView != null) {
            strikeMouseView.stopGame();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (strikeMouseView != null) {
            strikeMouseView.onResume();
        }
        if (countDownView != null) {
            countDownView.onResume();
        }
        // 接着倒数上一次倒数的时间
        if (timer != null) {
            timer = null;
            startTimer(currentTimerTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (strikeMouseView != null) {
            strikeMouseView.onPause();
        }
        if (countDownView != null) {
            countDownView.onPause();
        }
        // Cancelled but kept, so onResume knows a game timer existed and rebuilds it.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (countDownView != null) {
            countDownView.onDestory();
        }

        // Stops the game and timer, so onFinish cannot fire on a destroyed view.
        endTimer();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Matches the status bar to the game's background colour whenever the fragment becomes
        // visible.
        StatusBarUtil.i(getActivity(), getResources().getColor(R.color.color_b7e8f1));
    }

    public static WordMouseGameFragment newInstance(ExerciseInfoBean exerciseInfoBean, ReportCommonBean reportCommonBean) {
        // The beans are set straight on the instance. initPlayData, updateCurrentWord and
        // showResultDialog read them without a null check on exerciseInfoBean.
        WordMouseGameFragment fragment = new WordMouseGameFragment();
        fragment.exerciseInfoBean = exerciseInfoBean;
        fragment.reportCommonBean = reportCommonBean;
        return fragment;
    }

    @Override
    public void nextWord(int rightCount, int errorCount) {
        LogUtil2.debug(TAG, "WordMouseGameFragment->nextWord()  rightCount=" + rightCount + " errorCount=" + errorCount);
        // Only hits are added to the rate here. Misses are handled through the show counts, and at
        // timeout they are turned into wrong pages.
        WordUtils.accumulateRightRate(rightCount, 0);

        int currentRandomNumber = getPresenter().getCurrentWordRandomNumber();
        // With a limit of 3 and the presenter's random count, this decides whether the word has
        // been shown enough to move on.
        boolean isShowNextWord = WordUtils.isShowNextWordWithRandom(wordPlayCountMap, currentWord, currentRandomNumber, rightCount, errorCount,
                3);
        LogUtil2.debug(TAG, "WordMouseGameFragment->nextWord()  isShowNextWord=" + isShowNextWord);
        if (isShowNextWord) {
            currentWordIndex += 1;
            boolean isAllStudyFinish = WordUtils.isAllStudyFinish(exerciseInfoBean, currentWordIndex);
            LogUtil2.debug(TAG, "WordMouseGameFragment->nextWord()  isAllStudyFinish=" + isAllStudyFinish);
            // Past the last word, the timer stops early and the results show without waiting for
            // onFinish.
            if (isAllStudyFinish) {
                endTimer();
                showResultDialog();
            } else {
                needPlayState = 2;
                updateCurrentWord();
            }
        } else {
            // The same word repeats with new distractors and starts at once, with no audio.
            needPlayState = 0;
            updateCurrentWord();
        }

    }

    // 弹窗模块
    private void showResultDialog() {
        LogUtil2.debug(TAG, "WordMouseGameFragment->showResultDialog()");
        // Background music pauses even when the dialog is already open.
        BackgroundMusicManager.getInstance().pause();
        // Both timeout and the last word lead here, so a dialog already showing blocks a second
        // report and a second dialog.
        if (gameResultDialog != null && gameResultDialog.isShowing()) {
            return;
        }

        if (wordGameListener != null) {
            // Reports the task item for the index reached, which can be one past the last word
            // when everything is finished.
            TaskItemBean taskItem = WordUtils.getTaskItem(exerciseInfoBean, currentWordIndex);
            wordGameListener.studyReport(taskItem);
        }

        gameResultDialog = new GameResultDialog(getActivity(), reportCommonBean.getTaskId(), reportCommonBean.getClassId());
        gameResultDialog.show();
        gameResultDialog.setResultListener(new GameResultDialog.OnGameResultListener() {
            @Override
            public void onRestart() {
                LogUtil2.debug(TAG, "WordMouseGameFragment->onRestart()");
                // 重新做一遍
                if (reportCommonBean != null) {
                    // Cancels any pending score report for the task, then relaunches the start-up
                    // screen with the same ids and type 19 before closing this activity.
                    ScoreReportManager.getInstance().cancelReport(reportCommonBean.getTaskId());
                    StudyStartUpActivity.start(getActivity(), 19, reportCommonBean.getCourseId(), reportCommonBean.getLessonId(),
                            reportCommonBean.getClassId(), reportCommonBean.getUnitId(), reportCommonBean.getTaskId(), reportCommonBean
                                    .getIsLastTask());
                    getActivity().finish();
                }
            }

            @Override
            public void onNext() {
                boolean hasNextTask = TaskContinueManager.getInstance().hasNextTask(19);
                boolean isFinished = CourseReportUtils.isLessonFinished();
                LogUtil2.info(TAG, "WordMouseGameFragment->onNext() hasNextTask=" + hasNextTask + " lessonFinish=" + isFinished);
                // The next task starts when one exists, or when the lesson counts as finished;
                // otherwise the activity just closes.
                if (hasNextTask) {
                    String classId = (reportCommonBean != null ? reportCommonBean.getClassId() : "");
                    TaskContinueManager.getInstance().startNextTask(getActivity(), 19, classId);
                } else {
                    if (isFinished) {
                        String classId = (reportCommonBean != null ? reportCommonBean.getClassId() : "");
                        TaskContinueManager.getInstance().startNextTask(getActivity(), 19, classId);
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
    }

    private void startAnimation() {
        if (listenImg == null) {
            return;
        }

        // The cast is inside the try, so a drawable that is not an AnimationDrawable only logs.
        // The drawable is cached for stopAnimation.
        try {
            animationDrawable = (AnimationDrawable) listenImg.getDrawable();
            animationDrawable.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void stopAnimation() {
        try {
            if (animationDrawable != null) {
                animationDrawable.stop();
                // Returns to the first frame so the icon rests in its idle image.
                animationDrawable.selectDrawable(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void initOrientation() {
        if (getContext() == null) {
            return;
        }
        // Phones keep the default layout. Tablets apply the current orientation through the same
        // path that handles rotation.
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }

        Configuration configuration = getContext().getResources().getConfiguration();
        onConfigurationChanged(configuration);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getContext() == null) {
            return;
        }
        // Only tablets change layout on rotation, so phones return before any view is touched.
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }

        // In portrait the game view sits 64dp above the bottom, and in landscape 14dp, each with
        // its own background.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootLayout.setBackgroundResource(R.drawable.bg_mouse_game);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) strikeMouseView.getLayoutParams();
            lp.setMargins(0, 0, 0, DeviceUtil.dpToPx(getContext(), 64));
        } else {
            //横屏
            rootLayout.setBackgroundResource(R.drawable.bg_mouse_game_pad);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) strikeMouseView.getLayoutParams();
            lp.setMargins(0, 0, 0, DeviceUtil.dpToPx(getContext(), 14));
        }

        // The game view and an open result dialog also adapt to the new orientation.
        strikeMouseView.onConfiguration(newConfig);
        if (gameResultDialog != null && gameResultDialog.isShowing()) {
            gameResultDialog.adjustLayout(newConfig);
        }
    }
}

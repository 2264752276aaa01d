/*
 * Runs a balloon word game over the words of one exercise. It moves a word index through the
 * exercise, builds balloon data for each word (a local demo set, or words from the presenter),
 * gives that data to BalloonView, and handles each finished round in nextWord. Audio and
 * navigation go through the host activity's IWordGameListener. The playFinish callback reacts to
 * the type codes passed to playLocal: 0 for the prompt, 3 and 4 for the result sound, 5 for the
 * countdown. totalWordCount and rightWordCount build up across rounds and give the pass rate at
 * the end.
 */
package com.calmetia.readstudy.main.course.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.course.presenter.WordBalloonGamePresenter;
import com.calmetia.readstudy.e.utils.BackgroundMusicManager;
import com.calmetia.readstudy.main.course.bean.GameCountBean;
import com.calmetia.readstudy.main.course.bean.WordGameBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Audio;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.main.course.contract.WordBalloonGameContract;
import com.calmetia.readstudy.main.course.inter.IGameViewListener;
import com.calmetia.readstudy.main.course.inter.IWordGameListener;
import com.calmetia.readstudy.main.course.utils.WordUtils;
import com.calmetia.readstudy.main.course.view.BalloonView;
import com.calmetia.readstudy.main.course.view.word.CountDownView;
import com.calmetia.readstudy.main.dialog.RewardDialog;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 单词练习界面-气球游戏
 */

public class WordBalloonGameFragment extends WordBaseFragment<WordBalloonGamePresenter> implements WordBalloonGameContract.IView, View.OnClickListener, IGameViewListener {

    private static final String TAG = "AiStudyLog";

    /**
     * The exercise is stored on the instance. updateCurrentWord reads the word list, course id and
     * lesson id from it, so it must be set before initPlayData runs.
     */
    public static WordBalloonGameFragment newInstance(ExerciseInfoBean bean) {
        WordBalloonGameFragment fragment = new WordBalloonGameFragment();
        fragment.exerciseInfoBean = bean;
        return fragment;
    }

    private ExerciseInfoBean exerciseInfoBean;
    private Word currentWord;
    private AnimationDrawable animationDrawable;
    /**
     * Sum of the target counts (1 or 2) requested for each word round. A repeated word adds its
     * target again.
     */
    private int totalWordCount;
    /**
     * Sum of the right counts reported by BalloonView through nextWord. It is divided by
     * totalWordCount in gameFinishResult.
     */
    private int rightWordCount;
    /**
     * When true, the next updateCurrentWord builds a demo round instead of requesting words. That
     * call clears the flag.
     */
    private boolean isShowSample;
    /**
     * Chooses the audio makeWordSuccess starts: 1 is the local prompt, 2 is the word's own audio,
     * and any other value plays nothing.
     */
    private int needPlayState;
    private int currentWordIndex;
    private ImageView backImg;
    private ImageView listenImg;
    private BalloonView balloonView;
    private IWordGameListener wordGameListener;
    private CountDownView countDownView;
    private RewardDialog resultDialog;
    /**
     * Target count picked for the current round. The same value goes to the presenter and later to
     * WordUtils.isShowNextWordWithRandom.
     */
    private int currentWordRandomNumber;
    /**
     * Kept across rounds and handed to WordUtils.isShowNextWordWithRandom, which uses it to decide
     * when a word may be left.
     */
    private Map<String, GameCountBean> wordPlayCountMap = new HashMap<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_word_balloon_game;
    }

    @Override
    protected WordBalloonGamePresenter initPresenter() {
        return new WordBalloonGamePresenter();
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        backImg = rootView.findViewById(R.id.iv_back);
        listenImg = rootView.findViewById(R.id.iv_listen);
        backImg.setOnClickListener(this);
        listenImg.setOnClickListener(this);
        countDownView = rootView.findViewById(R.id.view_count_down);
        balloonView = rootView.findViewById(R.id.balloon_view);
        balloonView.setBalloonViewListener(this);
        countDownView.setOnClickListener(this);
        initOrientation();
    }

    /**
     * Runs only on tablets with an attached context. It passes the current configuration through
     * onConfigurationChanged once, so that handling also applies at first display.
     */
    private void initOrientation() {
        if (getContext() == null) {
            return;
        }
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        Configuration config = getContext().getResources().getConfiguration();
        onConfigurationChanged(config);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.color_7eb9fc)); //设置状态栏
    }

    @Override
    public void initPlayData() {
        super.initPlayData();
        BackgroundMusicManager.getInstance().playFile("balloon_game_background.mp3");
        currentWordIndex = 0;
        // Count of demos already shown, defaulting to 0. Stored values 0, 1 and 2 show a demo and
        // save the value plus one. From 3 on, the demo is skipped and the first real round plays
        // the prompt instead (needPlayState 1).
        int guideCount = AppParamsCache.getInstance().getParamsCacheManager().get("balloon_guide_count", Integer.class,
                0);
        LogUtil2.debug(TAG, "WordBalloonGameFragment->initPlayData()  guideCount=" + guideCount);
        if (guideCount >= 3) {
            isShowSample = false;
            needPlayState = 1;
        } else {
            AppParamsCache.getInstance().getParamsCacheManager().put("balloon_guide_count", (guideCount +
                    1));
            isShowSample = true;
        }
        updateCurrentWord();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (wordGameListener != null) {
                    wordGameListener.onBack();
                }
                break;
            case R.id.iv_listen:
                boolean isPlaying = false;
                if (wordGameListener != null) {
                    isPlaying = wordGameListener.isPlaying();
                }
                LogUtil2.debug(TAG, "WordBalloonGameFragment->onClick() 重播  isPlaying=" + isPlaying + " isShowSample=" + isShowSample);
                // A replay tap is ignored while the host reports audio playing, so playback does
                // not stack.
                if (isPlaying) {
                    return;
                }
                if (isShowSample) {
                    startLocalPlay();
                } else {
                    startPlay();
                }
                break;
        }
    }

    /**
     * 获取对应类型的音色
     *
     * @param type 音色类型
     * @return 对应类型音色
     */
    private String getAudioUrl(int type) {
        // Returns an empty string when there is no word or no audio of that type. startPlay checks
        // for this and then plays nothing.
        if (currentWord == null) {
            return "";
        }
        List<Audio> audios = currentWord.getAudios();
        Audio audio = WordUtils.getAudioByType(audios, type);
        if (audio == null) {
            return "";
        }
        return audio.getAudioUrl();
    }

    /**
     * Loads the word at currentWordIndex and does nothing if there is none. The demo path plays
     * the prompt and starts BalloonView at once with one target. The real path clears the old
     * counts, picks 1 or 2 targets and asks the presenter for words; the round only starts when
     * makeWordSuccess supplies the balloon data.
     */
    private void updateCurrentWord() {
        currentWord = WordUtils.getCurrentWord(exerciseInfoBean, currentWordIndex);
        if (currentWord == null) {
            return;
        }
        LogUtil2.debug(TAG, "WordBalloonGameFragment->updateCurrentWord()  currentWord=" + currentWord.getWord());
        if (isShowSample) {
            // The flag is cleared first, so the demo appears once per initPlayData.
            isShowSample = false;
            balloonView.setGameData(getPresenter().createSampleWords(currentWord), currentWord, 1, true);
            startLocalPlay();
            balloonView.startGame();
        } else {
            balloonView.clearCount();
            currentWordRandomNumber = WordUtils.randomCountOneOrTwo();
            getPresenter().loadRandWord(currentWord.getWord(), currentWordRandomNumber, exerciseInfoBean.getCourseId(),
                    exerciseInfoBean.getLessonId());
            // Example: a word given 2 targets and then another given 1 makes totalWordCount 3. The
            // same number is also logged to WordUtils with 0 right, and nextWord adds the right
            // count later.
            totalWordCount += currentWordRandomNumber;
            LogUtil2.debug(TAG, "WordBalloonGameFragment->updateCurrentWord()  totalWordCount=" + totalWordCount);
            WordUtils.accumulateRightRate(0, currentWordRandomNumber);
        }
    }

    @Override
    public void makeWordSuccess(List<WordGameBean> datas, int number) {
        // Skips the data if the view has been torn down or no word is loaded.
        if (balloonView == null || currentWord == null) {
            return;
        }
        balloonView.setGameData(datas, currentWord, number, false);
        LogUtil2.debug(TAG, "WordBalloonGameFragment->makeWordSuccess()  needPlayState=" + needPlayState);
        // Example: after a word is passed, nextWord sets 2 and the new word's audio plays. After a
        // word is repeated it sets 0, and the round restarts silently.
        if (needPlayState == 1) {
            startLocalPlay();
        } else if (needPlayState == 2) {
            startPlay();
        }
        balloonView.startGame();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every audio and navigation call checks this listener for null, so a host that does not
        // implement IWordGameListener gets a silent game.
        if (activity instanceof IWordGameListener) {
            wordGameListener = (IWordGameListener) activity;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (balloonView != null) {
            balloonView.resumeGame();
        }
        if (countDownView != null) {
            countDownView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before the dialog is dismissed, so tearing down the view does
        // not trigger onNextGame.
        if (balloonView != null) {
            balloonView.stopGame();
        }
        if (countDownView != null) {
            countDownView.onDestory();
        }
        if (resultDialog != null) {
            resultDialog.setOnDismissListener(null);
            resultDialog.stopAnimation();
            resultDialog.dismiss();
            resultDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (balloonView != null) {
            balloonView.pauseGame();
        }
        if (countDownView != null) {
            countDownView.onPause();
        }
    }

    public void startPlay() {
        LogUtil2.debug(TAG, "WordBalloonGameFragment->startPlay()  ");
        if (wordGameListener != null) {
            // Audio type 1 of the current word. The listen animation starts only when a URL
            // exists.
            String url = getAudioUrl(1);
            if (!TextUtils.isEmpty(url)) {
                wordGameListener.play(url);
                startAnimation();
            }
        }
    }

    private void startAnimation() {
        if (listenImg == null) {
            return;
        }
        // Assumes the listen icon's drawable is an AnimationDrawable. It is kept in a field so
        // stopAnimation can reset it to its first frame.
        animationDrawable = (AnimationDrawable) listenImg.getDrawable();
        animationDrawable.start();
    }

    private void stopAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    @Override
    public void nextWord(int rightCount, int mistakeCounts) {
        // Called by BalloonView when a round ends. The last argument of isShowNextWordWithRandom
        // is 2. If the word is passed, the index moves on and the game either finishes or loads
        // the next word with its audio. Otherwise the same index is reloaded with needPlayState 0.
        LogUtil2.debug(TAG, "WordBalloonGameFragment->nextWord()  rightCount=" + rightCount + " errorCount=" + mistakeCounts);
        WordUtils.accumulateRightRate(rightCount, 0);
        rightWordCount += rightCount;
        boolean isShowNextWord = WordUtils.isShowNextWordWithRandom(wordPlayCountMap, currentWord, currentWordRandomNumber,
                rightCount, mistakeCounts, 2);
        LogUtil2.debug(TAG, "WordBalloonGameFragment->nextWord()  isShowNextWord=" + isShowNextWord);
        if (isShowNextWord) {
            currentWordIndex++;
            boolean isAllStudyFinish = WordUtils.isAllStudyFinish(exerciseInfoBean, currentWordIndex);
            LogUtil2.debug(TAG, "WordBalloonGameFragment->nextWord()  isAllStudyFinish=" + isAllStudyFinish);
            if (isAllStudyFinish) {
                gameFinishResult();
            } else {
                needPlayState = 2;
                updateCurrentWord();
            }
        } else {
            needPlayState = 0;
            updateCurrentWord();
        }
    }

    /**
     * 游戏结束，显示结果
     */
    private void gameFinishResult() {
        //计算正确率
        int rightRate = (int) (((float) rightWordCount / (float) totalWordCount) * 100);
        // The rate is a truncated percentage. For example, 5 right out of 7 gives 71 and passes,
        // while 4 out of 7 gives 57 and fails. If totalWordCount is 0, the float division gives
        // NaN, which the int cast turns into 0.
        LogUtil2.debug(TAG, "WordBalloonGameFragment->gameFinishResult()  rightWordCount=" + rightWordCount + " totalWordCount=" +
                totalWordCount + " rightRate=" + rightRate);
        // The result sound is played with type 3 or 4. When it ends, playFinish closes the dialog.
        if (rightRate >= 60) {
            showRewardDialog(true);
            if (wordGameListener != null) {
                wordGameListener.playLocal(R.raw.correct_great, 3);
            }
        } else {
            showRewardDialog(false);
            if (wordGameListener != null) {
                wordGameListener.playLocal(R.raw.keep_on_fighting, 4);
            }
        }
    }

    @Override
    public void playFinish(int playType) {
        LogUtil2.debug(TAG, "WordBalloonGameFragment->playFinish()  playType=" + playType);
        // Type 0 means the prompt ended, so the word audio follows. Type 1 only resets the listen
        // icon.
        if (playType == 0) {
            startPlay();
        } else if (playType == 1) {
            stopAnimation();
        } else if (playType == 3 || playType == 4) {
            //游戏结果播放完成，下一个游戏开始
            if (resultDialog != null) {
                resultDialog.stopAnimation();
                // Dismissing the dialog fires the listener set in showRewardDialog, which sends
                // the host on to the next game.
                resultDialog.dismiss();
                resultDialog = null;
            }
        } else if (playType == 5) {
            //倒计时语音播放完成，游戏开始
            startGame();
        }
    }

    /**
     * 示范时播放语音
     */
    public void startLocalPlay() {
        if (wordGameListener != null) {
            // Played as type 0, so when it finishes playFinish goes straight on to startPlay.
            wordGameListener.playLocal(R.raw.children_come_find_it, 0);
            startAnimation();
        }
    }

    /**
     * 展示奖励
     */
    private void showRewardDialog(boolean isPass) {
        LogUtil2.debug(TAG, "WordBalloonGameFragment->showRewardDialog()  isPass=" + isPass);
        // Does nothing if a result dialog is already showing or the activity is finishing.
        if (resultDialog != null && resultDialog.isShowing()) {
            return;
        }
        if (getBaseActivity().isFinishing()) {
            return;
        }
        resultDialog = new RewardDialog(getBaseActivity());
        if (isPass) {
            // A passing result loops its animation, while a failing result plays it only once.
            resultDialog.setOneShot(false);
            resultDialog.setImageResource(R.drawable.answer_right_animalist).show();
        } else {
            resultDialog.setOneShot(true);
            resultDialog.setImageResource(R.drawable.answer_error_animalist).show();
        }
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (wordGameListener != null) {
                    wordGameListener.onNextGame();
                }
            }
        });
    }

    @Override
    public void startCountDown() {
        LogUtil2.debug(TAG, "WordBalloonGameFragment->startCountDown()  ");
        // Stops any running word audio and animation before the countdown. The game itself starts
        // only when the type-5 sound reports completion in playFinish.
        stopAnimation();
        if (wordGameListener != null) {
            wordGameListener.pausePlay();
        }
        if (countDownView != null) {
            countDownView.setVisibility(View.VISIBLE);
            countDownView.startCountDown();
            if (wordGameListener != null) {
                wordGameListener.playLocal(R.raw.count_down_start_321, 5);
            }
        }
    }

    public void startGame() {
        // Returns early because the countdown sound can finish after the view is gone. It then
        // resets to the first word with needPlayState 2, so that word's audio plays when its data
        // arrives.
        if (isViewDestroyed()) {
            return;
        }
        LogUtil2.debug(TAG, "WordBalloonGameFragment->startGame()  ");
        countDownView.setVisibility(View.GONE);
        currentWordIndex = 0;
        needPlayState = 2;
        updateCurrentWord();
    }
}

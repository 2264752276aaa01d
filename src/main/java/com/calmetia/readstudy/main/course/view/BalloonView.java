/*
 * Runs one round of the balloon word game. setGameData binds word i to child i of the inflated
 * balloon layout and registers this view for their clicks. startGame then slides the whole layout
 * with a linear ObjectAnimator from one screen height below its rest position to above the top.
 * Item clicks raise the right and error counts. When the animation ends, a sample round asks the
 * listener to start a count-down, while a real round reports the counts through nextWord and tears
 * the animator down. pauseGame and resumeGame act on the current animator, so they do nothing
 * before startGame or after stopGame.
 */
package com.calmetia.readstudy.main.course.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.WordGameBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.main.course.inter.IGameViewListener;

import java.util.List;

public class BalloonView extends FrameLayout implements BalloonItemView.IBalloonClickListener {
    private final String TAG = "BalloonView";
    private ConstraintLayout balloonLayout;
    private ObjectAnimator animator;
    private boolean isGamePlaying;
    private IGameViewListener balloonViewListener;
    private Word currentWord;
    private int wordBalloonNumber; // 游戏时的气球个数
    /**
     * Right and wrong taps in the current round; setGameData resets both through clearCount.
     */
    private int findRightCount;
    private int findErrorCount;
    private BalloonItemView sampleItemView;
    // 是否显示第一个气球显示手
    private boolean isShowBomb;
    private boolean isSample;
    private int[] itemBalloonWidth = {193, 181, 187, 198, 182};
    private int[] itemBalloonHeight = {440, 414, 400, 434, 333};

    public BalloonView(@NonNull Context context) {
        this(context, null);
    }

    public BalloonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BalloonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * This runs only on tablets. Every child of the balloon layout is cast to BalloonItemView, so
     * the layout must hold nothing else.
     */
    private void adapterPad() {
        if (DeviceUtil.isTablet(getContext())) {
            for (int i = 0; i < balloonLayout.getChildCount(); i++) {
                BalloonItemView balloonItemView = (BalloonItemView) balloonLayout.getChildAt(i);
                balloonItemView.setBalloonText();
            }
        }
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_balloon, this, true);
        balloonLayout = v.findViewById(R.id.rl_balloon);
        adapterPad();
    }

    public void clearCount() {
        this.findRightCount = 0;
        this.findErrorCount = 0;
    }

    @Override
    public void clickError() {
        this.findErrorCount++;
    }

    @Override
    public void clickRight() {
        this.findRightCount++;
    }

    public boolean isGamePlaying() {
        return isGamePlaying;
    }

    public void pauseGame() {
        LogUtil.printDebug(TAG, "pauseGame pauseGame ...");
        if (null == animator) {
            return;
        }
        animator.pause();
    }

    public void resumeGame() {
        LogUtil.printDebug(TAG, "resumeGame resumeGame ...");
        if (null == animator) {
            return;
        }
        animator.resume();
    }

    public void setBalloonViewListener(IGameViewListener mBalloonViewListener) {
        this.balloonViewListener = mBalloonViewListener;
    }


    /**
     * An empty list or a null target word returns early and keeps the previous round's bindings
     * and counts.
     */
    public void setGameData(List<WordGameBean> words, Word word, int size, boolean isSample) {
        if (CollectionUtils.isListEmpty(words) || null == word) {
            return;
        }
        this.isSample = isSample;
        this.currentWord = word;
        // When a real round ends with no taps at all, this size becomes the error count.
        this.wordBalloonNumber = size;
        clearCount();
        // Word i goes to child i, so there must not be more words than the layout has children. A
        // null entry leaves that child's old binding in place.
        for (int i = 0; i < words.size(); i++) {
            WordGameBean wordGameBean = words.get(i);
            if (null == wordGameBean) {
                continue;
            }
            BalloonItemView balloonItemView = (BalloonItemView) balloonLayout.getChildAt(i);
            balloonItemView.setData(wordGameBean, word);
            balloonItemView.setBalloonClickListener(this);
            // 示例时记录有单词的气球，用于显示手
            if (isSample && !TextUtils.isEmpty(wordGameBean.getWord())) {
                // When several balloons qualify, the last non-empty one is kept.
                sampleItemView = balloonItemView;
            }
        }
    }

    /**
     * 气球游戏开始
     */
    public void startGame() {
        int screenHeight = DeviceUtil.getScreenHeight(getContext());
        int statusBarHeight = DeviceUtil.getStatusBarHeight(getContext());
        // For example, a screen height of 1920 and a status bar of 72 give a run from translationY
        // 1920 to -1992.
        int transY = screenHeight + statusBarHeight;
        LogUtil.printDebug(TAG, "balloonLayout transY = " + transY);
        balloonLayout.setVisibility(VISIBLE);
        animator = ObjectAnimator.ofFloat(balloonLayout, "translationY", screenHeight, -(transY));
        // Tablets run for 10000*18/10 = 18000 ms and phones for 10000 ms; with the linear
        // interpolator the speed stays constant throughout.
        int AnimatorDuration = DeviceUtil.isTablet(getContext())?10000*18/10:10000;
        animator.setDuration(AnimatorDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        isGamePlaying = true;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float vaule = (float) animation.getAnimatedValue("translationY");
                // 展示示例气球要点击的手
                if (vaule < 0 && !isShowBomb) {
                    if (null != sampleItemView) {
                        isShowBomb = true;
                        sampleItemView.setHandVisible(true);
                    }
                }
                LogUtil.printDebug(TAG, "onAnimationUpdate vaule = " + vaule);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isGamePlaying = false;
                // A sample round keeps its animator, so pauseGame and resumeGame still reach it
                // after the end.
                if (isSample) {
                    if (null != balloonViewListener) {
                        balloonViewListener.startCountDown();
                    }
                } else { // 练习题
                    if (null != balloonViewListener) {
                        // 答对题数和 答错题数都是0
                        if (findRightCount == 0 && findErrorCount == 0) {
                            findErrorCount = wordBalloonNumber;
                        }
                        balloonViewListener.nextWord(findRightCount, findErrorCount);
                    }
                    stopGame();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 气球游戏的结束
     */
    public void stopGame() {
        // Cancelling and dropping the animator turns later pause and resume calls into no-ops
        // until the next startGame.
        if (null != animator) {
            animator.cancel();
            animator = null;
        }
        balloonLayout.clearAnimation();
    }
}

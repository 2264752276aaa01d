/*
 * A single tappable balloon that shows one word over a balloon image, built by inflating
 * item_balloon into itself. setData binds the word this balloon carries and the word the player
 * must find, and resets and re-enables the views. A tap on the text or the image compares the two
 * words. A match plays a burst animation and a success sound and reports clickRight; a mismatch
 * shakes the text, plays a failure sound and reports clickError. The burst is a frame animation,
 * and its summed frame time sets when a WeakHandler hides the balloon; setHandVisible runs the
 * same burst to demonstrate the correct balloon.
 */
package com.calmetia.readstudy.main.course.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.WordGameBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.player.SoundPoolHelper;

public class BalloonItemView extends FrameLayout implements View.OnClickListener, IHandlerMessage {
    private final String TAG = "BalloonItemView";
    private TextView wordTv;
    private ImageView wordImg;
    private ImageView handImg; // 需要指定的气球
    /**
     * The word this balloon carries; it is null until setData runs, and taps are ignored while it
     * is null.
     */
    private WordGameBean wordGameBean;
    /**
     * BalloonView passes the same target word to every balloon in a round.
     */
    private Word findWord; // 当前的正确的单词
    private WeakHandler commonHandler;
    /**
     * Read from the first attribute of the BalloonItemView styleable, falling back to
     * icon_balloon_3; setData restores it after a burst has replaced the image.
     */
    @DrawableRes
    private int background;

    public interface IBalloonClickListener {
        void clickRight();

        void clickError();
    }

    private IBalloonClickListener balloonClickListener;

    public BalloonItemView(@NonNull Context context) {
        this(context, null);
    }

    public BalloonItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BalloonItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.BalloonItemView);
        background = typedArray.getResourceId(0,R.drawable.icon_balloon_3);
        // The TypedArray must be recycled once the value is read; background is already copied out
        // by this point.
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // This handler is used only to post the delayed hide that follows a burst.
        commonHandler = new WeakHandler<>(this);
        View v = LayoutInflater.from(context).inflate(R.layout.item_balloon, this, true);
        wordTv = v.findViewById(R.id.tv_word);
        wordImg = v.findViewById(R.id.iv_word);
        handImg = v.findViewById(R.id.iv_hand);
        wordImg.setImageResource(background);
        wordTv.setOnClickListener(this);
        wordImg.setOnClickListener(this);
    }

    private void shakeController(View view) {
        Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        view.startAnimation(shakeAnimation);
    }

    /**
     * No messages are handled here; the handler only carries posted runnables.
     */
    @Override
    public void handlerCallback(Message message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_word:
            case R.id.tv_word:
                // Rapid repeat taps, as judged by ClickUtils, are dropped before any state is
                // checked.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (null == wordGameBean){
                    return;
                }

                // In a sample round taps do nothing; BalloonView drives the hand and the burst
                // instead.
                if (wordGameBean.isSample()){
                    return;
                }
                // With no target word, or an empty one, the tap produces no sound and no callback.
                if (null != findWord && !TextUtils.isEmpty(findWord.getWord())) {
                    // 点中的气球是否是要找的词
                    if (findWord.getWord().equals(wordGameBean.getWord())) {
                        // Disabling both views stops further taps on a balloon that has already
                        // burst, until setData enables them again.
                        wordTv.setEnabled(false);
                        wordImg.setEnabled(false);
                        startRightAnimator();
                        SoundPoolHelper.playRawSound(getContext(), R.raw.strike_balloon_right);
                        if (null != balloonClickListener) {
                            balloonClickListener.clickRight();
                        }
                    } else {
                        shakeController(wordTv);
                        SoundPoolHelper.playRawSound(getContext(), R.raw.strike_balloon_fail);
                        if (null != balloonClickListener) {
                            balloonClickListener.clickError();
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    public void setBalloonClickListener(IBalloonClickListener mBalloonClickListener) {
        balloonClickListener = mBalloonClickListener;
    }

    public void setBalloonText() {
        Configuration mConfiguration = getContext().getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Any non-portrait orientation is sized by screen width and portrait by screen height. For
        // example, landscape width 1920 gives 35dp and width 2560 gives 65dp; portrait height 1920
        // gives 65dp and anything taller gives 85dp.
        if (ori != android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            if (DeviceUtil.getScreenWidth(getContext()) <= 1920) {
                wordTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            } else {
                wordTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            }
        } else {
            if (DeviceUtil.getScreenHeight(getContext()) <= 1920) {
                wordTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            } else {
                wordTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 85);
            }
        }
    }

    /**
     * Only the existing layout params are mutated and no layout is requested, so the new size
     * shows on the next layout pass.
     */
    public void setBalloonWidthAndHeight(int width, int heigth) {
        wordImg.getLayoutParams().width = width;
        wordImg.getLayoutParams().height = heigth;
    }

    /**
     * A null word returns early and keeps the previous binding; findWord may be null, which makes
     * later taps do nothing.
     */
    public void setData(WordGameBean word, Word findWord) {
        if (null == word) {
            return;
        }
        this.wordGameBean = word;
        this.findWord = findWord;
        handImg.setVisibility(GONE);
        wordTv.setVisibility(VISIBLE);
        wordTv.setText(word.getWord());
        wordImg.setVisibility(VISIBLE);
        wordImg.setImageResource(background);
        wordTv.setEnabled(true);
        wordImg.setEnabled(true);
    }

    /**
     * Whatever the flag, this always plays the success sound and bursts the balloon, and the
     * delayed hide sets the hand back to GONE.
     */
    public void setHandVisible(boolean isVisible) {
        handImg.setVisibility(isVisible ? VISIBLE : GONE);
        SoundPoolHelper.playRawSound(getContext(), R.raw.strike_balloon_right);
        startRightAnimator();
    }

    public void startRightAnimator() {
        // Swaps in the frame-animation drawable; getDrawable must then return an
        // AnimationDrawable, or the cast below fails.
        wordImg.setImageResource(R.drawable.balloon_bomb_play_animalist);
        wordTv.setVisibility(GONE);
        final AnimationDrawable drawable = (AnimationDrawable) wordImg.getDrawable();
        drawable.start();
        drawable.setOneShot(true);
        // 计算播放完所有图片所需时间
        int time = 0;
        for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
            time += drawable.getDuration(i);
        }
        // 最后一帧播放完成后，从ImageView中移除该帧
        commonHandler.postDelayed(new SafeRunnable() {
            @Override
            public void execute() {
                drawable.stop();
                wordImg.setVisibility(GONE);
                handImg.setVisibility(GONE);
            }
        }, time);
    }
}

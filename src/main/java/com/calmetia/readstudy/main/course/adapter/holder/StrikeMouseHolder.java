/*
 * Renders one cell of a whack-a-mole word game in a list, driving its animations from the status
 * held by the bound WordGameBean. updateView sizes the cell, shows the word and, per status, hides
 * everything, raises the mouse, plays a right or wrong hammer strike, or sinks the mouse. A strike
 * chains timed steps through the shared WeakHandler: sound, then hammer stop, then the dizzy mouse
 * or the funny-face pause, then the mouse sinking. Statuses 0 and 4 drop all pending handler
 * callbacks, so a strike still in progress cannot sink or redraw the cell afterwards.
 */
package com.calmetia.readstudy.main.course.adapter.holder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.Core;
import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.audio.AnimationUtils;
import com.calmetia.readstudy.main.course.bean.WordGameBean;
import com.calmetia.readstudy.player.SoundPoolHelper;

public class StrikeMouseHolder extends BaseViewHolder<WordGameBean> implements IHandlerMessage {
    private ViewGroup item_container;
    private ImageView hammerImg;
    private LinearLayout mouseLayout;
    private ImageView mouseImg;
    private TextView wordTv;
    /**
     * Posts the delayed steps of a strike so they can be cancelled together with
     * removeCallbacksAndMessages(null).
     */
    private WeakHandler commonHandler;
    private WordGameBean wordGameBean;
    /**
     * Full pixel height of the raised mouse layout; the rise and sink animations run between 0 and
     * this value.
     */
    private int mouseLayoutHeight;

    public StrikeMouseHolder(ViewGroup parent) {
        // Tablets inflate a separate layout whose cell size is computed in updateView; phones use
        // fixed dp sizes.
        super(parent, DeviceUtil.isTablet(Core.getContext()) ? R.layout.item_pad_strike_mouse_new : R.layout.item_strike_mouse);
    }

    @Override
    protected void initView(View itemView) {
        commonHandler = new WeakHandler<>(this);
        item_container = itemView.findViewById(R.id.item_container);
        hammerImg = itemView.findViewById(R.id.iv_hammer);
        mouseLayout = itemView.findViewById(R.id.ll_mouse);
        mouseImg = itemView.findViewById(R.id.iv_mouse);
        wordTv = itemView.findViewById(R.id.tv_word);
    }

    @Override
    public void updateView(WordGameBean wordGameBean, int position) {
        try {
            if (DeviceUtil.isTablet(mContext)) {
                //平板布局高度用像素设置
                int containerHeight;
                // Three cells share the game area, so 225 dp is used only if three of them fit.
                // Example: dpToPx(225) = 450 px and a 600 px game area gives 1350 > 600, so each
                // cell gets 200 px and 28 dp text.
                if (DeviceUtil.dpToPx(mContext, 225) * 3 > wordGameBean.getGameLayoutHeight()) {
                    //如果分配的高度小于像素设置的总高度
                    containerHeight = wordGameBean.getGameLayoutHeight() / 3;
                    wordTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                } else {
                    containerHeight = DeviceUtil.dpToPx(mContext, 225);
                    wordTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                }
                item_container.getLayoutParams().height = containerHeight;
                // The mouse takes 62.3% of the cell height, and the image width keeps a 138:123
                // ratio. Example: a 200 px cell gives (int)(200 * 0.623) = 124 px high and
                // (int)(124 * 138 / 123) = 139 px wide.
                mouseLayoutHeight = (int) (containerHeight * 0.623f);
                mouseImg.getLayoutParams().width = (int) (mouseLayoutHeight * 138f / 123f);
                mouseImg.getLayoutParams().height = mouseLayoutHeight;
            } else {
                //手机布局
                mouseLayoutHeight = DeviceUtil.dpToPx(mContext, 92);
            }
            // Kept so the delayed callbacks and animations work on the bean this holder was last
            // bound to.
            this.wordGameBean = wordGameBean;
            wordTv.setText(wordGameBean.getWord());
            switch (wordGameBean.getStatus()) {
                case 0://下一题
                    // Drops any strike steps still waiting, so a leftover sink or sound from the
                    // previous question cannot play on the reset cell.
                    commonHandler.removeCallbacksAndMessages(null);
                    hammerImg.setVisibility(View.INVISIBLE);
                    mouseLayout.setVisibility(View.INVISIBLE);
                    wordTv.setVisibility(View.GONE);
                    break;
                case 1://鼠标从地里穿出来
                    hammerImg.setVisibility(View.INVISIBLE);
                    mouseLayout.setVisibility(View.VISIBLE);
                    mouseImg.setImageResource(R.drawable.icon_only_mouse);
                    wordTv.setVisibility(View.GONE);
                    // The word stays hidden while the mouse rises; the animator's end listener
                    // shows it once the full height is reached.
                    changeViewHeightAnimatorStart(mouseLayout, 0, mouseLayoutHeight);
                    break;
                case 2://锤子砸到老鼠，答对

                    hammerImg.setVisibility(View.VISIBLE);
                    mouseLayout.setVisibility(View.VISIBLE);
                    wordTv.setVisibility(View.VISIBLE);
                    // A correct strike leads on to the dizzy animation and then the sink, all
                    // timed by hammerAnimator.
                    hammerAnimator(hammerImg, mouseImg, true);
                    break;
                case 3:
                    hammerImg.setVisibility(View.VISIBLE);
                    mouseLayout.setVisibility(View.VISIBLE);
                    wordTv.setVisibility(View.VISIBLE);
                    // A wrong strike swaps in the funny-face mouse and sinks it one second later.
                    hammerAnimator(hammerImg, mouseImg, false);
                    break;
                case 4:
                    // Cancels pending strike steps before sinking immediately, so a late step
                    // cannot restart or repeat the sink.
                    commonHandler.removeCallbacksAndMessages(null);
                    hammerImg.setVisibility(View.INVISIBLE);
                    mouseLayout.setVisibility(View.VISIBLE);
                    mouseImg.setImageResource(R.drawable.icon_only_mouse);
                    wordTv.setVisibility(View.VISIBLE);
                    changeViewHeightAnimatorStart(mouseLayout, mouseLayoutHeight, 0);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure, such as the hammer drawable not being an AnimationDrawable, is printed
            // and leaves the cell partly updated.
            e.printStackTrace();
        }
    }

    /**
     * Animates the view's layout height over 500 ms by rewriting its LayoutParams on each frame.
     * Negative heights or a null view start nothing. When sinking to 0, the word fades out at once
     * over 200 ms; when rising, the word is shown after the animation ends.
     */
    private void changeViewHeightAnimatorStart(final View view, final int startHeight, final int endHeight) {
        if (view == null || startHeight < 0 || endHeight < 0)
            return;
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentHeight = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = currentHeight;
                view.setLayoutParams(layoutParams);
            }
        });
        animator.start();
        if (endHeight == 0) {
            AnimationUtils.startAnimation(wordTv, AnimationUtils.AnimationState.STATE_HIDDEN, 200);
        }
        animator.addListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a rise reveals the word; a sink has already started hiding it.
                if (endHeight != 0) {
                    showWord();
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
     * Times the strike from the hammer's frame durations. The sound fires at the start of the last
     * frame and the follow-up at the end of the full run. Example: three 100 ms frames play the
     * sound at 200 ms and stop the hammer at 300 ms. The hammer image must hold an
     * AnimationDrawable, or the cast throws.
     */
    private void hammerAnimator(final ImageView hammer, final ImageView mouse, final boolean success) {
        int durationPlayTime = 0;
        int soundPlayTime = 0;
        final AnimationDrawable drawable = (AnimationDrawable) hammer.getDrawable();
        for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
            int duration = drawable.getDuration(i);
            durationPlayTime += duration;
            if (i != (drawable.getNumberOfFrames() - 1)) {
                soundPlayTime += duration;
            }
        }
        // Recreates the handler in case initView has not set it.
        if (commonHandler == null) {
            commonHandler = new WeakHandler<>(this);
        }
        commonHandler.postDelayed(new SafeRunnable() {
            @Override
            public void execute() {
                if (success) {
                    SoundPoolHelper.playRawSound(mContext, R.raw.strike_mouse_right);
                } else {
                    SoundPoolHelper.playRawSound(mContext, R.raw.strike_mouse_fail);
                }
            }
        }, soundPlayTime);
        commonHandler.postDelayed(new SafeRunnable() {
            @Override
            public void execute() {
                drawable.stop();
                hammer.setVisibility(View.INVISIBLE);
                if (success) {
                    mouseDizzyAnimator(mouse);
                } else {
                    mouse.setImageResource(R.drawable.icon_funnyface_mouse);
                    // The funny face stays for one second before the mouse sinks.
                    commonHandler.postDelayed(new SafeRunnable() {
                        @Override
                        public void execute() {
                            changeViewHeightAnimatorStart(mouseLayout, mouseLayoutHeight, 0);
                        }
                    }, 1000);
                }
            }
        }, durationPlayTime);
        drawable.start();
    }

    /**
     * Replaces the mouse image with the dizzy frame animation and sums its frame durations. When
     * that total has passed, it stops the animation and sinks the mouse, ending the correct-answer
     * sequence.
     */
    private void mouseDizzyAnimator(final ImageView mouse) {
        int durationPlayTime = 0;
        mouse.setImageResource(R.drawable.strike_right_play_animalist);
        final AnimationDrawable drawable = (AnimationDrawable) mouse.getDrawable();
        drawable.start();
        for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
            int duration = drawable.getDuration(i);
            durationPlayTime += duration;
        }
        commonHandler.postDelayed(new SafeRunnable() {
            @Override
            public void execute() {
                drawable.stop();
                changeViewHeightAnimatorStart(mouseLayout, mouseLayoutHeight, 0);
            }
        }, durationPlayTime);
    }


    /**
     * Makes the word visible before the 100 ms show animation so the animation has something to
     * draw.
     */
    private void showWord() {
        wordTv.setVisibility(View.VISIBLE);
        AnimationUtils.startAnimation(wordTv, AnimationUtils.AnimationState.STATE_SHOW, 100);
    }

    /**
     * Required by IHandlerMessage; this holder only posts runnables to its handler, so no message
     * is acted on here.
     */
    @Override
    public void handlerCallback(Message msg) {

    }
}

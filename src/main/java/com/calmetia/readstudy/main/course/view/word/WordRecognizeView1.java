/*
 * Shows the first word of an exercise task with its pinyin in a box sized for phone or tablet and
 * for the current orientation. startPlay passes the word's audio URL to an IWordRecognizeListener
 * and starts the listen icon's frame animation; playFinish stops the animation and returns it to
 * its first frame. initView sizes the views once, and onConfigurationChanged resizes them when the
 * orientation changes.
 */
package com.calmetia.readstudy.main.course.view.word;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Audio;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskContent;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.main.course.inter.IWordRecognizeListener;
import com.calmetia.readstudy.main.course.utils.WordUtils;

import java.util.List;

public class WordRecognizeView1 extends FrameLayout implements View.OnClickListener {
    /**
     * Holds the drawable started by startAnimation so stopAnimation can stop the same one; stays
     * null until a start succeeds.
     */
    private AnimationDrawable animationDrawable;
    private ImageView listenImg;
    private TextView spellTv;
    /**
     * First word taken from the last setData call; getAudioUrl reads its audio list.
     */
    private Word word;
    private RelativeLayout wordLayout;
    private AppCompatTextView wordTv;
    /**
     * Without a listener, startPlay neither plays audio nor animates.
     */
    private IWordRecognizeListener wordRecognizeListener;


    public WordRecognizeView1(@NonNull Context context) {
        this(context, null);

    }

    public WordRecognizeView1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public WordRecognizeView1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Returns an empty string when there is no word or WordUtils finds no audio of type 1 in its
     * list; otherwise returns that audio's URL.
     */
    private String getAudioUrl() {
        if (this.word == null) {
            return "";
        }
        Audio audio = WordUtils.getAudioByType(this.word.getAudios(), 1);
        if (audio == null) {
            return "";
        }
        return audio.getAudioUrl();
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_word_recognize_1, this, true);
        this.wordLayout = (RelativeLayout) inflate.findViewById(R.id.rl_word);
        this.spellTv = (TextView) inflate.findViewById(R.id.tv_spell);
        this.wordTv = (AppCompatTextView) inflate.findViewById(R.id.tv_word);
        this.listenImg = (ImageView) inflate.findViewById(R.id.iv_listen);
        this.listenImg.setOnClickListener(this);

        // On tablets the box is the screen width minus 100dp, and its height keeps a 345:399
        // ratio. Example: a width of 1000 px gives 399000 / 345 = 1156 px after integer division.
        if (DeviceUtil.isTablet(getContext())) {
            this.wordTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 450);

            int height = DeviceUtil.dpToPx(getContext(), 60);
            ((RelativeLayout.LayoutParams) this.listenImg.getLayoutParams()).setMargins(height, height, 0, 0);
            ((RelativeLayout.LayoutParams) this.spellTv.getLayoutParams()).setMargins(0, height, 0, 0);
            int wordMargin = DeviceUtil.dpToPx(getContext(), 40);
            int width = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dpToPx(getContext(), 100);
            this.wordLayout.getLayoutParams().width = width;
            this.wordLayout.getLayoutParams().height = (width * 399) / 345;
            ((FrameLayout.LayoutParams) this.wordLayout.getLayoutParams()).setMargins(0, wordMargin, 0, 0);

        } else {

            // On phones only the height is set; the width from the layout is left unchanged, and
            // the screen width minus 30dp only feeds the 345:399 height.
            this.wordTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 250);

            int width = LocalDisplay.screenWidthPixels - DeviceUtil.dpToPx(getContext(), 30);
            this.wordLayout.getLayoutParams().height = (width * 399) / 345;

        }
    }


    /**
     * If the icon's drawable is not an AnimationDrawable, or is null, the exception is caught and
     * printed and no animation runs.
     */
    private void startAnimation() {
        if (this.listenImg == null) {
            return;
        }
        try {
            this.animationDrawable = (AnimationDrawable) this.listenImg.getDrawable();
            this.animationDrawable.start();
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }

    private void stopAnimation() {
        if (this.animationDrawable != null) {
            this.animationDrawable.stop();
            // Frame 0 is selected so the stopped icon rests on its first frame instead of wherever
            // the animation halted.
            this.animationDrawable.selectDrawable(0);
        }
    }

    public void onConfigurationChanged(Configuration newConfig, int adaptation) {

        // In portrait, phones and tablets both get a 250dip word, 60dp icon and pinyin margins,
        // and a 40dp top margin on the box. The box width subtracts 100dp on tablets or 30dp on
        // phones, and the 345:399 height ratio from initView is kept.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int screenPadding = DeviceUtil.dpToPx(getContext(), 15);
            int wordMargin = DeviceUtil.dpToPx(getContext(), 40);

            int screenHeight = DeviceUtil.getScreenHeight(getContext());
            final int width;
            if (DeviceUtil.isTablet(getContext())) {
                int availableHeight = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dpToPx(getContext(), 100);
                width = availableHeight;


            } else {
                int availableHeight = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dpToPx(getContext(), 30);
                width = availableHeight;

            }
            this.wordLayout.getLayoutParams().width = width;
            this.wordLayout.getLayoutParams().height = (width * 399) / 345;
            ((FrameLayout.LayoutParams) this.wordLayout.getLayoutParams()).setMargins(0, wordMargin, 0, 0);
            // The one-argument setTextSize uses scaled pixels.
            this.spellTv.setTextSize(50);
            int height = DeviceUtil.dpToPx(getContext(), 60);
            ((RelativeLayout.LayoutParams) this.listenImg.getLayoutParams()).setMargins(height, height, 0, 0);
            ((RelativeLayout.LayoutParams) this.spellTv.getLayoutParams()).setMargins(0, height, 0, 0);
            this.wordTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 250);
        } else {
            int screenHeight = DeviceUtil.getScreenHeight(getContext());
            // In landscape the box is a square scaled from the screen height. Example: 1536 px
            // high gives 1536 * 400 / 768 = 800 px per side. The box's top margin is not changed
            // here.
            int some = (DeviceUtil.getScreenHeight(getContext()) * 400) / 768;
            this.wordLayout.getLayoutParams().width = some;
            this.wordLayout.getLayoutParams().height = some;
            this.spellTv.setTextSize(36);
            // Screens up to 1920 px high get a 140dip word, and taller ones get 200dip.
            if (screenHeight <= 1920) {
                this.wordTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 140);

            } else {

                this.wordTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 200);
            }
            int height = DeviceUtil.dpToPx(getContext(), 30);
            ((RelativeLayout.LayoutParams) this.listenImg.getLayoutParams()).setMargins(height, height, 0, 0);
            ((RelativeLayout.LayoutParams) this.spellTv.getLayoutParams()).setMargins(0, height, 0, 0);
        }
    }

    /**
     * Called when playback ends; only the icon animation is affected.
     */
    public void playFinish() {
        stopAnimation();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_listen: {

                break;
            }

        }


    }

    /**
     * Each null or empty level returns early and leaves the previous word and texts in place. If
     * the first list entry is null, word becomes null, the texts stay as they were, and
     * getAudioUrl returns an empty string.
     */
    public void setData(TaskItemBean taskItem) {
        if (taskItem == null) {
            return;
        }

        TaskContent taskContent = taskItem.getTaskContent();

        if (taskContent == null) {
            return;
        }
        List<Word> words = taskContent.getWords();
        if (CollectionUtils.isListEmpty(words)) {
            return;
        }


        this.word = words.get(0);

        if (this.word == null) {
            return;
        }
        this.spellTv.setText(this.word.getPinyin());
        this.wordTv.setText(this.word.getWord());





    }


    public void setWordRecognizeListener(IWordRecognizeListener wordRecognizeListener) {
        this.wordRecognizeListener = wordRecognizeListener;
    }


    /**
     * playType is passed through unchanged, and the URL may be empty. The animation starts only
     * once the listener has been asked to play.
     */
    public void startPlay(int playType) {
        LogUtil2.warn("AiStudyLog", "WordRecognizeView1->startPlay()  playType=" + playType);
        if (this.wordRecognizeListener != null) {
            this.wordRecognizeListener.play(getAudioUrl(), playType);
            startAnimation();
        }
    }


}

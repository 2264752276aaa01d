/*
 * Shows a word-recognition card with an image, the word in large text, a highlighted word line and
 * a highlighted sentence, all taken from the first Word of a TaskItemBean. It also animates a
 * listen icon while audio plays. setView sizes the views at construction. setData stores the word
 * and fills the text, and onConfigurationChanged switches between the portrait and landscape
 * sizes. startPlay resolves an audio URL from the stored word, passes it to the listener and
 * starts the icon animation. The owner must call playFinish to stop that animation.
 */
package com.calmetia.readstudy.main.course.view.word;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Audio;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Image;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskContent;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.main.course.inter.IWordRecognizeListener;
import com.calmetia.readstudy.main.course.utils.WordUtils;

import java.util.List;

/**
 * 单词识别题3
 */
public class WordRecognizeView3 extends FrameLayout implements View.OnClickListener {

    public WordRecognizeView3(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Null until set. While it is null, startPlay neither plays nor animates.
     */
    private IWordRecognizeListener wordRecognizeListener;

    private ImageView wordImg;

    /**
     * tv_word 表示单词
     */
    private TextView wordTv;

    private TextView wordsTv;

    private TextView sentenceTv;

    private Word word;

    /**
     * Its drawable must be an AnimationDrawable, because startAnimation casts it.
     */
    private ImageView listenImg;

    /**
     * Holds the running animation so stopAnimation can reach it. It stays null until the first
     * startAnimation, which makes stopAnimation a no-op before then.
     */
    private AnimationDrawable animationDrawable;

    private LinearLayout ll_words;

    /**
     * In portrait it has weight 1 and absorbs leftover room in ll_words. Landscape gives it weight
     * 0 and a fixed 30dp width.
     */
    private Space space;

    private RelativeLayout wordLayout;

    public WordRecognizeView3(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordRecognizeView3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns an empty string when there is no word or no audio of that type, so play always
     * receives a non-null URL.
     */
    private String getAudioUrl(int audioType) {
        if (word == null) {
            return "";
        }
        Audio audio = WordUtils.getAudioByType(word.getAudios(), audioType);
        if (audio == null) {
            return "";
        }
        return audio.getAudioUrl();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_word_recognize_3, this, true);
        ll_words = view.findViewById(R.id.ll_words);
        space = view.findViewById(R.id.space);
        wordImg = view.findViewById(R.id.iv_word);
        wordTv = view.findViewById(R.id.tv_word);
        listenImg = view.findViewById(R.id.iv_listen);
        wordsTv = view.findViewById(R.id.tv_words);
        sentenceTv = view.findViewById(R.id.tv_sentence);
        wordLayout = view.findViewById(R.id.rl_word);
        listenImg.setOnClickListener(this);
        setView();
    }

    /**
     * The image and its word overlay share one square side: half of the screen width minus 39dp.
     * For example, 1080px at density 3 gives (1080 - 117) / 2 = 481px. Tablets get 250sp word text
     * and 50dp margins around the listen icon, and phones get 130sp.
     */
    private void setView(){
        int screenWidth = DeviceUtil.getScreenWidth(getContext());
        int addWidth = DeviceUtil.dpToPx(getContext(), 39f);
        int width = screenWidth - addWidth;
        width = width / 2;
        wordImg.getLayoutParams().width = width;
        wordImg.getLayoutParams().height = width;
        wordLayout.getLayoutParams().width = width;
        wordLayout.getLayoutParams().height = width;
        if (DeviceUtil.isTablet(getContext())) {
            wordTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,250);
            int margin = DeviceUtil.dpToPx(getContext(), 50);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listenImg.getLayoutParams();
            layoutParams.setMargins(margin, margin, margin, margin);
        }else{
            wordTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,130);
        }
        wordsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,68);
        wordsTv.setPadding(0, DeviceUtil.dpToPx(getContext(), 40), 0, 0);
        LinearLayout.LayoutParams spaceLayoutParams = (LinearLayout.LayoutParams) space.getLayoutParams();
        spaceLayoutParams.weight = 1;
        space.getLayoutParams().width = 1;
    }

    /**
     * Portrait reapplies setView and restores the paddings and sentence sizing. Those are needed
     * because the landscape branches overwrite them.
     */
    public void onConfigurationChanged(Configuration newConfig, int type) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setView();
            ll_words.setPadding(0,DeviceUtil.dpToPx(getContext(),45f),0,0);
            sentenceTv.setPadding(0,DeviceUtil.dpToPx(getContext(),15f),0,0);
            // Uses the word stored by setData. The argument 48 matches setData, while the shorter
            // landscape case passes 38.
            WordUtils.showHighlightedSentence(sentenceTv, word, 48);
        }else {
            int minw = DeviceUtil.getScreenHeight(getContext());
            int maxw = DeviceUtil.getScreenHeight(getContext());
            // Screens up to 1920px tall get side 1080*460/1200 = 414px at height 1080, plus
            // smaller text and paddings.
            if (minw<=1920){
                int w = (maxw * 460) / 1200;
                wordImg.getLayoutParams().width = w;
                wordImg.getLayoutParams().height = w;
                wordLayout.getLayoutParams().width = w;
                wordLayout.getLayoutParams().height = w;
                ll_words.setPadding(0,0,0,0);
                LinearLayout.LayoutParams spaceLayoutParams = (LinearLayout.LayoutParams) space.getLayoutParams();
                spaceLayoutParams.weight = 0;
                space.getLayoutParams().width = DeviceUtil.dpToPx(getContext(), 30);
                wordTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,85f);
                wordsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,48f);
                sentenceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);
                WordUtils.showHighlightedSentence(sentenceTv, word, 38);
                wordsTv.setPadding(0, DeviceUtil.dpToPx(getContext(), 10), 0, 0);
                sentenceTv.setPadding(0, DeviceUtil.dpToPx(getContext(), 5), 0, 0);
            }else {
                // Taller screens use 300/768, so a 2048px height gives a 800px square. The text
                // sizes and paddings match portrait.
                int w = (maxw * 300) / 768;
                wordImg.getLayoutParams().width = w;
                wordImg.getLayoutParams().height = w;
                wordLayout.getLayoutParams().width = w;
                wordLayout.getLayoutParams().height = w;
                LinearLayout.LayoutParams spaceLayoutParams = (LinearLayout.LayoutParams) space.getLayoutParams();
                spaceLayoutParams.weight = 0;
                space.getLayoutParams().width = DeviceUtil.dpToPx(getContext(), 30);
                wordTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,88);
                wordsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,68);
                wordsTv.setPadding(0, DeviceUtil.dpToPx(getContext(), 40), 0, 0);
                sentenceTv.setPadding(0,DeviceUtil.dpToPx(getContext(),15f),0,0);
                ll_words.setPadding(0,DeviceUtil.dpToPx(getContext(),45f),0,0);
            }

        }
    }

    /**
     * Any null or empty level returns early and leaves the earlier content in place. Only the
     * first word of the list is used.
     */
    public void setData(TaskItemBean taskItemBean) {
        if (taskItemBean == null) {
            return;
        }
        TaskContent taskContent = taskItemBean.getTaskContent();
        if (taskContent == null) {
            return;
        }
        List<Word> list = taskContent.getWords();
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
        word = list.get(0);
        if (word == null) {
            return;
        }
        Image image = WordUtils.getImageByType(word.getImages(), 2);
        if (image != null) {
            // The cast requires an Activity context. The image loads with 20dp rounded corners and
            // a placeholder drawable.
            ImageLoader2.loadRounded((Activity) (getContext()), wordImg, image.getImageUrl(), R.drawable.frame_cccccc_20_radius,
                    DeviceUtil.dpToPx(getContext(), 20f));
        }
        // wordTv shows the plain word, wordsTv shows the highlighted form, and sentenceTv shows
        // the highlighted sentence.
        wordTv.setText(word.getWord());
        WordUtils.highlightWord(wordsTv, word);
        WordUtils.showHighlightedSentence(sentenceTv, word, 48);
    }

    public void setWordRecognizeListener(IWordRecognizeListener listener) {
        wordRecognizeListener = listener;
    }

    public void startPlay(int playType) {
        LogUtil2.info("AiStudyLog", "WordRecognizeView3->startPlay()  playType="+playType);
        if (wordRecognizeListener != null) {
            int audioType;
            // Play types 7 and any unlisted type map to audio type 1, 10 maps to 2, and 11 maps to
            // 8.
            switch (playType) {
                case 7:
                    audioType = 1;
                    break;

                case 10:
                    audioType = 2;
                    break;

                case 11:
                    audioType = 8;
                    break;

                default:
                    audioType = 1;
            }
            wordRecognizeListener.play(getAudioUrl(audioType), playType);
            // The animation starts only after a request has reached the listener. Nothing stops it
            // here, so it keeps running until playFinish.
            startAnimation();
        }
    }

    /**
     * The owner calls this when playback ends, which returns the listen icon to its resting frame.
     */
    public void playFinish() {
        stopAnimation();
    }

    private void startAnimation() {
        if (listenImg == null) {
            return;
        }
        // The drawable is fetched again on each start, so a replacement drawable would be picked
        // up. Any drawable that is not an AnimationDrawable throws ClassCastException.
        animationDrawable = (AnimationDrawable) listenImg.getDrawable();
        animationDrawable.start();
    }

    private void stopAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Stopping alone freezes the current frame, so selecting frame 0 resets the icon to
            // its first image.
            animationDrawable.selectDrawable(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_listen:

                break;
            default:
                break;
        }
    }
}

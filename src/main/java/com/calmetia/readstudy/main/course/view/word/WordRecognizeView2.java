/*
 * Shows a word-recognition card, an image plus highlighted word text, for the first Word in a
 * TaskItemBean, and hands audio playback requests to an IWordRecognizeListener. The constructors
 * inflate the layout and size the image for phone or tablet. setData then stores the word and
 * fills the views, and onConfigurationChanged resizes the image and text when orientation changes.
 * startPlay maps a play type to an audio type and looks up the URL in the stored word, so calling
 * it before setData sends an empty URL.
 */
package com.calmetia.readstudy.main.course.view.word;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * 单词识别题2
 */
public class WordRecognizeView2 extends FrameLayout {

    public WordRecognizeView2(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Receives play requests. It stays null until setWordRecognizeListener is called, and while it
     * is null startPlay only logs.
     */
    private IWordRecognizeListener wordRecognizeListener;

    private ImageView wordImg;

    private TextView wordsTv;

    /**
     * Set by setData and read by getAudioUrl, so audio lookups always use the last word that was
     * displayed.
     */
    private Word word;

    public WordRecognizeView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and sized exactly once per instance.
     */
    public WordRecognizeView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns an empty string, never null, when there is no word or no audio of the requested
     * type, so the listener always gets a non-null URL.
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
        View view = LayoutInflater.from(context).inflate(R.layout.layout_word_recognize_2, this, true);
        wordImg = view.findViewById(R.id.iv_word);
        wordsTv = view.findViewById(R.id.tv_words);
        setViewWH();
    }

    /**
     * The image fills the parent width, and its height is the screen width minus 100dp on tablets
     * or 50dp on phones. For example, a 1080px phone at density 3 gives 1080 - 150 = 930px.
     */
    private void setViewWH(){
        if (DeviceUtil.isTablet(getContext())){
            int screenWidth = DeviceUtil.getScreenWidth(getContext());
            int addWidth = DeviceUtil.dpToPx(getContext(), 100);
            int width = screenWidth - addWidth;
            wordImg.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            wordImg.getLayoutParams().height = width;
        }else{
            int screenWidth = DeviceUtil.getScreenWidth(getContext());
            int addWidth = DeviceUtil.dpToPx(getContext(), 50);
            int width = screenWidth - addWidth;
            wordImg.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            wordImg.getLayoutParams().height = width;
        }
    }

    /**
     * Portrait restores the sizes set at construction and uses 100sp text. Landscape switches to a
     * square image derived from screen height.
     */
    public void onConfigurationChanged(Configuration newConfig, int type) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setViewWH();
            wordsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 100f);
        }else {
            int minw = DeviceUtil.getScreenHeight(getContext());
            int maxw = DeviceUtil.getScreenHeight(getContext());
            // Screens up to 1920px use the 460/1200 ratio, so a 1080px height gives 1080*460/1200
            // = 414px. Taller screens use 400/768, so 2048 gives 1066px after integer division.
            if (minw<=1920){
                int w = (maxw * 460) / 1200;
                wordImg.getLayoutParams().width = w;
                wordImg.getLayoutParams().height = w;
                wordsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,80f);
            }else {
                int w = (maxw * 400) / 768;
                wordImg.getLayoutParams().width = w;
                wordImg.getLayoutParams().height = w;
                wordsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 100f);
            }

        }
    }

    /**
     * Each null or empty level returns early and leaves whatever the views showed before.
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
        // Only the first word of the list is displayed and kept for audio.
        word = list.get(0);
        if (word == null) {
            return;
        }
        Image image = WordUtils.getImageByType(word.getImages(), 2);
        if (image != null) {
            // The cast needs this view to be created with an Activity context, otherwise it throws
            // ClassCastException. The image loads with 20dp rounded corners and a placeholder
            // drawable.
            ImageLoader2.loadRounded((Activity) (getContext()), wordImg, image.getImageUrl(), R.drawable.frame_cccccc_20_radius,
                    DeviceUtil.dpToPx(getContext(), 20f));
        }
        WordUtils.highlightWord(wordsTv, word);
    }

    public void setWordRecognizeListener(IWordRecognizeListener listener) {
        wordRecognizeListener = listener;
    }

    public void startPlay(int playType) {
        LogUtil2.info("AiStudyLog", "WordRecognizeView2->startPlay()  playType="+playType);
        if (wordRecognizeListener != null) {
            int audioType;
            // Play type 8 requests audio type 2, and every other play type requests audio type 3.
            switch (playType) {
                case 8:
                    audioType = 2;
                    break;

                default:
                    audioType = 3;
            }
            wordRecognizeListener.play(getAudioUrl(audioType), playType);
        }
    }
}

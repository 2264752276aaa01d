/*
 * Runs a word-to-picture game. For each word in the exercise, the word's picture is shown and a
 * grid of answer words comes from the presenter; the player taps one. Playback goes through the
 * host activity's IWordGameListener: a local prompt tone, the word's own audio, and tones for
 * right and wrong answers. The playFinish callbacks chain these sounds together. A correct pick
 * opens a reward dialog, and dismissing that dialog calls nextWord. nextWord then either reloads
 * the same word, moves to the next one, or hands control to the next game. On tablets the layout
 * is rebuilt on every orientation change; phones are laid out once.
 */
package com.calmetia.readstudy.main.course.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.course.presenter.WordImageGamePresenter;
import com.calmetia.readstudy.main.course.adapter.WordImageAnswerAdapter;
import com.calmetia.readstudy.main.course.bean.GameCountBean;
import com.calmetia.readstudy.main.course.bean.WordImageAnswerBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Audio;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Image;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.main.course.contract.WordImageGameContract;
import com.calmetia.readstudy.main.course.inter.IWordGameListener;
import com.calmetia.readstudy.main.course.utils.PromptToneUtils;
import com.calmetia.readstudy.main.course.utils.WordUtils;
import com.calmetia.readstudy.main.dialog.RewardDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordImageGameFragment extends WordBaseFragment<WordImageGamePresenter> implements WordImageGameContract.IView,
        BaseRecyclerAdapter.OnItemHolderClickListener<WordImageAnswerBean, BaseViewHolder>,
        View.OnClickListener {
    private static final String TAG = "AiStudyLog";
    private Word currentWord;
    private ExerciseInfoBean exerciseInfoBean;
    /**
     * Handed to WordUtils.isShowNextWord together with the current word and error count; this
     * fragment never reads or writes its entries directly.
     */
    private Map<String, GameCountBean> selectErrorMap = new HashMap<>();

    private ImageView backImg;

    private ImageView listenImg;

    private ImageView wordImg;

    private RecyclerView recyclerView;

    private ViewGroup rlLayout;

    private TextView titleTv;

    private ViewGroup rl_read_title;

    private WordImageAnswerAdapter wordImageAnswerAdapter;

    /**
     * Position of the current word inside exerciseInfoBean. It is reset to 0 in initData and only
     * advanced by nextWord.
     */
    private int currentWordIndex;
    /**
     * Count of wrong taps on the current word; updateCurrentWord resets it to 0 whenever a word is
     * loaded or reloaded.
     */
    private int currentSelectErrorCount;
    /**
     * Stays null unless the host activity implements IWordGameListener. While it is null, all
     * audio, back and next-game calls are skipped.
     */
    private IWordGameListener wordGameListener;

    /**
     * The list owned by this fragment and handed to the adapter. makeWordSuccess refills it, and
     * onConfigurationChanged updates the orientation of each item in place.
     */
    private List<WordImageAnswerBean> mDatas = new ArrayList<>();

    private AnimationDrawable animationDrawable;
    private RewardDialog resultDialog;


    /**
     * The last tapped answer, kept so its status can be reset to 0 before the next tap is marked.
     */
    private WordImageAnswerBean currentItemBean;


    /**
     * Returns an empty string rather than null when there is no word or no matching audio;
     * startPlay treats empty as nothing to play.
     */
    private String getAudioUrl() {
        if (currentWord == null) {
            return "";
        }
        Audio audio = WordUtils.getAudioByType(currentWord.getAudios(), 1);
        if (audio == null) {
            return "";
        }
        return audio.getAudioUrl();
    }

    /**
     * Phones get setView once. Tablets go through onConfigurationChanged with the current
     * configuration, which in portrait also calls setView and in landscape builds the side-by-side
     * layout.
     */
    private void initOrientation() {
        if (getContext() == null) {
            return;
        }
        if (!DeviceUtil.isTablet(getContext())) {
            setView();
        } else {
            onConfigurationChanged(getContext().getResources().getConfiguration());
        }
    }

    public static WordImageGameFragment newInstance(ExerciseInfoBean exerciseInfoBean) {
        final WordImageGameFragment fragment = new WordImageGameFragment();
        fragment.exerciseInfoBean = exerciseInfoBean;
        return fragment;
    }

    /**
     * Decides after a correct answer whether to advance. The index is incremented before
     * isAllStudyFinish so the check sees the next position. Otherwise the same word is reloaded
     * silently with a fresh error count.
     */
    private void nextWord() {
        // The last argument and the rule itself live in WordUtils; only the boolean outcome steers
        // this method.
        final boolean isShowNextWord = WordUtils.isShowNextWord(selectErrorMap, currentWord, currentSelectErrorCount, 1);
        LogUtil.logDebug(TAG, "WordImageGameFragment->nextWord()  isShowNextWord=" + isShowNextWord);
        if (isShowNextWord) {
            currentWordIndex++;
            final boolean isAllStudyFinish = WordUtils.isAllStudyFinish(exerciseInfoBean, currentWordIndex);
            LogUtil.logDebug(TAG, "WordImageGameFragment->nextWord()  isAllStudyFinish=" + isAllStudyFinish);
            if (isAllStudyFinish) {
                if (wordGameListener != null) {
                    // Reached once the incremented index is past the exercise; the host activity
                    // takes over from here.
                    wordGameListener.onNextGame();
                }
            } else {
                // State 2 loads the next word and plays its audio straight away.
                updateCurrentWord(2);
            }
        } else {
            updateCurrentWord(0);
        }
    }

    /**
     * Sizes the picture as a square of screen width minus a fixed inset, 180dp on tablets and 80dp
     * on phones. For example, a 1080px-wide phone at density 3 gives 1080 - 240 = 840px per side.
     * Tablets also widen the margins of the listen button.
     */
    private void setView() {
        int margin_10 = DeviceUtil.dpToPx(getContext(), 10f);
        int imageW_H;
        if (DeviceUtil.isTablet(getContext())) {
            imageW_H = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dpToPx(getContext(), 180f);
            ((RelativeLayout.LayoutParams) listenImg.getLayoutParams()).setMargins(margin_10 * 5, margin_10 * 5, margin_10 * 5, margin_10 * 5);
        } else {
            imageW_H = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dpToPx(getContext(), 80f);
        }
        int listH = DeviceUtil.getScreenHeight(getContext()) * 500 / 768;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageW_H, imageW_H);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(margin_10 * 4, margin_10 * 1, margin_10 * 4, margin_10 * 0);
        wordImg.setPadding(margin_10 * 3, margin_10 * 3, margin_10 * 3, margin_10 * 3);
        wordImg.setLayoutParams(layoutParams);
    }

    /**
     * The picture loads asynchronously with rounded 20dp corners and a placeholder frame. If no
     * image of the requested type exists, the previous word's picture stays on screen.
     */
    private void setWordImg() {
        if (currentWord == null) {
            return;
        }
        Image image = WordUtils.getImageByType(currentWord.getImages(), 2);
        if (image != null) {
            // The cast assumes the fragment is attached to an Activity; getContext() is not
            // null-checked here.
            ImageLoader2.loadRounded((Activity) getContext(),
                    wordImg, image.getImageUrl(), R.drawable.frame_cccccc_20_radius, DeviceUtil.dpToPx(getContext(), 20f));
        }
    }

    /**
     * A dialog that is already showing is reused rather than stacked, and nothing is shown while
     * the activity is finishing.
     */
    private void showRewardDialog() {
        if (resultDialog != null && resultDialog.isShowing()) {
            return;
        }
        if (getBaseActivity().isFinishing()) {
            return;
        }
        resultDialog = new RewardDialog(getBaseActivity());
        resultDialog.setOneShot(false);
        resultDialog.setImageResource(R.drawable.answer_right_animalist).show();
        //自动消失
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                nextWord();
            }
        });

    }

    /**
     * Requires the listen button's drawable to be an AnimationDrawable, otherwise the cast throws.
     */
    private void startAnimation() {
        if (listenImg == null) {
            return;
        }
        animationDrawable = (AnimationDrawable) listenImg.getDrawable();
        animationDrawable.start();
    }

    private void stopAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Resets to the first frame so the stopped speaker icon does not freeze mid-animation.
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * needPlayState 1 plays the local prompt tone, 2 plays the word audio, and any other value,
     * such as 0 from nextWord, plays nothing.
     */
    private void updateCurrentWord(int needPlayState) {
        LogUtil2.debug(TAG, "WordImageGameFragment->updateCurrentWord()  needPlayState=" + needPlayState);
        currentSelectErrorCount = 0;
        currentWord = WordUtils.getCurrentWord(exerciseInfoBean, currentWordIndex);
        setWordImg();
        if (currentWord != null) {
            // The answer grid is not filled here. The presenter answers later through
            // makeWordSuccess, so the previous options stay visible until then.
            getPresenter().loadRandWord(currentWord.getWord(), 3, exerciseInfoBean.getCourseId(), exerciseInfoBean.getLessonId());
            // Called on every load, including a reload of the same word. A correct pick passes the
            // arguments the other way round, (1, 0).
            WordUtils.accumulateRightRate(0, 1);
        }
        switch (needPlayState) {
            case 1:
                startLocalPlay();
                break;
            case 2:
                startPlay();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        currentWordIndex = 0;
        // The first word starts with the prompt tone. Its playFinish(0) then triggers startPlay,
        // so the word audio follows the prompt.
        updateCurrentWord(1);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        rl_read_title = (ViewGroup) view.findViewById(R.id.rl_read_title);
        rl_read_title.setBackgroundColor(getContext().getResources().getColor(R.color.color_21ffd84c));
        backImg = (ImageView) view.findViewById(R.id.iv_back);
        titleTv = (TextView) view.findViewById(R.id.tv_title_name);
        titleTv.setText("识字大闯关");
        backImg.setOnClickListener(this);
        rlLayout = (ViewGroup) view.findViewById(R.id.rlLayout);
        wordImg = (ImageView) view.findViewById(R.id.iv_word);
        listenImg = (ImageView) view.findViewById(R.id.iv_listen);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        listenImg.setOnClickListener(this);
        wordImageAnswerAdapter = new WordImageAnswerAdapter();
        recyclerView.setAdapter(wordImageAnswerAdapter);
        // Two answer columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        wordImageAnswerAdapter.setOnItemHolderClickListener(this);
        initOrientation();
    }

    @Override
    public void makeWordSuccess(List<WordImageAnswerBean> list) {
        // An empty or null result leaves the current options in place.
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(list);
        for (WordImageAnswerBean bean : mDatas) {
            // Each item carries the current orientation so the adapter can lay it out to match;
            // onConfigurationChanged keeps these values up to date on tablets.
            bean.setOrientation(getContext().getResources().getConfiguration().orientation);
        }
        if (wordImageAnswerAdapter != null) {
            wordImageAnswerAdapter.setData(mDatas);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Only the attaching activity is checked; a host that does not implement the interface
        // leaves the game silent.
        if (context instanceof IWordGameListener) {
            wordGameListener = (IWordGameListener) context;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
                LogUtil2.debug(TAG, "WordImageGameFragment->onClick() 重播 isPlaying=" + isPlaying);
                // Taps on the listen button while audio is playing are ignored instead of
                // restarting playback.
                if (isPlaying) {
                    return;
                }
                startPlay();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dismiss listener is removed before dismissing so that nextWord does not run against
        // a destroyed view.
        if (resultDialog != null) {
            resultDialog.setOnDismissListener(null);
            resultDialog.stopAnimation();
            resultDialog.dismiss();
            resultDialog = null;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Phones ignore orientation changes entirely, because their layout was fixed once by
        // initOrientation.
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.applyConfiguration(newConfig);
        }
        for (WordImageAnswerBean bean : mDatas) {
            bean.setOrientation(newConfig.orientation);
        }
        wordImageAnswerAdapter.notifyDataSetChanged();
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT: the grid sits below the picture and
        // matches its left and right edges.
        if (newConfig.orientation == 1) {
            rl_read_title.getLayoutParams().height = DeviceUtil.dpToPx(getContext(), 44f);
            backImg.setImageResource(R.drawable.icon_default_back);
            ((RelativeLayout.LayoutParams) backImg.getLayoutParams()).setMargins(DeviceUtil.dpToPx(getContext(), 20f), 0, 0, 0);
            int margin_10 = DeviceUtil.dpToPx(getContext(), 10f);
            setView();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_word);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_word);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_word);
            layoutParams.setMargins(0, margin_10 * 2, 0, 0);
            recyclerView.setLayoutParams(layoutParams);
        } else {
            rl_read_title.getLayoutParams().height = DeviceUtil.dpToPx(getContext(), 84f);
            backImg.setImageResource(R.mipmap.icon_default_back_white);
            ((RelativeLayout.LayoutParams) backImg.getLayoutParams()).setMargins(DeviceUtil.dpToPx(getContext(), 40f), 0, 0, 0);
            int margin_10 = DeviceUtil.dpToPx(getContext(), 10f);
            // In landscape the picture is sized from screen height instead, for example 1536 * 500
            // / 768 = 1000px, and the grid is placed to its right.
            int listH = DeviceUtil.getScreenHeight(getContext()) * 500 / 768;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(listH, listH);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(margin_10 * 4, margin_10 * 0, margin_10 * 4, 0);
            wordImg.setPadding(margin_10 * 3, margin_10 * 3, margin_10 * 3, margin_10 * 3);
            wordImg.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_word);
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams2.setMargins(0, 0, margin_10 * 4, 0);
            recyclerView.setLayoutParams(layoutParams2);
            ((RelativeLayout.LayoutParams) listenImg.getLayoutParams()).setMargins(margin_10 * 5, margin_10 * 5, margin_10 * 5, margin_10 * 5);
        }
    }

    @Override
    public void playFinish(int playType) {
        LogUtil2.debug(TAG, "WordImageGameFragment->playFinish()  playType=" + playType);
        // Code 3 matches the one passed with the correct-answer tone in onItemClick. Dismissing
        // the dialog here also fires its dismiss listener, which calls nextWord.
        if (playType == 3) {
            if (resultDialog != null) {
                resultDialog.stopAnimation();
                resultDialog.dismiss();
                resultDialog = null;
            }
        } else if (playType == 1) {
            stopAnimation();
        } else if (playType == 0) {
            startPlay();
        }
    }


    /**
     * 播放本地提示音
     */
    public void startLocalPlay() {
        // The speaker animation starts only when a listener exists to play the tone.
        if (wordGameListener != null) {
            wordGameListener.playLocal(R.raw.childer_please_find, 0);
            startAnimation();
        }
    }

    /**
     * 播放单词
     */
    public void startPlay() {
        if (wordGameListener != null) {
            String audioUrl = getAudioUrl();
            // With no audio URL, neither playback nor the animation starts.
            if (TextUtils.isEmpty(audioUrl)) {
                return;
            }
            wordGameListener.play(audioUrl);
            startAnimation();
        }
    }

    @Override
    protected WordImageGamePresenter initPresenter() {
        return new WordImageGamePresenter();
    }

    @Override
    public void onItemClick(BaseViewHolder holder, WordImageAnswerBean bean, View clickView, int position) {
        if (bean == null) {
            return;
        }
        if (currentWord == null) {
            return;
        }
        String word = currentWord.getWord();
        if (word == null) {
            return;
        }
        // A tap interrupts any audio still playing, such as the word or the prompt, before the
        // answer tone starts.
        if (wordGameListener != null && wordGameListener.isPlaying()) {
            wordGameListener.pausePlay();
            stopAnimation();
        }
        if (currentItemBean != null) {
            // Clears the previous tap's mark so that only the latest choice is highlighted.
            currentItemBean.setStatus(0);
        }
        // Compares the tapped option's text with the current word exactly, including case.
        if (word.equals(bean.getWord())) {
            //选择正确
            bean.setStatus(1);
            // Only the dialog's dismissal advances the game, so a correct pick does not load the
            // next word immediately.
            showRewardDialog();
            if (wordGameListener != null) {
                wordGameListener.playLocal(R.raw.correct_great, 3);
            }
            WordUtils.accumulateRightRate(1, 0);
        } else {
            bean.setStatus(2);
            if (wordGameListener != null) {
                wordGameListener.playLocal(PromptToneUtils.getWordSelectErrorAudio(), 4);
            }
            // Wrong picks only count up here; nextWord passes the count to isShowNextWord.
            currentSelectErrorCount += 1;

        }
        currentItemBean = bean;
        // The whole grid is redrawn so the previously marked item also loses its mark.
        wordImageAnswerAdapter.notifyDataSetChanged();
    }


    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_word_image_game;
    }

}

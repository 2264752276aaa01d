/*
 * Shows one word with its pinyin, has the child read it aloud, scores the reading with a speech
 * recognizer and shows a reward dialog before moving on. The flow is driven by action codes passed
 * back into playFinish: a prompt clip tagged 0 leads to the word's audio, and action 1 reveals the
 * record button and asks for microphone permission. A recognition run arms a 6-second stop timer,
 * and its result goes through recordComplete, which shows the dialog and plays a feedback clip
 * tagged 3 or 4. When that clip finishes the dialog is closed, and its dismiss listener either
 * moves to the next page or allows one retry.
 */
package com.calmetia.readstudy.main.course.fragment;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import permission.runtime.core.PermissionCallback;
import permission.runtime.core.PermissionRequester;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.bean.AppStateEvent;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Audio;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskContent;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.main.course.inter.IWordRecognizeListener;
import com.calmetia.readstudy.main.course.utils.WordUtils;
import com.calmetia.readstudy.main.course.utils.speech.SingSoundRecognizerHelper;
import com.calmetia.readstudy.main.course.utils.speech.SpeechResultParser;
import com.calmetia.readstudy.main.course.utils.speech.bean.SentenceItem;
import com.calmetia.readstudy.main.dialog.RewardDialog;
import com.calmetia.readstudy.permission.PermissionDialogs;
import com.calmetia.readstudy.utils.EventBusUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 看词读词页面
 */
public class WordReadFragment extends WordBaseFragment implements IHandlerMessage, View.OnClickListener, SingSoundRecognizerHelper.RecognizeListener {

    private static final String TAG = "AiStudyLog";
    private RelativeLayout wordLayout;
    private TextView spellTv;
    private TextView wordTv;
    private ImageView recordImg;
    private ImageView leftRecordGif;
    private ImageView rightRecordGif;

    private IWordRecognizeListener wordRecognizeListener;
    private TaskItemBean taskItemBean;
    private Word word;


    //语音录音引擎
    private SingSoundRecognizerHelper mSpeechRecognizer;
    /**
     * Set true in onBegin and cleared by onRecordStop and stopRecognize; onClick uses it to choose
     * between stopping and starting, and handlerCallback uses it to decide whether the timeout
     * still needs to stop anything.
     */
    private boolean isRecognizing = false;

    /**
     * Caches a granted RECORD_AUDIO result so later taps skip the request; it only becomes true in
     * onGranted, after a direct recheck.
     */
    private boolean hasPermission = false;
    /**
     * The same mode string goes to the recognizer constructor, to every startRecognize call and to
     * SpeechResultParser, so results are parsed in the mode they were recorded in.
     */
    private String speechStyle = "cn.sent.score";

    /**
     * Keeps its value between attempts; onGetResults only overwrites it when the parsed result has
     * at least one word entry.
     */
    private int readScore = 0;
    /**
     * Counts failures already retried; it is incremented only in the first-failure branch of the
     * dismiss listener, so it stays 0 or 1.
     */
    private int errorCount = 0;


    /**
     * Delivers WHAT_WAIT_RECORD back to handlerCallback; it is created in initView before the
     * recognizer can call onBegin, which posts to it.
     */
    private WeakHandler commonHandler;
    public static final int WHAT_WAIT_RECORD = 1001;
    /**
     * Current reward dialog; playFinish with action 3 or 4 dismisses it and sets it back to null.
     */
    private RewardDialog resultDialog;
    /**
     * Updated from AppStateEvent; while false, recordComplete shows no dialog and plays no
     * feedback.
     */
    private boolean isAppForeground = true;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_word_read;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        EventBusUtils.register(this);
        commonHandler = new WeakHandler(this);
        wordLayout = contentView.findViewById(R.id.rl_word);
        spellTv = contentView.findViewById(R.id.tv_spell);
        wordTv = contentView.findViewById(R.id.tv_word);
        recordImg = contentView.findViewById(R.id.iv_record);
        leftRecordGif = contentView.findViewById(R.id.iv_record_left_gif);
        rightRecordGif = contentView.findViewById(R.id.iv_record_right_gif);

        recordImg.setOnClickListener(this);
        ImageLoader2.loadResourceIntoView(getActivity(), leftRecordGif, R.drawable.icon_record_new_gif);
        ImageLoader2.loadResourceIntoView(getActivity(), rightRecordGif, R.drawable.icon_record_new_gif);

        // The recognizer is created and initialized once per view and released in onDestroyView.
        mSpeechRecognizer = new SingSoundRecognizerHelper(getContext(), speechStyle, this);
        mSpeechRecognizer.initRecognize();
        initOrientation();
    }

    /**
     * Phones get the fixed setView sizing once; tablets go through onConfigurationChanged with the
     * current configuration, so the first layout matches what a later rotation would produce.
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

    @Override
    public void initData() {
        super.initData();
        if (taskItemBean == null) {
            return;
        }
        TaskContent taskContent = taskItemBean.getTaskContent();
        if (taskContent == null) {
            return;
        }
        List<Word> words = taskContent.getWords();
        if (CollectionUtils.isListEmpty(words)) {
            return;
        }

        word = words.get(0);
        if (word == null) {
            return;
        }
        spellTv.setText(word.getPinyin());
        wordTv.setText(word.getWord());
    }

    @Override
    public void initPlayData() {
        super.initPlayData();
        startLocalPlay();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof IWordRecognizeListener) {
            wordRecognizeListener = (IWordRecognizeListener) context;
        }
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_record) {
            if (wordRecognizeListener != null && wordRecognizeListener.isPlaying()) {
                return;
            }

            commonHandler.removeMessages(WHAT_WAIT_RECORD);
            LogUtil2.debug(TAG, "WordReadFragment->onClick() isRecognizing=" + isRecognizing);

            if (isRecognizing) {
                stopRecognize();
            } else {
                checkPermission();
            }
        }
    }


    /**
     * With the permission cached, recording starts at once; otherwise RECORD_AUDIO is requested
     * and both callbacks return early if the view is already destroyed.
     */
    private void checkPermission() {
        LogUtil2.debug(TAG, "WordReadFragment->checkPermission()  hasPermission=" + hasPermission);

        if (hasPermission) {
            startListen();
        } else {
            PermissionRequester.request(new ValueHolder<>(getActivity()), new PermissionCallback<List<String>>() {

                @Override
                public void onDenied(List<String> data) {
                    if (isViewDestroyed()) {
                        return;
                    }
                    LogUtil2.debug(TAG, "WordReadFragment->checkPermission()&onDenied()  hasPermission=" + hasPermission);

                    if (hasPermission) {
                        return;
                    }
                    boolean hasAlwaysDeniedPermission = PermissionRequester.hasAlwaysDeniedPermission(getActivity(), data);
                    LogUtil2.debug(TAG, "WordReadFragment->checkPermission()&onDenied()  hasAlwaysDeniedPermission=" + hasAlwaysDeniedPermission);
                    hasPermission = false;
                    if (hasAlwaysDeniedPermission) {
                        PermissionDialogs.showPermissionDialog(getActivity(), data.get(0), false);
                    }
                }

                @Override
                public void onGranted(List<String> data) {
                    if (isViewDestroyed()) {
                        return;
                    }
                    LogUtil2.debug(TAG, "WordReadFragment->checkPermission()&onGranted() 1");

                    boolean hasPermission = PermissionRequester.hasPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
                    if (!hasPermission) {
                        ToastUtils.showShortText("请打开麦克风录音权限");
                        return;
                    }
                    LogUtil2.debug(TAG, "WordReadFragment->checkPermission()&onGranted() 2");

                    LogUtil2.debug(TAG, "WordReadFragment->checkPermission()&onGranted() 3");
                    WordReadFragment.this.hasPermission = true;
                    startListen();
                }
            }, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * The word text is the reference the recognizer scores against; the button switches to its
     * recording state right away, before onBegin arrives.
     */
    private void startListen() {
        if (mSpeechRecognizer != null) {
            String trimWord = word != null ? word.getWord() : "";
            mSpeechRecognizer.startRecognize(trimWord, speechStyle);
            updateBottomRecord(true);
        }
    }

    @Override
    public void onBegin() {
        isRecognizing = true;
        commonHandler.sendEmptyMessageDelayed(WHAT_WAIT_RECORD, 6000);
    }

    @Override
    public void onGetResults(String json) {

    }

    @Override
    public void onGetResults(JSONObject resultJson) {
        SentenceItem sentenceItem = SpeechResultParser.parseSpeechResult(resultJson, speechStyle);
        LogUtil2.debug(TAG, "WordReadFragment->onGetResults()  sentenceItem=" + sentenceItem);

        if (sentenceItem != null && !CollectionUtils.isListEmpty(sentenceItem.getWordCodeResultList())) {
            // The score comes from the first word entry only.
            readScore = sentenceItem.getWordCodeResultList().get(0).score;
        }
        recordComplete();
    }

    @Override
    public void onPartialResults(String result) {
    }

    @Override
    public void onRecordStop() {
        isRecognizing = false;
        updateBottomRecord(false);
    }

    @Override
    public void onPlayCompleted() {
    }

    @Override
    public void onError(int error) {
        LogUtil2.debug(TAG, "WordReadFragment->onError()  errorCode=" + error);

        updateBottomRecord(false);
        stopRecognize();
    }

    @Override
    public void stopSingEngineSuccess() {

    }

    /**
     * True swaps in the stop icon and shows both animated indicators; false restores the record
     * icon and hides them.
     */
    public void updateBottomRecord(boolean isRecording) {
        LogUtil2.debug(TAG, "WordReadFragment->updateBottomRecord() isRecording=" + isRecording);
        if (isRecording) {
            recordImg.setImageResource(R.drawable.icon_reocrd_stop);
            leftRecordGif.setVisibility(View.VISIBLE);
            rightRecordGif.setVisibility(View.VISIBLE);
        } else {
            recordImg.setImageResource(R.drawable.icon_study_record);
            leftRecordGif.setVisibility(View.GONE);
            rightRecordGif.setVisibility(View.GONE);
        }
    }


    /**
     * The box height is width * 390 / 345. For example, a 1080 px phone at density 3 loses 150 px
     * for the 50 dp margin, giving 930 px and a height of 930 * 390 / 345 = 1051. The tablet
     * branch is reached from onConfigurationChanged in portrait and also centres the word.
     */
    private void setView() {
        if (DeviceUtil.isTablet(getContext())) {
            wordTv.setTextSize(COMPLEX_UNIT_DIP, 420);
            int width = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dpToPx(getContext(), 100);
            wordLayout.getLayoutParams().height = width * 390 / 345;
            wordLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            wordTv.setLayoutParams(layoutParams);
        } else {
            wordTv.setTextSize(COMPLEX_UNIT_DIP, 250);
            int width = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dpToPx(getContext(), 50);
            wordLayout.getLayoutParams().height = width * 390 / 345;
            wordLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.applyConfiguration(newConfig);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setView();
            spellTv.setTextSize(COMPLEX_UNIT_DIP, 36);
        } else {
            // Screens up to 1920 px high use height * 460 / 1200, so 1200 px gives 460 px. Taller
            // screens use height * 400 / 768, so 2560 px gives 1333 px.
            if (DeviceUtil.getScreenHeight(getContext()) <= 1920) {
                int width = DeviceUtil.getScreenHeight(getContext()) * 460 / 1200;
                wordLayout.getLayoutParams().width = width;
                wordLayout.getLayoutParams().height = width;

                spellTv.setTextSize(COMPLEX_UNIT_DIP, 40);
                wordTv.setTextSize(COMPLEX_UNIT_DIP, 120);
            } else {
                int width = DeviceUtil.getScreenHeight(getContext()) * 400 / 768;
                wordLayout.getLayoutParams().width = width;
                wordLayout.getLayoutParams().height = width;

                spellTv.setTextSize(COMPLEX_UNIT_DIP, 50);
                wordTv.setTextSize(COMPLEX_UNIT_DIP, 300);
            }
            // In landscape the word sits below the pinyin and is centred in the box.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_spell);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            wordTv.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void playFinish(int action) {
        super.playFinish(action);
        LogUtil2.debug(TAG, "WordReadFragment->playFinish() playType=" + action);

        if (action == 0) {
            startPlay();
        } else if (action == 3 || action == 4) {
            if (resultDialog != null) {
                resultDialog.stopAnimation();
                resultDialog.dismiss();
                resultDialog = null;
            }
        } else if (action == 1) {
            recordImg.setVisibility(View.VISIBLE);
            checkPermission();
        }
    }

    //跟读状态
    public void startLocalPlay() {
        // Tags the prompt with action 0, which playFinish answers by playing the word audio.
        if (wordRecognizeListener != null) {
            wordRecognizeListener.playLocal(R.raw.children_read_with_me, 0);
        }
    }

    //播放单词音频
    public void startPlay() {
        if (wordRecognizeListener != null) {
            wordRecognizeListener.play(getAudioUrl());
        }
    }


    /**
     * Picks the audio of type 1 from the word's list and returns an empty string when the word or
     * that audio is missing.
     */
    private String getAudioUrl() {
        if (word == null) {
            return "";
        }
        Audio audio = WordUtils.getAudioByType(word.getAudios(), 1);
        if (audio == null) {
            return "";
        }
        return audio.getAudioUrl();
    }

    @Override
    public void handlerCallback(Message msg) {
        if (msg.what == WHAT_WAIT_RECORD) {
            //6秒后停止录音，如果已经停止，则跳过
            LogUtil2.debug(TAG, "WordReadFragment->handlerCallback()  isRecognizing=" + isRecognizing);
            if (isRecognizing) {
                stopRecognize();
            }
        }
    }

    /**
     * A score of 45 or more passes, so 45 passes and 44 fails. A pass plays the clip tagged 3 and
     * a fail the clip tagged 4; in the background both the dialog and the clip are skipped.
     */
    public void recordComplete() {
        LogUtil2.debug(TAG, "WordReadFragment->recordComplete()  isAppForeground=" + isAppForeground + " readScore=" + readScore);

        if (!isAppForeground) {
            return;
        }

        if (readScore >= 45) {
            showRewardDialog(true);
            if (wordRecognizeListener != null) {
                wordRecognizeListener.playLocal(R.raw.correct_great, 3);
            }
        } else {
            showRewardDialog(false);
            if (wordRecognizeListener != null) {
                wordRecognizeListener.playLocal(R.raw.keep_on_fighting, 4);
            }
        }
    }

    /**
     * Clears the flag right away instead of waiting for onRecordStop, so a tap right after this
     * starts a new recording.
     */
    public void stopRecognize() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopRecording();
        }
        isRecognizing = false;
    }

    /**
     * Does nothing if a dialog is already showing or the activity is finishing. The pass animation
     * loops (one-shot off) and the fail animation plays once.
     */
    private void showRewardDialog(final boolean isPass) {
        LogUtil2.debug(TAG, "WordReadFragment->showRewardDialog()  isPass=" + isPass + " errorCount=" + errorCount);

        if (resultDialog != null && resultDialog.isShowing()) {
            return;
        }
        if (getBaseActivity().isFinishing()) {
            return;
        }

        resultDialog = new RewardDialog(getBaseActivity());
        if (isPass) {
            resultDialog.setOneShot(false);
            resultDialog
                    .setImageResource(R.drawable.answer_right_animalist)
                    .show();

        } else {
            resultDialog.setOneShot(true);
            resultDialog
                    .setImageResource(R.drawable.answer_error_animalist)
                    .show();
        }

        // A pass moves on with getScore(errorCount): 20 on the first try, 10 after one retry. A
        // first fail hides the record button, replays the prompt and sets errorCount to 1. A
        // second fail moves on with getScore(2), which is 0.
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isPass) {
                    if (wordRecognizeListener != null) {
                        wordRecognizeListener.switchNextPage(getScore(errorCount));
                    }
                } else {
                    if (errorCount == 0) {
                        recordImg.setVisibility(View.INVISIBLE);
                        startLocalPlay();
                        errorCount++;
                    } else {
                        if (wordRecognizeListener != null) {
                            wordRecognizeListener.switchNextPage(getScore(errorCount + 1));
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps retries to points: 0 or less gives 20, 1 gives 10, and 2 or more gives 0.
     */
    private int getScore(int errorCount) {
        int result = 0;
        if (errorCount <= 0) {
            result = 20;
        } else if (errorCount <= 1) {
            result = 10;
        }
        LogUtil2.debug(TAG, "WordReadFragment->getScore()  errorCount=" + errorCount + " result=" + result);
        return result;
    }

    /**
     * Stores the task on the instance, where initData and getTaskItemBean read it.
     */
    public static WordReadFragment newInstance(TaskItemBean taskItemBean) {
        WordReadFragment fragment = new WordReadFragment();
        fragment.taskItemBean = taskItemBean;
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopRecognize();
            mSpeechRecognizer = null;
        }
    }

    @Override
    public TaskItemBean getTaskItemBean() {
        return taskItemBean;
    }


    @Subscribe
    public void onAppStateEvent(AppStateEvent appStateEvent) {
        LogUtil2.debug("AiStudyLog", "WordReadFragment->onAppStateEvent()  event=" + appStateEvent);
        if (appStateEvent == null) {
            return;
        }

        if (appStateEvent.getState() == 1) {
            isAppForeground = true;
        } else if (appStateEvent.getState() == 2) {
            isAppForeground = false;
            stopRecognize();
        }
    }
}

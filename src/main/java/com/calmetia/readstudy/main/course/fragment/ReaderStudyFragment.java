/*
 * Drives a page-by-page read-aloud exercise. It loads the exercise from the in-memory params
 * cache, shows each task item's picture and text, plays a guide tone and then the page's reference
 * audio while highlighting the text by playback position, then records the learner through a
 * speech scorer, shows a reward dialog and reports the score. One VoicePlayerHelper plays every
 * sound, so the flags isGuidePlaying, isAudioPlaying and isRecordPlaying decide what the single
 * onPlayEnd callback means. indexPos selects the page, keys the per-page recording paths and
 * drives the progress bar. updateDataView reads exerciseInfoBean and views that initView assigns,
 * so initView has to run before initData.
 */
package com.calmetia.readstudy.main.course.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import permission.request.core.PermissionCallback;
import permission.request.core.PermissionManager;

import com.alibaba.fastjson.JSON;
import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.ui.uibase.base.BaseFragment;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.analytics.course.CourseStatusAnalytics;
import com.calmetia.readstudy.course.presenter.CourseStudyPresenter;
import com.calmetia.readstudy.main.bean.AppStateEvent;
import com.calmetia.readstudy.main.course.activity.ReaderStudyFinishActivity;
import com.calmetia.readstudy.main.course.activity.StudyStartActivity;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.ReportCommonBean;
import com.calmetia.readstudy.main.course.bean.ReportExtraBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Audio;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskContent;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TextPos;
import com.calmetia.readstudy.main.course.contract.CourseStudyContract;
import com.calmetia.readstudy.main.course.manager.ScoreReportManager;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.main.course.utils.PromptToneUtils;
import com.calmetia.readstudy.main.course.utils.ReadDataUtils;
import com.calmetia.readstudy.main.course.utils.VoicePlayerHelper;
import com.calmetia.readstudy.main.course.utils.speech.SingSoundRecognizerHelper;
import com.calmetia.readstudy.main.course.utils.speech.SpeechResultParser;
import com.calmetia.readstudy.main.course.utils.speech.bean.SentenceItem;
import com.calmetia.readstudy.main.course.view.ReadTextView;
import com.calmetia.readstudy.main.dialog.RecordVoiceDialog;
import com.calmetia.readstudy.main.dialog.RewardDialog;
import com.calmetia.readstudy.permission.PermissionDialogs;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.utils.EventBusUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import print.OnTextToSpeechInitListener;

/**
 * Acts as the listener for its own clicks, the recognizer, the record dialog's end event and the
 * player, and receives WeakHandler messages in handlerCallback.
 */
public class ReaderStudyFragment extends BaseFragment<CourseStudyPresenter> implements CourseStudyContract.IView, View.OnClickListener, SingSoundRecognizerHelper.RecognizeListener, RecordVoiceDialog.RecordEndListener, OnTextToSpeechInitListener, IHandlerMessage {

    private static final String TAG = "ReaderStudyFragment";

    /**
     * Plays the guide tone, the reference audio, the learner's recordings and the reward tones in
     * turn. It is released and set to null in finishRecognize, which is why later uses check it
     * for null.
     */
    private VoicePlayerHelper playerHelper;

    private ProgressBar progressBar;

    private ImageView ivCoverImage;

    private TextView tvPbPercent;

    private ImageView ivListen;

    private ImageView ivRecord;

    private ReadTextView tvContent;

    private ImageView ivNext;

    /**
     * Holds the listen icon's drawable, captured in startRecordAnimation, so that
     * stopRecordAnimation can stop it and reset it to its first frame.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Holds the text positions of the current page. They are handed to tvContent and merged with
     * the per-word scoring codes in onGetResults.
     */
    private List<TextPos> textPosList;

    /**
     * Holds the text of the current page. It is the reference text passed to the recognizer and to
     * fillReadStats. If a page has no text object, the previous page's value stays.
     */
    private String content;

    //测评类型
    private String speechStyle = "cn.sent.score";

    /**
     * Created in initView with speechStyle. The same style must be passed again in startListen and
     * to the result parser.
     */
    private SingSoundRecognizerHelper mSpeechRecognizer;

    /**
     * True from onBegin until onRecordStop or stopRecognize. It turns the record button into a
     * stop button and blocks playback of recordings.
     */
    private boolean isRecognizing = false;

    /**
     * Recreated on every onBegin. Its recorded time decides in onRecordStop whether a recording
     * was too short.
     */
    private RecordVoiceDialog recordVoiceDialog;

    private TextView tvRecord;

    //当前在第几页
    private int indexPos;

    /**
     * Number of task items. It stays 0 when the cache holds no exercise, and then
     * setTopProgressBar does nothing.
     */
    private int totalSize;

    /**
     * Remembers a grant, so that later record taps go straight to startListen without asking
     * again.
     */
    boolean hasPermission = false;

    public static final String logTAG = "Reader_recognize_Voice";

    /**
     * Filled in initTopBar from the params cache under the key "exercise_info".
     */
    private ExerciseInfoBean exerciseInfoBean;

    /**
     * Dispatches to handlerCallback. It runs the highlight polling loop and the delayed start of
     * the reference audio.
     */
    private WeakHandler commonHandler;

    private ImageView ivRerun;

    private ReportCommonBean reportCommonBean;

    private ImageView backImg;

    private ViewGroup rl_read_title;

    private ViewGroup rootContent;
    private RewardDialog rewardDialog;

    /**
     * 停止测评
     */
    private boolean isStopRecognize;

    /**
     * Task item at indexPos. updateDataView, onGetResults and reportTask attach scores to it or
     * read it.
     */
    private TaskItemBean curTaskItem;

    /**
     * Set while the reference audio plays. onPlayEnd uses it to enable recording and to end the
     * highlight loop.
     */
    private boolean isAudioPlaying;

    /**
     * Set while a learner recording plays. onPlayEnd and stopRecordContent use it to stop the
     * listen icon animation.
     */
    private boolean isRecordPlaying;

    private ImageView leftRecordGif;

    private ImageView rightRecordGif;

    /**
     * onPause 时是否暂停了正在进行的播放
     */
    private boolean isPausePlaying;

    private RelativeLayout imageLayout;

    private ImageView recordBgIv;

    private LinearLayout bottomLayout;

    private ImageView ivAudio;

    /**
     * Delay in milliseconds between highlight updates, so about 20 updates per second while the
     * reference audio plays.
     */
    public static final int UPDATE_TIME = 50;

    /**
     * The what code of the self-rescheduling highlight message. Removing it from commonHandler
     * ends the loop.
     */
    public static final int UPDATE_PLAY_POSITION = 1001;

    /**
     * Updated from AppStateEvent. While it is false, a finished scoring produces no reward dialog
     * or tone, but the score is still reported.
     */
    private boolean isAppForeground = true;

    /**
     * 正在播放引导音
     */
    private boolean isGuidePlaying;

    /**
     * 录音引导动画
     */
    private Animation guideAnimation;

    /**
     * 记录用户在每一页的录音地址
     */
    private Map<Integer, String> recordPathMap = new HashMap<>();

    /**
     * 开始学习时间
     */
    private long startLearnTime;

    /**
     * Keeps the report bean in a plain field rather than in fragment arguments. reportTask copes
     * with a null bean by leaving the ids unset and using an empty task id.
     */
    public static ReaderStudyFragment newInstance(final ReportCommonBean reportCommonBean) {
        ReaderStudyFragment fragment = new ReaderStudyFragment();
        fragment.reportCommonBean = reportCommonBean;
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_study_reader;
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.topbar_study;
    }

    @Override
    protected CourseStudyPresenter initPresenter() {
        return new CourseStudyPresenter();
    }

    /**
     * Shows page 0 with the guide tone, then turns the saved extraData of every item into
     * SentenceItem scores, then starts timing the first page. initExtraData writes page 0's scores
     * again, with the same values updateDataView just set.
     */
    @Override
    public void initData() {
        updateDataView(true);

        initExtraData();

        // Marks the start of study on the first page. reportTask turns the elapsed time into
        // learnTimes, and clickNext resets it for each new page.
        startLearnTime = System.currentTimeMillis();
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so that onAppStateEvent receives app
        // state changes only while the view exists.
        EventBusUtils.register(this);
        rootContent = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        rootContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        initTopBar(view);
        ivListen = (ImageView) view.findViewById(R.id.iv_study_icon_listen);
        ivListen.setOnClickListener(this);

        ivCoverImage = (ImageView) view.findViewById(R.id.iv_study_cover_image);

        recordBgIv = (ImageView) view.findViewById(R.id.iv_record_background);

        ivRecord = (ImageView) view.findViewById(R.id.iv_study_icon_record);
        ivRecord.setOnClickListener(this);
        tvRecord = (TextView) view.findViewById(R.id.tv_record);
        ivNext = (ImageView) view.findViewById(R.id.iv_study_icon_next);
        ivNext.setOnClickListener(this);
        tvContent = (ReadTextView) view.findViewById(R.id.tv_content);
        ivRerun = (ImageView) view.findViewById(R.id.iv_rerun);
        rl_read_title = (ViewGroup) view.findViewById(R.id.rl_read_title);

        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        ivAudio = (ImageView) view.findViewById(R.id.ivAudio);
        ivAudio.setOnClickListener(this);

        ivRerun.setOnClickListener(this);

        leftRecordGif = (ImageView) view.findViewById(R.id.iv_record_left_gif);
        rightRecordGif = (ImageView) view.findViewById(R.id.iv_record_right_gif);
        ImageLoader2.loadResourceIntoView(getActivity(), leftRecordGif, R.drawable.icon_record_new_gif);
        ImageLoader2.loadResourceIntoView(getActivity(), rightRecordGif, R.drawable.icon_record_new_gif);

        imageLayout = (RelativeLayout) view.findViewById(R.id.fl_image);
        // Makes the picture area a square that fills the screen width minus 60dp. For example, a
        // 1080 px wide screen at density 3 gives 1080 − 180 = 900 px. On tablets, initOrientation
        // overrides this.
        int size = LocalDisplay.screenWidthPixels - DeviceUtil.dpToPx(getContext(), 60);
        imageLayout.getLayoutParams().width = size;
        imageLayout.getLayoutParams().height = size;

        // Passes this fragment as the recognizer's listener, so onBegin, onGetResults,
        // onRecordStop and onError drive the recording flow.
        mSpeechRecognizer = new SingSoundRecognizerHelper(getContext(), speechStyle, this);
        mSpeechRecognizer.initRecognize();

        playerHelper = new VoicePlayerHelper();
        // Registers this fragment as the player's listener. Its end-of-playback handling in
        // onPlayEnd chains the guide tone, the reference audio and recording together.
        playerHelper.init(getContext(), this);

        commonHandler = new WeakHandler(this);

        // Runs last because the orientation layout touches nearly every view found above.
        initOrientation();
    }

    /**
     * Starts recognition at once when a grant is cached. Otherwise it requests RECORD_AUDIO. Both
     * callbacks can arrive after the view is gone, so each returns early in that case.
     */
    private void checkPermission() {
        LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->checkPermission() hasPermission=" + hasPermission);
        if (hasPermission) {
            startListen();
            return;
        }
        PermissionManager.requestPermissions(new ValueHolder<>(getActivity()), new PermissionCallback<List<String>>() {
            @Override
            public void onDenied(List<String> permissions) {
                if (isViewDestroyed()) {
                    return;
                }

                LogUtil2.info("AiStudyLog", "ReaderStudyFragment->checkPermission()&onDenied() hasPermission=" + hasPermission);
                // A denial arriving after a grant was already cached is ignored, so it cannot
                // clear the flag.
                if (hasPermission) {
                    return;
                }
                // Only a permanent denial opens the settings dialog, shown for the first
                // permission in the list. A plain denial leaves the user to tap record again.
                boolean hasAlwaysDeniedPermission = PermissionManager.hasAlwaysDeniedPermission(getActivity(), permissions);
                hasPermission = false;
                LogUtil2.info("AiStudyLog", "ReaderStudyFragment->checkPermission()&onDenied() hasAlwaysDeniedPermission=" + hasAlwaysDeniedPermission);
                if (hasAlwaysDeniedPermission) {
                    PermissionDialogs.showPermissionDialog(getActivity(), permissions.get(0), false);
                }
            }

            @Override
            public void onGranted(List<String> permissions) {
                if (isViewDestroyed()) {
                    return;
                }

                LogUtil2.info("AiStudyLog", "ReaderStudyFragment->checkPermission()&onGranted() 1");
                // Checks RECORD_AUDIO again on grant before caching it, and shows a toast without
                // starting if it is still missing.
                boolean hasRecordAudioPermission = PermissionManager.isGranted(getActivity(), Manifest.permission.RECORD_AUDIO);
                if (!hasRecordAudioPermission) {
                    ToastUtils.showShortText("请打开麦克风录音权限");
                    return;
                }
                LogUtil2.info("AiStudyLog", "ReaderStudyFragment->checkPermission()&onGranted() 2");
                LogUtil2.info("AiStudyLog", "ReaderStudyFragment->checkPermission()&onGranted() 3");
                hasPermission = true;
                startListen();
            }
        }, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Reads the exercise from the cache and shows the initial progress. indexPos is still 0 here,
     * so the bar starts at "1/total".
     */
    private void initTopBar(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
        tvPbPercent = (TextView) view.findViewById(R.id.tv_pb_percent);
        backImg = (ImageView) view.findViewById(R.id.iv_back);
        backImg.setOnClickListener(this);
        exerciseInfoBean = (ExerciseInfoBean) AppParamsCache.getInstance().getParamsCacheManager().getFromMemoryOr("exercise_info", null);
        LogUtil.logDebug(TAG, "getBundleExtras:" + exerciseInfoBean);
        if (exerciseInfoBean != null && exerciseInfoBean.getTaskItems() != null) {
            totalSize = CollectionUtils.sizeOfList(exerciseInfoBean.getTaskItems());
            setTopProgressBar(totalSize, indexPos);
        }
    }

    /**
     * Converts the zero-based page index into a one-based progress. For example, totalSize 5 and
     * indexPos 2 give progress 3 and the text "3/5".
     */
    private void setTopProgressBar(int totalSize, int indexPos) {
        if (totalSize <= 0) {
            return;
        }
        progressBar.setProgress(indexPos + 1);
        progressBar.setMax(totalSize);
        tvPbPercent.setText((indexPos + 1) + "/" + totalSize);
    }

    @Override
    public void onClick(View v) {
        // The next and record buttons are debounced. Both the rerun and the audio buttons replay
        // the reference audio immediately. On tablets only one of those two is visible, depending
        // on orientation.
        switch (v.getId()) {
            case R.id.iv_back:
                if (getBaseActivity() instanceof StudyStartActivity) {
                    ((StudyStartActivity) getBaseActivity()).showBackDialog();
                }
                break;
            case R.id.iv_study_icon_next:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                clickNext();
                break;
            case R.id.iv_study_icon_listen:
                onPlaybackClicked();
                break;
            case R.id.iv_study_icon_record:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                stopGuideAnimation();
                startRecordVoice();
                break;
            case R.id.iv_rerun:
            case R.id.ivAudio:
                // Inside ivAnimation, the fast-click check only skips the button animation. The
                // audio on the next line still plays.
                ivAnimation();
                playAudioContent(false);
                break;
        }
    }

    /**
     * 音频按钮播放动画
     */
    private void ivAnimation() {
        // Loads a fresh AnimationDrawable on each tap, so the animation restarts from its first
        // frame. It is a local variable, separate from the animationDrawable field, so
        // stopRecordAnimation does not affect it.
        if (ClickUtils.isFastClick()) return;
        if (ivAudio.getVisibility() == View.GONE) return;

        ivAudio.clearAnimation();
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.read_audio_play_animalist);
        ivAudio.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    /**
     * Stops the player only when the guide tone is the current sound, so it never cuts off the
     * reference audio or a recording.
     */
    private void stopGuideAudio() {
        if (isGuidePlaying && playerHelper != null) {
            playerHelper.stopSpeaking();
            isGuidePlaying = false;
        }
    }

    /**
     * 获取当前页的音频地址
     */
    public String getAudioUrl(TaskItemBean taskItemBean) {
        // Returns an empty string as soon as the item, its content, its text or its audio list is
        // missing. Only the first Audio entry of the list is used.
        String audioUrl = "";
        if (taskItemBean == null) {
            return audioUrl;
        }

        TaskContent taskContent = taskItemBean.getTaskContent();
        if (taskContent == null) {
            return audioUrl;
        }

        if (taskContent.getText() == null) {
            return audioUrl;
        }

        List<Audio> audios = taskContent.getText().getAudios();
        if (CollectionUtils.isListEmpty(audios)) {
            return audioUrl;
        }
        Audio audio = audios.get(0);

        return audio.getAudioUrl();
    }

    /**
     * Stops all three kinds of playback before leaving the page. On the last page it opens the
     * finish screen. Otherwise it advances, loads the next page with delayed reference audio and
     * no guide tone, and restarts the study timer. The next button cannot be clicked while
     * recording, so recognition is not stopped here.
     */
    private void clickNext() {
        LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->clickNext()  ");
        stopRecordContent();
        stopAudioContent();
        stopGuideAudio();
        if (isLastPage()) {
            startStudyFinishActivity();
        } else {
            // The pre-increment updates indexPos before the progress bar reads it. For example,
            // indexPos 0 with 3 pages becomes 1 and shows "2/3".
            setTopProgressBar(totalSize, ++indexPos);
            updateDataView(false);

            //学习时间计算
            startLearnTime = System.currentTimeMillis();
        }
    }

    /**
     * With 3 pages, the last page is indexPos 2.
     */
    private boolean isLastPage() {
        return indexPos == totalSize - 1;
    }

    /**
     * Finishes the hosting activity after opening the finish screen, so going back does not return
     * to this exercise.
     */
    private void startStudyFinishActivity() {
        ReaderStudyFinishActivity.start(getBaseActivity(), exerciseInfoBean, reportCommonBean);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 更新显示数据
     */
    private void updateDataView(boolean isNeedFristPlayGuide) {
        // Leaves the previous page's state untouched when no item exists at indexPos.
        if (exerciseInfoBean == null || CollectionUtils.isListEmpty(exerciseInfoBean.getTaskItems())) {
            return;
        }
        curTaskItem = CollectionUtils.getOrNull(exerciseInfoBean.getTaskItems(), indexPos);
        if (curTaskItem == null) {
            return;
        }
        TaskContent taskContent = curTaskItem.getTaskContent();
        // Landscape shows the cover picture plain, while portrait loads it with 20 px rounded
        // corners over the framed placeholder. onConfigurationChanged repeats this choice on
        // rotation.
        if (taskContent.getImage() != null) {
            if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                ImageLoader2.loadWithDefaultCache((Activity) getContext(), ivCoverImage, taskContent.getImage().getImageUrl());
            } else {
                ImageLoader2.loadRounded((Activity) getContext(), ivCoverImage, taskContent.getImage().getImageUrl(), R.drawable.frame_cccccc_20_radius, 20);
            }
        }
        if (taskContent.getText() != null) {
            content = taskContent.getText().getContent();
            textPosList = taskContent.getTextPos();
            tvContent.setDatas(textPosList);
        }

        //更新按钮状态
        ReportExtraBean reportExtraBean = getReportExtraData();
        LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->updateDataView()  reportExtraData=" + JSON.toJSONString(reportExtraBean));
        boolean isRecord = reportExtraBean != null;
        String playPath = reportExtraBean != null ? reportExtraBean.getAudioUrl() : "";

        setBottomVisible(isRecord);

        setRecordClick(isRecord);
        tvRecord.setText(isRecord ? "再录一遍" : "点击开始录音");

        // Only the first page plays the guide tone. onPlayEnd then starts the reference audio 500
        // ms after the tone ends. Later pages start the reference audio directly after the same
        // delay.
        if (isNeedFristPlayGuide) {
            playGuideAudio();
        } else
            playAudioContent(true);

        //更新答案显示
        if (isRecord) {
            // Rebuilds the saved scores into a SentenceItem on the current item, with the same
            // field mapping as initExtraData.
            SentenceItem sentenceItem = new SentenceItem();
            sentenceItem.setIntegrity(reportExtraBean.getIntegrityValue());
            sentenceItem.setAccuracy(reportExtraBean.getAccuracyValue());
            sentenceItem.setFluency(reportExtraBean.getFluencyOverallValue());
            sentenceItem.setSpeed(reportExtraBean.getFluencySpeedValue());
            sentenceItem.setVolume(reportExtraBean.getVolumeValue());
            sentenceItem.setRightNum(reportExtraBean.getCorrectReadingsValue());
            sentenceItem.setTotalReadNum(reportExtraBean.getTotalReadingsValue());
            sentenceItem.setOverall(reportExtraBean.getOverallValue());
            curTaskItem.setSentenceItem(sentenceItem);
        }
    }

    /**
     * Parses the current item's extraData on every call. It returns null when there is no item or
     * nothing parses. New recordings from this session are tracked in recordPathMap, not here.
     */
    private ReportExtraBean getReportExtraData() {
        if (curTaskItem == null) {
            return null;
        }
        String extraDataStr = curTaskItem.getExtraData();
        return (ReportExtraBean) DataParserUtil.parseObject(extraDataStr, ReportExtraBean.class);
    }

    /**
     * 开启普通录音
     */
    private void startRecordVoice() {
        // Stops every playback before recording. It clears isStopRecognize, so a new result is
        // accepted again. The same button stops a running recognition, or otherwise goes through
        // the permission check into startListen.
        LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->startRecordVoice()  ");
        stopAudioContent();
        stopRecordContent();
        stopGuideAudio();
        isStopRecognize = false;
        if (isRecognizing) {
            stopRecognize();
        } else
            checkPermission();

    }

    /**
     * 当前页是否已经录过音
     */
    private boolean isAlreadyRecord() {
        // Counts a page as recorded if either this session stored a recording path for indexPos or
        // the item carries saved score data. TextUtils.isEmpty also treats a missing map entry
        // (null) as not recorded.
        ReportExtraBean extraBean = getReportExtraData();

        boolean hasExtraData = extraBean != null;

        String localRecordPath = recordPathMap != null ? recordPathMap.get(indexPos) : "";

        boolean isRecord = !TextUtils.isEmpty(localRecordPath);
        LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->isAlreadyRecord()  isRecord=" + isRecord + " hasExtraData=" + hasExtraData);

        return isRecord || hasExtraData;
    }

    /**
     * 设置底部回放、下一页按钮的显示状态
     *
     * @param visible
     */
    private void setBottomVisible(boolean visible) {
        // Shows or hides the playback and next buttons together. While recording, and on a page
        // not yet recorded, both are hidden.
        LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->setBottomVisible()  visible=" + visible);
        ivListen.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivNext.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the icon and clickability together, so the look of the button matches whether it
     * reacts.
     */
    private void setImageClick(boolean clickable, ImageView imageView, int resId) {
        imageView.setImageResource(resId);
        imageView.setClickable(clickable);
    }

    /**
     * 设置录音按钮状态
     *
     * @param clickable
     */
    private void setRecordClick(boolean clickable) {
        // A clickable button gets the normal record icon, a non-clickable one the alternate icon.
        LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->setRecordClick()  isClick=" + clickable);
        setImageClick(clickable, ivRecord, clickable ? R.drawable.icon_study_record : R.drawable.icon_study_record_enable);
    }

    /**
     * 设置录音面板状态
     */
    private void setRecordVoiceLayoutStatus(boolean isRecording) {
        // Picks the label from isAlreadyRecord, so a recorded page offers to record again. During
        // recording it hides the bottom buttons, shows the two side animations, shows the stop
        // icon and disables rerun, listen and next. After recording, the bottom buttons reappear
        // only if the page now counts as recorded.
        LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->setRecordVoiceLayoutStatus()  isRecording=" + isRecording);
        boolean isAlreadyRecord = isAlreadyRecord();
        if (isAlreadyRecord) {
            tvRecord.setText(isRecording ? "点击结束录音" : "再录一遍");
        } else {
            tvRecord.setText(isRecording ? "点击结束录音" : "点击开始录音");
        }

        if (isRecording) {
            setBottomVisible(false);
            leftRecordGif.setVisibility(View.VISIBLE);
            rightRecordGif.setVisibility(View.VISIBLE);
        } else {
            setBottomVisible(isAlreadyRecord());
            leftRecordGif.setVisibility(View.GONE);
            rightRecordGif.setVisibility(View.GONE);
        }

        int imgResId = isRecording ? R.drawable.icon_reocrd_stop : R.drawable.icon_study_record;
        ivRecord.setImageResource(imgResId);

        ivRerun.setClickable(!isRecording);
        ivListen.setClickable(!isRecording);
        ivNext.setClickable(!isRecording);

    }

    /**
     * State 1 marks the app as in the foreground. State 2 marks it as in the background and stops
     * any recording. Other states, and a null event, change nothing.
     */
    @Subscribe
    public void onAppStateEvent(AppStateEvent appStateEvent) {
        LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->onAppStateEvent()  event=" + appStateEvent);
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

    /**
     * 播放录音内容
     */
    private void playRecordContent() {
        // Prefers the recording made in this session for the page, and falls back to the saved
        // audio URL from extraData. With neither, it shows a toast and plays nothing. The listen
        // icon animation runs until onPlayEnd or stopRecordContent stops it.
        stopAudioContent();
        stopGuideAudio();
        String localRecordPath = recordPathMap != null ? recordPathMap.get(indexPos) : "";
        if (StringUtils.isEmpty(localRecordPath)) {
            ReportExtraBean extraBean = getReportExtraData();
            if (extraBean == null) {
                ToastUtils.showShortText("请先点击录制，才可播放!");
                return;
            }
            localRecordPath = extraBean.getAudioUrl();
        }
        LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->playRecordContent()  playPath=" + localRecordPath);
        if (!StringUtils.isEmpty(localRecordPath)) {
            playerHelper.speakText(VoicePlayerHelper.getAudioUrl(localRecordPath));
            isRecordPlaying = true;
            startRecordAnimation();
        }
    }

    /**
     * Acts only when a recording is playing, and also stops the listen icon animation.
     */
    private void stopRecordContent() {
        if (isRecordPlaying && playerHelper != null) {
            playerHelper.stopSpeaking();
            isRecordPlaying = false;
            stopRecordAnimation();
        }
    }

    /**
     * A delay of 500 ms is used after page changes and after the guide tone, while taps play at
     * once. The posted Runnable is not removed by stopAudioContent, which only removes
     * UPDATE_PLAY_POSITION messages.
     */
    private void playAudioContent(boolean isNeedDelay) {
        if (isNeedDelay) {
            commonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playAudio();
                }
            }, 500);
        } else
            playAudio();
    }

    /**
     * Plays the guide tone from a raw resource. Setting isGuidePlaying lets onPlayEnd chain the
     * reference audio after it.
     */
    private void playGuideAudio() {
        if (playerHelper != null) {
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.small_reader_guide);
            playerHelper.playAsset(fileDescriptor);
            isGuidePlaying = true;
        }
    }

    /**
     * Shows and animates the background behind the record button. stopGuideAnimation cancels it
     * and hides it again when record is tapped.
     */
    private void openGuideClickAnimation() {
        recordBgIv.setVisibility(View.VISIBLE);
        guideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.record_guide_animation);
        recordBgIv.startAnimation(guideAnimation);
    }

    /**
     * Stops the recording and the guide tone before playing. It schedules the first highlight
     * update 50 ms later, and handlerCallback keeps rescheduling it until onPlayEnd or
     * stopAudioContent removes the message.
     */
    private void playAudio() {
        if (playerHelper == null) {
            return;
        }
        stopRecordContent();
        stopGuideAudio();

        String audioUrl = getAudioUrl(curTaskItem);
        LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->playAudio()  audioUrl=" + audioUrl);
        if (!StringUtils.isEmpty(audioUrl)) {
            playerHelper.speakText(VoicePlayerHelper.getAudioUrl(audioUrl));
            isAudioPlaying = true;
        }
        commonHandler.sendEmptyMessageDelayed(UPDATE_PLAY_POSITION, UPDATE_TIME);
    }

    /**
     * Removing UPDATE_PLAY_POSITION here ends the highlight loop together with the audio.
     */
    private void stopAudioContent() {
        if (isAudioPlaying && playerHelper != null) {
            playerHelper.stopSpeaking();
            isAudioPlaying = false;
            commonHandler.removeMessages(UPDATE_PLAY_POSITION);
        }
    }

    /**
     * Applies the current orientation through the same path as a rotation, but only on tablets.
     * Phones keep the layout set in initView.
     */
    private void initOrientation() {
        if (getContext() == null) {
            return;
        }
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    /**
     * Rebuilds the layout on tablets for portrait or landscape. Phones return early. The size and
     * aspect values come from the base class.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        onTitleLayoutScreenChange(newConfig);
        LogUtil2.debug("AiStudyLog", "StoryReadFragment->onConfigurationChanged()  adaptation=" + adaptation);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait stacks the parts: a square picture of screen width minus 60dp, the text
            // below it, and the button bar pinned 25dp above the bottom.
            int size = deviceWidth(getContext()) - DeviceUtil.dpToPx(getContext(), 60);
            RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(size, size);
            imgParam.setMargins(0, DeviceUtil.dpToPx(getContext(), 20), 0, 0);
            imgParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageLayout.setLayoutParams(imgParam);

            RelativeLayout.LayoutParams bottomlayoutParam = new RelativeLayout.LayoutParams(-1, -2);
            bottomlayoutParam.setMargins(0, 0, 0, DeviceUtil.dpToPx(getContext(), 25));
            bottomlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayout.setOrientation(LinearLayout.VERTICAL);
            bottomLayout.setLayoutParams(bottomlayoutParam);

            ivCoverImage.setBackgroundResource(R.drawable.frame_cccccc_20_radius);
            if (curTaskItem != null) {
                TaskContent taskContent = curTaskItem.getTaskContent();
                if (taskContent.getImage() != null) {
                    ImageLoader2.loadRounded((Activity) getContext(), ivCoverImage, taskContent.getImage().getImageUrl(), R.drawable.frame_cccccc_20_radius, 20);
                }
            }

            ivRerun.setVisibility(View.VISIBLE);
            ivAudio.setVisibility(View.GONE);

            RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(-1, -1);
            // Both values are -1, that is MATCH_PARENT, as already passed to the constructor.
            contentParam.width = -1;
            contentParam.height = -1;
            contentParam.addRule(RelativeLayout.BELOW, R.id.fl_image);
            int margin = DeviceUtil.dpToPx(getContext(), 20);
            contentParam.setMargins(margin, margin, margin, margin);
            tvContent.setLayoutParams(contentParam);

            final int screenWidth = DeviceUtil.getScreenWidth(getContext());
            tvContent.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so that the width reaches the text view after the new layout
                    // parameters have been applied. The width is the screen width minus the 20dp
                    // margin on each side.
                    tvContent.setLayoutManager(screenWidth - margin * 2);
                }
            });

            tvRecord.setTextSize(15);

            int recordW = DeviceUtil.dpToPx(getContext(), 70);
            ivRecord.getLayoutParams().width = recordW;
            ivRecord.getLayoutParams().height = recordW;

            int iconTailor = DeviceUtil.dpToPx(getContext(), 51);
            int iconMargin = DeviceUtil.dpToPx(getContext(), 45);
            ivListen.getLayoutParams().width = iconTailor;
            ivListen.getLayoutParams().height = iconTailor;
            ((LinearLayout.LayoutParams) ivListen.getLayoutParams()).setMargins(0, 0, iconMargin, 0);
            ivNext.getLayoutParams().width = iconTailor;
            ivNext.getLayoutParams().height = iconTailor;
            ((LinearLayout.LayoutParams) ivNext.getLayoutParams()).setMargins(iconMargin, 0, 0, 0);
        } else {
            // Landscape puts the square picture on the left and sizes it from the screen height.
            // The text and the button bar go to its right.
            RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(0, 0);
            int screenHeight = deviceHeight(getContext());
            if (adaptation == ADAPTATION_4_3) {
                // On 4:3 screens the side is 600/768 of the height. For example, a height of 768
                // gives 600 px.
                imgParam.height = imgParam.width = screenHeight * 600 / 768;
            } else {
                // Other screens use 428/576 of the height. For example, 1080 × 428 / 576 gives 802
                // px after integer division.
                imgParam.height = imgParam.width = screenHeight * 428 / 576;
            }

            imageLayout.setLayoutParams(imgParam);

            RelativeLayout.LayoutParams bottomlayoutParam = new RelativeLayout.LayoutParams(-1, -2);
            bottomlayoutParam.addRule(RelativeLayout.RIGHT_OF, R.id.fl_image);
            bottomlayoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fl_image);
            bottomLayout.setOrientation(LinearLayout.VERTICAL);
            bottomLayout.setLayoutParams(bottomlayoutParam);

            ivCoverImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            if (curTaskItem != null) {
                TaskContent taskContent = curTaskItem.getTaskContent();
                if (taskContent.getImage() != null) {
                    ImageLoader2.loadWithDefaultCache((Activity) getContext(), ivCoverImage, taskContent.getImage().getImageUrl());
                }
            }

            ivRerun.setVisibility(View.GONE);
            ivAudio.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(-1, -1);
            contentParam.width = -1;
            contentParam.height = -1;
            contentParam.addRule(RelativeLayout.RIGHT_OF, R.id.fl_image);
            contentParam.addRule(RelativeLayout.ABOVE, R.id.bottomLayout);
            int margin = DeviceUtil.dpToPx(getContext(), 25);
            contentParam.setMargins(margin, 0, margin, 0);
            tvContent.setLayoutParams(contentParam);

            final int screenWidth = DeviceUtil.getScreenWidth(getContext());
            tvContent.post(new Runnable() {
                @Override
                public void run() {
                    // The text width is what is left to the right of the picture. For example, a
                    // screen 1920 px wide with an 802 px picture and 25dp margins at density 2
                    // gives 1920 − 802 − 100 = 1018 px.
                    tvContent.setLayoutManager(screenWidth - imgParam.width - margin * 2);
                }
            });

            tvRecord.setTextSize(22);

            int recordW = DeviceUtil.dpToPx(getContext(), 100);
            ivRecord.getLayoutParams().width = recordW;
            ivRecord.getLayoutParams().height = recordW;

            int iconTailor = DeviceUtil.dpToPx(getContext(), 70);
            int iconMargin = DeviceUtil.dpToPx(getContext(), 68);
            ivListen.getLayoutParams().width = iconTailor;
            ivListen.getLayoutParams().height = iconTailor;
            ((LinearLayout.LayoutParams) ivListen.getLayoutParams()).setMargins(0, 0, iconMargin, 0);
            ivNext.getLayoutParams().width = iconTailor;
            ivNext.getLayoutParams().height = iconTailor;
            ((LinearLayout.LayoutParams) ivNext.getLayoutParams()).setMargins(iconMargin, 0, 0, 0);

        }
    }

    /**
     * Portrait uses a white background, a 44dp title bar, a dark back icon and a visible progress
     * bar. Landscape uses an image background, an 84dp title bar, a white back icon and larger
     * page text, and hides the progress bar, so only the "n/total" text remains.
     */
    protected void onTitleLayoutScreenChange(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            rl_read_title.getLayoutParams().height = DeviceUtil.dpToPx(getContext(), 44);
            backImg.setImageResource(R.drawable.icon_default_back);

            RelativeLayout.LayoutParams backParam = (RelativeLayout.LayoutParams) backImg.getLayoutParams();
            backParam.setMargins(DeviceUtil.dpToPx(getContext(), 20), 0, 0, 0);
            tvPbPercent.setTextColor(ContextCompat.getColor(getContext(), R.color.color_0D0E15));
            tvPbPercent.setTextSize(13);
            tvPbPercent.getPaint().setFakeBoldText(true);

            progressBar.setVisibility(View.VISIBLE);
        } else {
            rootContent.setBackgroundResource(R.mipmap.ai_read_bg);
            rl_read_title.getLayoutParams().height = DeviceUtil.dpToPx(getContext(), 84);
            backImg.setImageResource(R.mipmap.icon_default_back_white);

            RelativeLayout.LayoutParams backParam = (RelativeLayout.LayoutParams) backImg.getLayoutParams();
            backParam.setMargins(DeviceUtil.dpToPx(getContext(), 40), 0, 0, 0);
            tvPbPercent.setTextColor(ContextCompat.getColor(getContext(), R.color.color_80000000));
            tvPbPercent.setTextSize(22);
            tvPbPercent.getPaint().setFakeBoldText(false);

            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 根据总分展示奖励弹窗并播放提示音，总分不超过50视为未通过
     */
    private void reward(final int percent) {
        // A score of 50 fails and 51 passes. The tone plays without any playback flag, so when it
        // ends onPlayEnd only dismisses the reward dialog. The dismiss listener then plays the
        // learner's own recording.
        LogUtil2.debug(TAG, "ReaderStudyFragment->reward() overall=" + percent);

        if (percent <= 50) {
            showRewardDialog(false);

            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(PromptToneUtils.getKeepOnFightingAudio());
            playerHelper.playAsset(fileDescriptor);
        } else {
            showRewardDialog(true);

            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(PromptToneUtils.getReaderFinishedAudio());
            playerHelper.playAsset(fileDescriptor);
        }
    }

    /**
     * 展示奖励弹窗
     */
    private void showRewardDialog(boolean isTrue) {
        // Does nothing if a reward dialog is already showing or the activity is finishing. The
        // animation loops until the dialog is dismissed, and dismissal starts playback of the
        // recording.
        if (rewardDialog != null && rewardDialog.isShowing()) {
            return;
        }
        if (getBaseActivity().isFinishing()) {
            return;
        }
        rewardDialog = new RewardDialog(getBaseActivity());
        rewardDialog.setOneShot(false);
        if (isTrue) {
            rewardDialog.setImageResource(R.drawable.answer_right_animalist).show();
        } else {
            rewardDialog.setImageResource(R.drawable.answer_error_animalist).show();
        }

        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                playRecordContent();
            }
        });
    }

    /**
     * Fills scores for every page up front, not just the current one. This way the exercise total
     * that reportTask computes includes pages scored in earlier sessions. Null items, empty
     * strings and unparsable data are skipped.
     */
    private void initExtraData() {
        if (exerciseInfoBean == null || exerciseInfoBean.getTaskItems() == null) {
            return;
        }
        List<TaskItemBean> taskItemBeans = exerciseInfoBean.getTaskItems();
        for (TaskItemBean item : taskItemBeans) {
            if (item == null) {
                continue;
            }
            String extraDataStr = item.getExtraData();
            if (TextUtils.isEmpty(extraDataStr)) {
                continue;
            }
            ReportExtraBean extraBean = (ReportExtraBean) DataParserUtil.parseObject(extraDataStr, ReportExtraBean.class);
            if (extraBean == null) {
                continue;
            }
            SentenceItem sentenceItem = new SentenceItem();
            sentenceItem.setIntegrity(extraBean.getIntegrityValue());
            sentenceItem.setAccuracy(extraBean.getAccuracyValue());
            sentenceItem.setFluency(extraBean.getFluencyOverallValue());
            sentenceItem.setSpeed(extraBean.getFluencySpeedValue());
            sentenceItem.setVolume(extraBean.getVolumeValue());
            sentenceItem.setRightNum(extraBean.getCorrectReadingsValue());
            sentenceItem.setTotalReadNum(extraBean.getTotalReadingsValue());
            sentenceItem.setOverall(extraBean.getOverallValue());

            item.setSentenceItem(sentenceItem);
        }
    }

    /**
     * Partial results are not used.
     */
    @Override
    public void onPartialResults(String partialResults) {

    }

    /**
     * Only the JSONObject overload below acts on results.
     */
    @Override
    public void onGetResults(String jsonStr) {
    }

    /**
     * Ignores a result after a recording was rejected as too short. It colours the words from the
     * scoring codes and caps volume, accuracy, fluency and integrity at 100, so 105 becomes 100.
     * Overall and speed are not capped. It stores the scores on the page, rewards only in the
     * foreground and always reports.
     */
    @Override
    public void onGetResults(JSONObject jsonObject) {
        if (isStopRecognize) {
            return;
        }

        SentenceItem sentenceItem = SpeechResultParser.parseSpeechResult(jsonObject, speechStyle);
        tvContent.setDatas(ReadDataUtils.fillSentenceCodes(textPosList, sentenceItem));
        LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->onGetResults()  " + "isAppForeground=" + isAppForeground + " sentenceItem=" + sentenceItem);
        if (sentenceItem.getVolume() > 100) {
            sentenceItem.setVolume(100);
        }
        if (sentenceItem.getAccuracy() > 100) {
            sentenceItem.setAccuracy(100);
        }
        if (sentenceItem.getFluency() > 100) {
            sentenceItem.setFluency(100);
        }
        if (sentenceItem.getIntegrity() > 100) {
            sentenceItem.setIntegrity(100);
        }

        if (curTaskItem != null) {
            curTaskItem.setSentenceItem(sentenceItem);
        }
        if (isAppForeground) {
            reward(sentenceItem.getOverall());
        }

        reportTask(sentenceItem);
    }

    /**
     * Fills the read counts from the reference text, then builds a report from the course ids, the
     * exercise-wide score, the page id and sort, and the page scores. taskId stays empty when
     * there is no report bean.
     */
    private void reportTask(SentenceItem sentenceItem) {
        SpeechResultParser.fillReadStats(content, sentenceItem);

        CourseReportInfo courseReportInfo = new CourseReportInfo();
        String taskId = "";
        if (reportCommonBean != null) {
            courseReportInfo.setCourseId(reportCommonBean.getCourseId());
            courseReportInfo.setClassId(reportCommonBean.getClassId());
            courseReportInfo.setLessonId(reportCommonBean.getLessonId());
            courseReportInfo.setUnitId(reportCommonBean.getUnitId());
            taskId = reportCommonBean.getTaskId();
        }
        if (exerciseInfoBean != null) {
            courseReportInfo.setExerciseId(exerciseInfoBean.getTaskId());
            courseReportInfo.setExerciseType(exerciseInfoBean.getTaskType());
            // Scores the whole exercise, which now includes the SentenceItem just stored on the
            // current page.
            courseReportInfo.setScore(ReadDataUtils.getLessonTabReaderScore(exerciseInfoBean));
        }

        if (curTaskItem != null) {
            courseReportInfo.setPageId(curTaskItem.getPageId());
            courseReportInfo.setSort(curTaskItem.getSort());
        }

        courseReportInfo.setDuration(0L);

        ReportExtraBean reportExtra = new ReportExtraBean();
        reportExtra.setIntegrity(sentenceItem.getIntegrity());
        reportExtra.setAccuracy(sentenceItem.getAccuracy());
        reportExtra.setFluencyOverall(sentenceItem.getFluency());
        reportExtra.setVolume(sentenceItem.getVolume());
        reportExtra.setFluencySpeed(sentenceItem.getSpeed());
        reportExtra.setCorrectReadings(sentenceItem.getRightNum());
        reportExtra.setTotalReadings(sentenceItem.getTotalReadNum());
        reportExtra.setOverall(sentenceItem.getOverall());
        // Casts the elapsed long milliseconds to int before dividing. For example, 12500 ms
        // becomes 12 seconds.
        reportExtra.setLearnTimes((int) (System.currentTimeMillis() - startLearnTime) / 1000);


        courseReportInfo.setExtraData(reportExtra);

        // A task already marked finished stays done. Otherwise it counts as done only when the
        // report comes from the last page, for example page index 2 of 3.
        boolean isFinished = CourseReportUtils.isTaskFinished(taskId);
        if (isFinished) {
            courseReportInfo.setIsTaskDone(1);

        } else {
            courseReportInfo.setIsTaskDone(isLastPage() ? 1 : 0);
        }

        int isLessonDone = CourseReportUtils.isLessonDone(taskId, (courseReportInfo.getIsTaskDone() == 1)) ? 1 : 0;
        courseReportInfo.setIsLessonDone(isLessonDone);
        courseReportInfo.setReportType(2);
        // The wav path is the recognizer's latest recording file, sent along so the report can
        // carry the playback.
        String playBack = mSpeechRecognizer != null ? mSpeechRecognizer.getWavPath() : "";
        ScoreReportManager.getInstance().report(taskId, indexPos, 1, playBack, courseReportInfo);
    }

    @Override
    public void stopSingEngineSuccess() {
        LogUtil2.debug(TAG, "ReaderStudyFragment->stopSingEngineSuccess()");
    }

    /**
     * 停止录音回放动画
     */
    public void stopRecordAnimation() {
        // Resetting to frame 0 leaves the listen icon in its resting image instead of a
        // mid-animation frame.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Dismisses the record dialog and clears isRecognizing. A recording time below 1000 from
     * getRecordTime is rejected: isStopRecognize makes onGetResults drop the result, and a toast
     * explains. A longer recording shows the bottom buttons and stores its wav path under the
     * page. The last step then resets the layout.
     */
    @Override
    public void onRecordStop() {
        LogUtil2.debug(TAG, "ReaderStudyFragment->onRecordStop()");
        if (recordVoiceDialog != null) {
            recordVoiceDialog.dismiss();
        }
        isRecognizing = false;
        if (recordVoiceDialog != null && recordVoiceDialog.getRecordTime() < 1000) {
            LogUtil.logBusinessDebug(TAG, logTAG, "onRecordStop", "录音时间太短");
            isStopRecognize = true;
            ToastUtils.showShortRes(R.string.record_time_too_short);
        } else {
            setBottomVisible(true);

            if (mSpeechRecognizer != null) {
                String playBack = mSpeechRecognizer.getWavPath();
                if (recordPathMap != null) {
                    // A second recording on the same page replaces the earlier path, so playback
                    // always uses the latest attempt.
                    recordPathMap.put(indexPos, playBack);
                }
                LogUtil2.debug(TAG, "ReaderStudyFragment->onRecordStop() playBack=" + playBack);
            }
        }
        setRecordVoiceLayoutStatus(false);
    }

    /**
     * Restores the idle layout before stopping, so the buttons come back even though no result
     * follows.
     */
    @Override
    public void onError(int errorCode) {
        LogUtil2.warn(TAG, "ReaderStudyFragment->onError()  errorCode=" + errorCode);
        setRecordVoiceLayoutStatus(false);
        stopRecognize();
    }

    /**
     * Recording has actually started, so it opens the record dialog and switches the layout to
     * recording mode. The dialog reports its end through recordEnd.
     */
    @Override
    public void onBegin() {
        LogUtil2.debug(TAG, "ReaderStudyFragment->onBegin()");
        recordVoiceDialog = new RecordVoiceDialog(getBaseActivity());
        recordVoiceDialog.setRecordEndListener(this).showDialog(120);
        setRecordVoiceLayoutStatus(true);
        isRecognizing = true;
    }

    /**
     * 录音按钮点击播放
     */
    private void onPlaybackClicked() {
        // Playback of a recording is refused while recognition runs, since both use the audio path
        // at the same time.
        if (isRecognizing) {
            ToastUtils.showShortText("正在识别中，请先停止录音播放");
            return;
        }
        playRecordContent();
    }

    /**
     * The record dialog's end event stops the recognizer's recording, the same way a second tap on
     * the record button does.
     */
    @Override
    public void recordEnd() {
        LogUtil2.debug(TAG, "ReaderStudyFragment->recordEnd()");
        stopRecognize();
    }

    @Override
    public void onStartPlay() {

    }

    @Override
    public void onPlayEnd() {
        // One callback for every sound, routed by the flags. After the guide tone, the reference
        // audio is posted with a delay, so isAudioPlaying is still false when the next check runs.
        // After the reference audio, recording is enabled, and on an unrecorded page it starts
        // automatically. Every end also dismisses the reward dialog.
        LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->onPlayEnd() isAudioPlaying=" + isAudioPlaying + " isRecordPlaying=" + isRecordPlaying + " isGuidePlaying=" + isGuidePlaying);
        if (isGuidePlaying) {
            isGuidePlaying = false;
            playAudioContent(true);
        }
        if (isAudioPlaying) {
            isAudioPlaying = false;

            setRecordClick(true);

            String localRecordPath = recordPathMap != null ? recordPathMap.get(indexPos) : "";
            boolean hasExtraData = getReportExtraData() != null || !TextUtils.isEmpty(localRecordPath);
            LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->onPlayEnd()  hasExtraData=" + hasExtraData + " localPath=" + localRecordPath);
            setBottomVisible(hasExtraData);
            if (!hasExtraData) {
                startRecordVoice();
            }

            commonHandler.removeMessages(UPDATE_PLAY_POSITION);
            //移除播放进度
            if (tvContent != null) {
                // A position of -1 clears the playback highlight once the audio has finished.
                tvContent.updateText(-1);
            }
        }
        if (isRecordPlaying) {
            LogUtil.logDebug(TAG, "onPlayEnd 录音播放完成");
            isRecordPlaying = false;
            stopRecordAnimation();
        }

        if (rewardDialog != null) {
            rewardDialog.dismiss();
            rewardDialog = null;
        }
    }

    @Override
    public void onPlayCompleted() {
        LogUtil2.debug(TAG, "ReaderStudyFragment->onPlayCompleted()");
    }

    @Override
    public void onPrepared(boolean result) {
        // 语音合成准备完成。
    }

    /**
     * 开始录音回放动画
     */
    public void startRecordAnimation() {
        // Requires the listen icon's current drawable to be an AnimationDrawable because of the
        // cast. The reference is kept so that stopRecordAnimation can stop it.
        if (ivListen == null) {
            return;
        }
        animationDrawable = (AnimationDrawable) ivListen.getDrawable();
        animationDrawable.start();
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the background view, so the record button does
     * not shift.
     */
    private void stopGuideAnimation() {
        if (guideAnimation != null) {
            guideAnimation.cancel();
        }
        recordBgIv.clearAnimation();
        recordBgIv.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the player position and passes it to the text view for highlighting. It reschedules
     * itself every 50 ms until the message is removed.
     */
    @Override
    public void handlerCallback(Message msg) {
        if (msg.what == UPDATE_PLAY_POSITION) {
            int currentPosition = playerHelper.getCurrentPosition();

            //更新课文
            tvContent.updateText(currentPosition);

            commonHandler.sendEmptyMessageDelayed(UPDATE_PLAY_POSITION, UPDATE_TIME);
        }
    }

    /**
     * Stops only the current recording, and the recognizer stays usable for the next one. Both
     * onAppStateEvent and onError call it, and calling it without an active recording is harmless
     * to the flag.
     */
    public void stopRecognize() {

        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopRecording();
        }
        isRecognizing = false;
    }

    /**
     * Releases the player and the recognizer and nulls both. The null checks elsewhere then turn
     * later calls into no-ops. It also clears the playback flags and stops the highlight loop.
     */
    private void finishRecognize() {
        if (playerHelper != null) {
            playerHelper.release();
            isAudioPlaying = false;
            isRecordPlaying = false;
            commonHandler.removeMessages(UPDATE_PLAY_POSITION);
            playerHelper = null;
        }

        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopRecognize();
            mSpeechRecognizer = null;
        }
    }

    /**
     * 开始识别
     */
    private void startListen() {
        // Recording does not start while the reward dialog is showing. The current page text is
        // passed as the reference for scoring.
        if (rewardDialog != null && rewardDialog.isShowing()) {
            LogUtil2.warn("AiStudyLog", "ReaderStudyFragment->startListen() 奖励弹窗还在显示");
            return;
        }

        LogUtil2.debug("AiStudyLog", "ReaderStudyFragment->startListen() 开始录制");
        if (null != mSpeechRecognizer) {
            mSpeechRecognizer.startRecognize(content, speechStyle);
        }
    }

    /**
     * Resumes playback only if onPause paused it, and reports the read status as active.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isPausePlaying && playerHelper != null) {
            playerHelper.resume();
        }
        CourseStatusAnalytics.trackCourseReadStatus(1);
    }

    /**
     * Reports the read status as inactive, then pauses any running sound and remembers that it
     * did, so onResume resumes only that case.
     */
    @Override
    public void onPause() {
        CourseStatusAnalytics.trackCourseReadStatus(0);
        super.onPause();
        if (playerHelper != null && playerHelper.isPlaying()) {
            playerHelper.pause();
            isPausePlaying = true;
        } else {
            isPausePlaying = false;
        }
    }

    /**
     * Pairs with the registration in initView, so events stop once the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    /**
     * Releases the player and recognizer before the base class finishes destruction.
     */
    @Override
    public void onDestroy() {
        finishRecognize();
        super.onDestroy();
    }
}

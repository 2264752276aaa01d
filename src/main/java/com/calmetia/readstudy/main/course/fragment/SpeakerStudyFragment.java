/*
 * Runs one read-aloud exercise page by page: the task list comes from the app parameter cache
 * under "exercise_info", and each page shows an image and a sentence, plays a guide clip on the
 * first page and then the item's sample audio, and records the learner through
 * SingSoundRecognizerHelper. The parsed score is stored on the item and handed to
 * ScoreReportManager. One VoicePlayerHelper plays guide, sample, reward and recorded audio, so the
 * isGuidePlaying, isAudioPlaying and isRecordPlaying flags tell onPlayEnd which playback ended and
 * what to chain next. After a recording a reward dialog and clip play, and dismissing the dialog
 * replays the learner's recording. Moving past the last page opens the finish screen with a
 * computed score, and on tablets the layout is rebuilt for each orientation.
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
import permission.request.core.PermissionRequester;

import com.alibaba.fastjson.JSON;
import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.ui.uibase.base.BaseFragment;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.analytics.course.CourseStatusAnalytics;
import com.calmetia.readstudy.course.presenter.CourseStudyPresenter;
import com.calmetia.readstudy.main.bean.AppStateEvent;
import com.calmetia.readstudy.main.course.activity.StoryReadFinishActivity;
import com.calmetia.readstudy.main.course.activity.StudyStartActivity;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.ReportCommonBean;
import com.calmetia.readstudy.main.course.bean.ReportExtraBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskContent;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.contract.CourseStudyContract;
import com.calmetia.readstudy.main.course.manager.ScoreReportManager;
import com.calmetia.readstudy.main.course.utils.VoicePlayerHelper;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.main.course.utils.ReadDataUtils;
import com.calmetia.readstudy.main.course.utils.speech.SingSoundRecognizerHelper;
import com.calmetia.readstudy.main.course.utils.speech.SpeechResultParser;
import com.calmetia.readstudy.main.course.utils.speech.bean.SentenceItem;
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
 * The recognizer and the player are both given this fragment as their listener in initView, so
 * their callbacks below run against the page state held in these fields; handlerCallback is empty
 * because commonHandler is only used for postDelayed.
 */
public class SpeakerStudyFragment extends BaseFragment<CourseStudyPresenter> implements CourseStudyContract.IView,
    View.OnClickListener, SingSoundRecognizerHelper.RecognizeListener, OnTextToSpeechInitListener, RecordVoiceDialog
    .RecordEndListener, IHandlerMessage {

    private static final String TAG = "AiStudyLog";
    private TextView tvRecord, tvContent, tvPbPercent, tv_content_pad;
    private ImageView ivCover, ivRecord, ivNext, ivListen, ivPlayIcon;
    private ProgressBar progressBar;
    /**
     * The task item at indexPos, reassigned by updateDataView; recognition results are stored on
     * it and getReportExtraData parses its extra data.
     */
    private TaskItemBean curTaskItem;
    private ExerciseInfoBean exerciseInfoBean;
    /**
     * Reset on each page change; reportTask turns the time since this value into whole seconds
     * spent on the page.
     */
    private long startLearnTime;
    /**
     * indexPos is the 0-based current page; totalSize is the number of task items, 0 when the
     * cache held no list.
     */
    private int indexPos, totalSize;
    private ReportCommonBean reportCommonBean;
    private String content, imageUrl;
    /**
     * The same style string goes to the recognizer at init, to every startRecognize call and to
     * SpeechResultParser, so all three agree on the result format.
     */
    private String speechStyle = "cn.sent.score";
    private SingSoundRecognizerHelper mSpeechRecognizer;  //语音识别引擎工具类
    private VoicePlayerHelper playerHelper;
    /**
     * isPausePlaying records whether onPause paused live playback, so onResume resumes only what
     * it paused.
     */
    private boolean isRecognizing, isPausePlaying;
    /**
     * The three playing flags share one player; each stop method calls stopSpeaking only when its
     * own flag is set, and onPlayEnd uses them to pick the follow-up action.
     */
    private boolean isAudioPlaying;
    private boolean isRecordPlaying;
    private boolean isGuidePlaying;
    // 录制的音频存储路径
    private Map<Integer, String> recordPathMap = new HashMap<>();
    private ViewGroup rootContent;
    private ViewGroup ll_study_title;
    private ViewGroup rl_read_title;
    private ImageView backImg;
    /**
     * Created anew in onBegin for each recording; onRecordStop reads its recorded time to reject
     * short takes.
     */
    private RecordVoiceDialog recordVoiceDialog;
    private AnimationDrawable animationPlayAudioDrawable;
    private AnimationDrawable animationPlayVoiceDrawable;
    private RelativeLayout imageLayout;
    /**
     * Non-null while a reward is pending; onPlayEnd dismisses and clears it, and its dismiss
     * listener then plays the learner's recording.
     */
    private RewardDialog rewardDialog;
    private LinearLayout bottomLayout;
    private ImageView ivAudio;
    /**
     * Used only to delay the sample audio after the guide clip ends.
     */
    private WeakHandler commonHandler;
    /**
     * Kept so stopGuideAnimation can cancel the pulse started by openGuideClickAnimation.
     */
    private Animation guideAnimation;
    private ImageView recordBgIv;
    private ImageView leftRecordGif, rightRecordGif;

    /**
     * The report bean is stored in a field, not in fragment arguments; it supplies the course ids
     * for reports and is forwarded to the finish screen.
     */
    public static SpeakerStudyFragment newInstance(ReportCommonBean reportCommonBean) {
        SpeakerStudyFragment fragment = new SpeakerStudyFragment();
        fragment.reportCommonBean = reportCommonBean;
        return fragment;
    }

    /**
     * With totalSize 5 the last page is indexPos 4; with an empty list (totalSize 0) no index
     * matches, so this is false.
     */
    private boolean isLastPage() {
        return indexPos == (totalSize - 1);
    }

    @Override
    protected CourseStudyPresenter initPresenter() {
        return new CourseStudyPresenter();
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.topbar_study;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_study_speaker;
    }

    @Override
    public void initData() {
        // When the cache has no entry or no task list, totalSize keeps its default 0 and
        // updateDataView returns early, leaving the page without content.
        exerciseInfoBean = AppParamsCache.getInstance().getParamsCacheManager().getParam("exercise_info", null);
        if (exerciseInfoBean != null && exerciseInfoBean.getTaskItems() != null) {
            totalSize = CollectionUtils.sizeOfList(exerciseInfoBean.getTaskItems());
        }
        //额外数据
        initExtraData();

        // updateDataView writes to views bound in initView, so it relies on that method having
        // run; true plays the guide clip instead of the sample audio for the first page.
        updateDataView(true);
        startLearnTime = System.currentTimeMillis();
    }

    @Override
    public void initView(View root, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; it delivers AppStateEvent to
        // onAppStateEvent.
        EventBusUtils.register(this);
        // The activity's content root is recoloured here and again by onTitleLayoutScreenChange,
        // which gives it a background image in landscape.
        rootContent = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        rootContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        initTopBar(root);
        // The handler holds this fragment as its IHandlerMessage target.
        commonHandler = new WeakHandler<>(this);
        rl_read_title = root.findViewById(R.id.rl_read_title);
        recordBgIv = root.findViewById(R.id.iv_record_background);
        ivCover = root.findViewById(R.id.iv_study_cover);
        ivListen = root.findViewById(R.id.iv_study_icon_listen);
        ivPlayIcon = root.findViewById(R.id.iv_play_icon);
        ivPlayIcon.setOnClickListener(this);
        ivListen.setOnClickListener(this);
        ivRecord = root.findViewById(R.id.iv_study_icon_record);
        ivRecord.setOnClickListener(this);
        ivNext = root.findViewById(R.id.iv_study_icon_next);
        tvRecord = root.findViewById(R.id.tv_record);
        tvContent = root.findViewById(R.id.tv_content);
        root.findViewById(R.id.iv_back).setOnClickListener(this);
        ivNext.setOnClickListener(this);
        bottomLayout = root.findViewById(R.id.bottomLayout);
        ll_study_title = root.findViewById(R.id.ll_study_title);
        ivAudio = root.findViewById(R.id.ivAudio);
        ivAudio.setOnClickListener(this);
        tv_content_pad = root.findViewById(R.id.tv_content_pad);
        leftRecordGif = root.findViewById(R.id.iv_record_left_gif);
        rightRecordGif = root.findViewById(R.id.iv_record_right_gif);
        // Both recording indicators are loaded once and then only shown or hidden by
        // setRecordVoiceLayoutStatus.
        ImageLoader2.loadResourceIntoView(getActivity(), leftRecordGif, R.drawable.icon_record_new_gif);
        ImageLoader2.loadResourceIntoView(getActivity(), rightRecordGif, R.drawable.icon_record_new_gif);


        imageLayout = root.findViewById(R.id.fl_image);

        // The recognizer and player are created here and released in finishRecognize from
        // onDestroy; several callers null-check them because they are nulled there.
        mSpeechRecognizer = new SingSoundRecognizerHelper(getContext(), speechStyle, this);
        mSpeechRecognizer.initRecognize();

        playerHelper = new VoicePlayerHelper();
        playerHelper.init(getContext(), this);

        // Runs after imageLayout and the other views are bound, since it resizes them.
        initOrientation();

    }

    /**
     * Tablets take the full orientation layout from onConfigurationChanged with the current
     * configuration; phones only get a square image sized from the screen width.
     */
    private void initOrientation() {
        if (getContext() == null) {
            return;
        }
        if (DeviceUtil.isTablet(getContext())) {
            onConfigurationChanged(getContext().getResources().getConfiguration());
        } else {
            // Example: a 1080 px wide screen at density 3 gives 60 dp = 180 px, so the image area
            // becomes 900 by 900 px.
            int dp = DeviceUtil.dpToPx(getContext(), 60.0F);
            int width = LocalDisplay.screenWidthPixels;
            width = width - dp;
            imageLayout.getLayoutParams().width = width;
            imageLayout.getLayoutParams().height = width;
        }

    }

    /**
     * Rebuilds a SentenceItem on each task item from scores saved in its extra data, so scoring
     * and playback see earlier results after re-entering the exercise.
     */
    private void initExtraData() {
        if (exerciseInfoBean == null || exerciseInfoBean.getTaskItems() == null) {
            return;
        }
        int totalVolume = 0;
        for (TaskItemBean itemBean : exerciseInfoBean.getTaskItems()) {
            if (itemBean == null) {
                continue;
            }
            String extraData = itemBean.getExtraData();
            if (TextUtils.isEmpty(extraData)) {
                continue;
            }
            ReportExtraBean extraBean = DataParserUtil.parseBean(extraData, ReportExtraBean.class);
            if (extraBean == null) {
                continue;
            }
            // Only items whose extra data parses add to totalVolume; an item with empty or
            // unparseable extra data keeps whatever sentence item it had.
            totalVolume += extraBean.getVolumeValue();
            // 添加额外数据
            SentenceItem item = new SentenceItem();
            item.setIntegrity(extraBean.getIntegrityValue());
            item.setAccuracy(extraBean.getAccuracyValue());
            item.setFluency(extraBean.getFluencyOverallValue());
            item.setSpeed(extraBean.getFluencySpeedValue());
            item.setVolume(extraBean.getVolumeValue());
            item.setRightNum(extraBean.getCorrectReadingsValue());
            item.setTotalReadNum(extraBean.getTotalReadingsValue());
            itemBean.setSentenceItem(item);
        }

        // Example: with exercise score 3 and saved volumes 0, 0 and 0 (or items with no extra
        // data), totalVolume is 0 and every non-null item ends with volume 100; one non-zero saved
        // volume skips the reset entirely.
        if (exerciseInfoBean.getScore() == 3 && totalVolume == 0) {
            // 如果音量全为0，那么重置音量
            for (TaskItemBean itemBean : exerciseInfoBean.getTaskItems()) {
                if (itemBean == null) {
                    continue;
                }
                if (itemBean.getSentenceItem() == null) {
                    SentenceItem item = new SentenceItem();
                    item.setVolume(100);
                    itemBean.setSentenceItem(item);
                }else{
                    itemBean.getSentenceItem().setVolume(100);
                }

            }
        }
    }

    /**
     * Binds the top bar views and shows the starting progress; the progress bar is only set when
     * the task list exists.
     */
    private void initTopBar(View root) {
        progressBar = root.findViewById(R.id.pb_progressbar);
        tvPbPercent = root.findViewById(R.id.tv_pb_percent);
        backImg = root.findViewById(R.id.iv_back);
        backImg.setOnClickListener(this);
        // 获取总页码数量
        exerciseInfoBean = AppParamsCache.getInstance().getParamsCacheManager().getParam("exercise_info", null);
        if (exerciseInfoBean != null && exerciseInfoBean.getTaskItems() != null) {
            totalSize = CollectionUtils.sizeOfList(exerciseInfoBean.getTaskItems());
            setTopProgressBar(totalSize, indexPos);
        }
    }

    /**
     * 设置进度条
     *
     * @param totalSize
     * @param pos
     */
    private void setTopProgressBar(int totalSize, int pos) {
        // A zero or negative total leaves the bar unchanged, which also keeps the text from
        // showing "1/0".
        if (totalSize <= 0) {
            return;
        }
        // pos arrives 0-based; e.g. indexPos 2 of totalSize 5 sets progress 3, max 5 and the text
        // "3/5".
        pos = pos + 1;
        progressBar.setProgress(pos);
        progressBar.setMax(totalSize);
        tvPbPercent.setText(pos + "/" + totalSize);
    }

    /**
     * Draws the page at indexPos and starts its audio; the flag chooses the guide clip for the
     * first page and the sample audio on later pages.
     */
    private void updateDataView(boolean isNeedFristPlayGuide) {
        if (exerciseInfoBean == null) {
            return;
        }
        if (CollectionUtils.isListEmpty(exerciseInfoBean.getTaskItems())) {
            return;
        }
        // An index past the list end makes curTaskItem null and the method stops, so the previous
        // page's image and text stay on screen.
        curTaskItem = CollectionUtils.getOrNull(exerciseInfoBean.getTaskItems(), indexPos);
        if (curTaskItem == null) {
            return;
        }
        TaskContent taskContent = curTaskItem.getTaskContent();
        if (taskContent.getImage() != null) {
            imageUrl = taskContent.getImage().getImageUrl();
            // Portrait loads the image rounded with radius 20 and a placeholder, landscape loads
            // it plain; onConfigurationChanged applies the same choice when the orientation flips.
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ImageLoader2.loadRounded((Activity) getContext(), ivCover, imageUrl,
                    R.drawable.frame_cccccc_20_radius, 20);
            } else {
                ImageLoader2.loadWithDefaultCache((Activity) getContext(), ivCover, imageUrl);
            }
        }
        if (taskContent.getText() != null) {
            content = taskContent.getText().getContent();
            tvContent.setText(content);
            // tv_content_pad is made visible in tablet landscape by onConfigurationChanged; the
            // leading spaces indent its first line.
            tv_content_pad.setText("      " + content);
        }
        ReportExtraBean extraBean = getReportExtraData();
        LogUtil2.debug(TAG, "SpeakerStudyFragment->updateDataView()  reportExtraData=" + JSON.toJSONString
            (extraBean));
        // isHidden is true when the current item has saved extra data from an earlier report; it
        // then shows the listen and next buttons, enables recording and labels it "再录一遍".
        // Otherwise the record button stays disabled until onPlayEnd sees the sample audio finish.
        boolean isHidden = extraBean != null;
        String audioUrl = "";
        if (extraBean != null) {
            audioUrl = extraBean.getAudioUrl();
        }
        setBottomVisible(isHidden);
        setRecordClick(isHidden);
        tvRecord.setText(isHidden ? "再录一遍" : "点击开始录音");

        if (isNeedFristPlayGuide) {
            playGuideAudio();
        } else {
            playAudioContent();
        }

    }

    /**
     * Starts recording once RECORD_AUDIO is available, asking for it when no grant has been cached
     * yet.
     */
    private void checkPermission() {
        LogUtil2.debug(TAG, "SpeakerStudyFragment->checkPermission() hasPermission=" + hasPermission);
        if (hasPermission) {
            startListen();
            return;
        }
        PermissionRequester.requestPermissions(new ValueHolder<>(getActivity()),
            new PermissionCallback<List<String>>() {
                @Override
                public void onGranted(List<String> permissions) {
                    if (isViewDestroyed()) {
                        return;
                    }
                    LogUtil2.error(TAG, "SpeakerStudyFragment->checkPermission()&onGranted() 1");
                    // The grant callback checks RECORD_AUDIO itself; if it is absent the flag
                    // stays false, a toast asks for the microphone, and recording does not start.
                    if (!PermissionRequester.hasPermissions(getActivity(), Manifest
                        .permission.RECORD_AUDIO)) {
                        ToastUtils.showShortText("请打开麦克风录音权限");
                        return;
                    }
                    LogUtil2.error(TAG, "SpeakerStudyFragment->checkPermission()&onGranted() 2");
                    LogUtil2.error(TAG, "SpeakerStudyFragment->checkPermission()&onGranted() 3");
                    hasPermission = true;
                    startListen();
                }

                @Override
                public void onDenied(List<String> permissions) {
                    if (isViewDestroyed()) {
                        return;
                    }
                    LogUtil2.error(TAG, "SpeakerStudyFragment->checkPermission()&onDenied() hasPermission=" +
                        hasPermission);
                    // A denial reported after an earlier grant is ignored, so the cached grant is
                    // kept.
                    if (hasPermission) {
                        return;
                    }
                    boolean hasAlwaysDeniedPermission = PermissionRequester.hasAlwaysDeniedPermission(getActivity(),
                        permissions);
                    LogUtil2.error(TAG, "SpeakerStudyFragment->checkPermission()&onDenied() " +
                        "hasAlwaysDeniedPermission=" + hasAlwaysDeniedPermission);
                    hasPermission = false;
                    // The settings dialog is shown only when the denial is permanent, using the
                    // first denied permission.
                    if (hasAlwaysDeniedPermission) {
                        PermissionDialogs.showPermissionDialog(getActivity(), permissions.get(0), false);
                    }
                }
            }, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Once set true by a grant it is never set back to false, so later taps start recording
     * without another request.
     */
    boolean hasPermission = false;

    private void startListen() {
        // Recording cannot start while the reward dialog is on screen; the dialog is dismissed by
        // onPlayEnd when the next playback ends.
        if (rewardDialog != null && rewardDialog.isShowing()) {
            LogUtil2.warn(TAG, "SpeakerStudyFragment->startListen() 奖励弹窗还在显示");
            return;
        }
        LogUtil2.debug(TAG, "SpeakerStudyFragment->startListen() 开始录制");
        if (mSpeechRecognizer != null) {
            // The current sentence and speechStyle go to the recognizer; its progress comes back
            // through onBegin, onGetResults, onRecordStop and onError.
            mSpeechRecognizer.startRecognize(content, speechStyle);
        }

    }

    /**
     * True when this session has a recording for the page or the item carries saved extra data; it
     * drives the record label and whether listen and next are shown.
     */
    private boolean isAlreadyRecord() {
        ReportExtraBean extraBean = getReportExtraData();
        boolean isHasExtraData = false;
        if (extraBean != null) {
            isHasExtraData = true;
        }
        String localPath = "";
        if (recordPathMap != null) {
            localPath = recordPathMap.get(indexPos);
        }
        boolean isLocalPath = !TextUtils.isEmpty(localPath);
        LogUtil.printDebug(TAG, "isAlreadyRecord = " + isLocalPath + ";hasExtraData = " + isHasExtraData);

        return isLocalPath || isHasExtraData;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_study_icon_listen:
                onPlaybackClicked();
                break;
            case R.id.iv_study_icon_next:
                // Next and record ignore rapid repeat taps, so one tap cannot advance two pages or
                // start and stop recording at once.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                clickNext();
                break;
            case R.id.iv_play_icon:
            case R.id.ivAudio:
                ivAnimation();
                playAudioContent();
                break;
            case R.id.iv_study_icon_record:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Tapping record also ends the guide pulse around the record button.
                stopGuideAnimation();
                startRecordVoice();
                break;
            case R.id.iv_back:
                // Back only opens the leave dialog when the host is StudyStartActivity; in any
                // other host the tap does nothing.
                if (getBaseActivity() instanceof StudyStartActivity) {
                    ((StudyStartActivity) getBaseActivity()).showBackDialog();
                }
                break;
        }
    }

    /**
     * Runs a speaker animation on ivAudio, which onConfigurationChanged shows only in tablet
     * landscape; when it is gone the method returns and the caller still plays the sample audio.
     */
    private void ivAnimation() {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (ivAudio.getVisibility() == View.GONE) {
            return;
        }
        ivAudio.clearAnimation();
        // A fresh AnimationDrawable is loaded on each tap, replacing whatever drawable ivAudio
        // held.
        AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.read_audio_play_animalist);
        ivAudio.setImageDrawable(anim);
        anim.start();
    }

    /**
     * Cleared when the app goes to the background; onRecordStop skips the reward while it is
     * false.
     */
    private boolean isAppForeground = true;

    @Subscribe
    public void onAppStateEvent(AppStateEvent appEvent) {
        if (appEvent == null) {
            return;
        }
        LogUtil2.debug(TAG, "SpeakerStudyFragment->onAppStateEvent()  event=" + appEvent);
        // State 1 marks the foreground and state 2 the background, where recording is also
        // stopped; any other state changes nothing.
        if (appEvent.getState() == 1) {
            //应用在前台
            isAppForeground = true;
        } else if (appEvent.getState() == 2) {
            //应用在后台
            isAppForeground = false;
            stopRecognize();
        }

    }

    /*** 开始或停止录音 */
    private void startRecordVoice() {
        // All three playbacks are stopped before recording starts or stops, so no playback
        // overlaps the recording.
        stopAudioContent();
        stopRecordContent();
        stopGuideAudio();
        // Clearing this lets onGetResults accept results again after a take rejected as too short.
        isStopRecognize = false;
        // The same button toggles: while recognizing it stops, otherwise it goes through the
        // permission check to start.
        if (isRecognizing) {
            stopRecognize();
        } else {
            //开始录音
            checkPermission();
        }
    }

    /**
     * Shows the background behind the record button and runs the guide animation on it;
     * stopGuideAnimation hides it again.
     */
    private void openGuideClickAnimation() {
        recordBgIv.setVisibility(View.VISIBLE);
        guideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.record_guide_animation);
        recordBgIv.startAnimation(guideAnimation);
    }

    private void playGuideAudio() {
        if (playerHelper != null) {
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.small_speaker_guide);
            playerHelper.playAsset(afd);
            // Setting the flag makes onPlayEnd follow the guide clip with the sample audio after
            // 200 ms.
            isGuidePlaying = true;
        }
    }

    public void stopRecognize() {
        LogUtil2.debug(TAG, "SpeakerStudyFragment->stopRecognize()");
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopRecording();
        }
        // The flag is cleared at once, without waiting for onRecordStop.
        isRecognizing = false;
    }

    /**
     * Label rules: while recording it reads "点击结束录音"; afterwards it reads "再录一遍" if
     * isAlreadyRecord is true and "点击开始录音" otherwise.
     */
    private void setRecordVoiceLayoutStatus(boolean isRecordVoice) {
        boolean isAlreadyRecord = isAlreadyRecord();
        LogUtil2.debug(TAG, "SpeakerStudyFragment->setRecordVoiceLayoutStatus() " + " isRecording=" + isRecordVoice +
            " isAlready=" + isAlreadyRecord);
        String voiceStr = "";
        if (isAlreadyRecord) {
            if (isRecordVoice) {
                voiceStr = "点击结束录音";
            } else {
                voiceStr = "再录一遍";
            }
            tvRecord.setText(voiceStr);
        } else {
            if (isRecordVoice) {
                voiceStr = "点击结束录音";
            } else {
                voiceStr = "点击开始录音";
            }
            tvRecord.setText(voiceStr);
        }

        // During recording the listen and next buttons and the playback icons are disabled, and
        // the recording indicators show; afterwards listen and next reappear only for a page that
        // has a recording.
        if (isRecordVoice) {
            setBottomVisible(false);
            leftRecordGif.setVisibility(View.VISIBLE);
            rightRecordGif.setVisibility(View.VISIBLE);

        } else {
            setBottomVisible(isAlreadyRecord());
            leftRecordGif.setVisibility(View.GONE);
            rightRecordGif.setVisibility(View.GONE);

        }
        //isRecordVoice true 正在录音时，图标设置为录制停止；false录制停止时，图标设置为开始录制
        int resId = isRecordVoice ? R.drawable.icon_reocrd_stop : R.drawable.icon_study_record;
        ivRecord.setImageResource(resId);
        ivPlayIcon.setClickable(!isRecordVoice);
        ivListen.setClickable(!isRecordVoice);
        ivNext.setClickable(!isRecordVoice);
    }

    private ReportExtraBean getReportExtraData() {
        if (curTaskItem == null) {
            return null;
        }
        // The extra data is parsed again on each call, so a value stored on the item is seen
        // without caching; the result is null when no item is current.
        return DataParserUtil.parseBean(curTaskItem.getExtraData(), ReportExtraBean.class);
    }

    private void onPlaybackClicked() {
        stopAudioContent();
        // Playback of the own recording is refused while recognition runs, with a toast.
        if (isRecognizing) {
            ToastUtils.showShortText("正在识别中，请先停止录音");
            return;
        }
        playRecordContent();
    }

    private void setBottomVisible(boolean isVisible) {
        LogUtil2.debug(TAG, "SpeakerStudyFragment->setBottomVisible() " + " visible=" + isVisible);
        ivListen.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        ivNext.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Plays the first audio of the current item's text; with no URL nothing plays and no flag or
     * animation is set.
     */
    private void playAudioContent() {
        stopRecordContent();
        stopGuideAudio();
        String audioUrl = getAudioUrl(curTaskItem);
        LogUtil2.debug(TAG, "SpeakerStudyFragment->playAudioContent() " + " audioUrl=" + audioUrl);
        if (!StringUtils.isEmpty(audioUrl)) {
            playerHelper.speakText(VoicePlayerHelper.getAudioUrl(audioUrl));
            isAudioPlaying = true;
            startPlayAudioAnimation();
        }

    }

    private void stopAudioContent() {
        if (isAudioPlaying && playerHelper != null) {
            playerHelper.stopSpeaking();
            isAudioPlaying = false;
            stopPlayAudioAnimation();
        }

    }

    /**
     * The play icon's drawable is cast to AnimationDrawable on first use and cached; a running
     * animation is stopped first so it restarts from the beginning.
     */
    public void startPlayAudioAnimation() {
        if (animationPlayAudioDrawable == null) {
            animationPlayAudioDrawable = (AnimationDrawable) ivPlayIcon.getDrawable();
        }
        if (animationPlayAudioDrawable.isRunning()) {
            animationPlayAudioDrawable.stop();
        }
        animationPlayAudioDrawable.start();
    }

    public void stopPlayAudioAnimation() {
        if (animationPlayAudioDrawable != null) {
            animationPlayAudioDrawable.stop();
            // Showing frame 0 returns the icon to its resting image.
            animationPlayAudioDrawable.selectDrawable(0);
        }
    }

    /**
     * Same pattern as the sample animation, but on the listen button's drawable.
     */
    public void startRecordAnimation() {
        if (animationPlayVoiceDrawable == null) {
            animationPlayVoiceDrawable = (AnimationDrawable) ivListen.getDrawable();
        }
        if (animationPlayVoiceDrawable.isRunning()) {
            animationPlayVoiceDrawable.stop();
        }
        animationPlayVoiceDrawable.start();
    }

    public void stopRecordAnimation() {
        if (animationPlayVoiceDrawable != null) {
            animationPlayVoiceDrawable.stop();
            animationPlayVoiceDrawable.selectDrawable(0);
        }
    }

    /**
     * The source is chosen in order: this session's recording for the page, then the audio URL in
     * the saved extra data, else a toast asking to record first.
     */
    private void playRecordContent() {
        stopAudioContent();
        stopGuideAudio();
        String path = "";
        if (recordPathMap != null) {
            path = recordPathMap.get(indexPos);
        }

        if (StringUtils.isEmpty(path)) {
            ReportExtraBean reportExtraBean = getReportExtraData();
            if (reportExtraBean == null) {
                ToastUtils.showShortText("请先点击录制，才可播放!");
                return;
            } else {
                path = reportExtraBean.getAudioUrl();
            }
        }
        LogUtil2.debug(TAG, "SpeakerStudyFragment->playRecordContent() " + " playPath=" + path);
        if (!StringUtils.isEmpty(path)) {
            playerHelper.speakText(VoicePlayerHelper.getAudioUrl(path));
            isRecordPlaying = true;
            startRecordAnimation();
        }
    }

    private void stopRecordContent() {
        if (isRecordPlaying && playerHelper != null) {
            playerHelper.stopSpeaking();
            isRecordPlaying = false;
            stopRecordAnimation();
        }

    }

    /**
     * Only stops the player when the guide clip is the one playing.
     */
    private void stopGuideAudio() {
        if (isGuidePlaying && playerHelper != null) {
            playerHelper.stopSpeaking();
            isGuidePlaying = false;
        }
    }

    /**
     * Safe to call before any guide animation ran, since guideAnimation is null-checked and the
     * view is simply hidden.
     */
    private void stopGuideAnimation() {
        if (guideAnimation != null) {
            guideAnimation.cancel();
        }
        recordBgIv.clearAnimation();
        recordBgIv.setVisibility(View.GONE);
    }

    /**
     * Stops every playback before moving; the last page opens the finish screen instead of
     * advancing.
     */
    private void clickNext() {
        stopAudioContent();
        stopRecordContent();
        stopGuideAudio();
        if (isLastPage()) {
            startStudyFinishActivity();
            return;
        }
        // indexPos is advanced before updateDataView so the next item is drawn, and false plays
        // its sample audio directly; the timer and progress bar then reset for the new page.
        indexPos++;
        updateDataView(false);
        startLearnTime = System.currentTimeMillis();
        setTopProgressBar(totalSize, indexPos);
    }

    /** 进入学习总结页面 */
    private void startStudyFinishActivity() {

        // The score comes from the sentence items stored on exerciseInfoBean, including those
        // rebuilt by initExtraData.
        int score = ReadDataUtils.getSpeakerStudyScore(exerciseInfoBean);
        LogUtil2.debug(TAG, "SpeakerStudyFragment->startStudyFinishActivity()  score=" + score);
        StoryReadFinishActivity.start(getBaseActivity(), 4, reportCommonBean, score);
        // The host activity is finished after the finish screen is started, so back does not
        // return to the exercise.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * A recognizer error returns the controls to the idle state and stops recording.
     */
    @Override
    public void onError(int i) {
        LogUtil2.warn(TAG, "SpeakerStudyFragment->onError()  errorCode=" + i);
        setRecordVoiceLayoutStatus(false);
        stopRecognize();
    }

    /**
     * Each recording gets a new dialog whose end callback, recordEnd, stops recognition.
     */
    @Override
    public void onBegin() {
        LogUtil2.debug(TAG, "SpeakerStudyFragment->onBegin()");
        recordVoiceDialog = new RecordVoiceDialog(getBaseActivity());
        recordVoiceDialog.setRecordEndListener(this).showDialog(120);
        setRecordVoiceLayoutStatus(true);
        // isRecognizing is set only here, once the recognizer reports that recording began.
        isRecognizing = true;
    }

    @Override
    public void onStartPlay() {

    }

    /**
     * All playbacks end here, so the flags decide the follow-up. Example: a guide clip ends, and
     * the sample audio starts 200 ms later; when the reward clip ends, no flag is set, the reward
     * dialog is dismissed, and its listener plays the learner's recording.
     */
    @Override
    public void onPlayEnd() {
        LogUtil2.debug(TAG, "SpeakerStudyFragment->onPlayEnd() isGuidePlaying=" + isGuidePlaying + " isAudioPlaying=" +
            isAudioPlaying);
        if (isGuidePlaying) {
            isGuidePlaying = false;
            commonHandler.postDelayed(new SafeRunnable() {
                @Override
                public void execute() {
                    playAudioContent();
                }
            }, 200);
        }

        // The local path makes a page recorded in this session count as recorded even when the
        // item has no saved extra data.
        String localPath = "";
        if (recordPathMap != null) {
            localPath = recordPathMap.get(indexPos);
        }
        if (isAudioPlaying) {
            isAudioPlaying = false;
            // Finishing the sample audio enables the record button, which updateDataView left
            // disabled for unrecorded pages.
            setRecordClick(true);
            boolean isHasExtraData = getReportExtraData() != null || !TextUtils.isEmpty(localPath);
            LogUtil2.debug(TAG, "SpeakerStudyFragment->onPlayEnd() hasExtraData=" + isHasExtraData + " " +
                "localPath=" + localPath);
            setBottomVisible(isHasExtraData);
            stopPlayAudioAnimation();
        }

        if (isRecordPlaying) {
            isRecordPlaying = false;
            stopRecordAnimation();
        }
        // The dialog is dismissed and cleared after any playback ends, not just the reward clip.
        if (rewardDialog != null) {
            rewardDialog.dismiss();
            rewardDialog = null;
        }

    }

    @Override
    public void onPlayCompleted() {
        LogUtil2.debug(TAG, "SpeakerStudyFragment->onPlayCompleted()");
    }

    /**
     * Called by the recording dialog; it stops recognition the same way as a second tap on record.
     */
    @Override
    public void recordEnd() {
        //录音结束
        stopRecognize();
    }

    /**
     * Set by onRecordStop when a take is too short, so a result arriving afterwards is dropped;
     * startRecordVoice clears it.
     */
    private boolean isStopRecognize;

    @Override
    public void onGetResults(JSONObject results) {
        if (isStopRecognize) {
            return;
        }
        SentenceItem sentenceItem = SpeechResultParser.parseSpeechResult(results, speechStyle);
        LogUtil2.debug(TAG, "SpeakerStudyFragment->onGetResults()  sentenceItem=" + sentenceItem);
        // Volume is clamped to at most 100 before it is stored and reported.
        if (sentenceItem.getVolume() > 100) {
            sentenceItem.setVolume(100);
        }
        setBottomVisible(true);
        if (curTaskItem != null) {
            // Storing the result on the current item feeds the final score in ReadDataUtils and
            // replaces any item rebuilt from saved extra data.
            curTaskItem.setSentenceItem(sentenceItem);
        }
        // Each accepted result is reported at once, with the page index and the recognizer's audio
        // file.
        reportTask(sentenceItem);

    }

    @Override
    public void onGetResults(String result) {

    }

    @Override
    public void onRecordStop() {
        //录音停止
        LogUtil2.debug(TAG, "SpeakerStudyFragment->onRecordStop()");
        if (recordVoiceDialog != null) {
            recordVoiceDialog.dismiss();
        }
        // Cleared here as well, since recording can stop without stopRecognize being called.
        isRecognizing = false;

        // A recorded time under 1000 is treated as too short: no path is stored, no reward plays,
        // and later results are ignored.
        if (recordVoiceDialog != null && recordVoiceDialog.getRecordTime() < 1000) {
            LogUtil2.debug(TAG, "SpeakerStudyFragment->onRecordStop() 录音时间太短");
            isStopRecognize = true;
            ToastUtils.showShortRes(R.string.record_time_too_short);
        } else if (mSpeechRecognizer != null) {

            final String playBack = mSpeechRecognizer.getWavPath();
            if (recordPathMap != null) {
                // The new path replaces any earlier take for this page.
                recordPathMap.put(indexPos, playBack);
            }
            LogUtil2.debug(TAG, "SpeakerStudyFragment->onRecordStop() playBack=" + playBack + " indexPos=" +
                indexPos);
            if (isAppForeground) {
                //应用在前台，才播放奖励音频，后台时，不播放
                reward();
            }

        }
        // Called after the path is stored, so isAlreadyRecord already sees the new recording and
        // the label becomes "再录一遍".
        setRecordVoiceLayoutStatus(false);
    }

    @Override
    public void onPartialResults(String partialResults) {
    }

    @Override
    public void stopSingEngineSuccess() {
        LogUtil2.debug(TAG, "SpeakerStudyFragment->stopSingEngineSuccess()");
    }

    @Override
    public void onPause() {
        CourseStatusAnalytics.trackCourseSpeechStatus(0);
        super.onPause();
        // Only live playback is paused; the flag lets onResume skip resuming when nothing was
        // paused.
        if (playerHelper != null && playerHelper.isPlaying()) {
            playerHelper.pause();
            isPausePlaying = true;
        } else {
            isPausePlaying = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPausePlaying && playerHelper != null) {
            playerHelper.resume();
        }
        CourseStatusAnalytics.trackCourseSpeechStatus(1);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroy() {
        finishRecognize();
        super.onDestroy();
    }

    /**
     * Releases the player and the recognizer and nulls both, so later null-checked calls do
     * nothing; the playing flags are cleared with the player.
     */
    private void finishRecognize() {

        if (playerHelper != null) {
            playerHelper.release();
            isAudioPlaying = false;
            isRecordPlaying = false;
            playerHelper = null;
        }

        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopRecognize();
            mSpeechRecognizer = null;
        }
    }

    /**
     * 设置点击发音和录音按钮
     *
     * @param isClickable
     */
    private void setRecordClick(boolean isClickable) {
        // Swaps the record icon between its enabled and disabled images and sets clickability to
        // match.
        int recordId = isClickable ? R.drawable.icon_study_record : R.drawable.icon_study_record_enable;
        setImageClick(isClickable, ivRecord, recordId);
    }

    private void setImageClick(boolean isClickable, ImageView ivImageView, int recordId) {
        ivImageView.setImageResource(recordId);
        ivImageView.setClickable(isClickable);

    }

    /**
     * Builds the report for the current page; taskId comes from reportCommonBean and stays empty
     * when that bean is null.
     */
    private void reportTask(SentenceItem sentenceItem) {
        CourseReportInfo info = new CourseReportInfo();
        String taskId = "";
        if (reportCommonBean != null) {
            info.setCourseId(reportCommonBean.getCourseId());
            info.setClassId(reportCommonBean.getClassId());
            info.setLessonId(reportCommonBean.getLessonId());
            info.setUnitId(reportCommonBean.getUnitId());
            taskId = reportCommonBean.getTaskId();
        }
        if (exerciseInfoBean != null) {
            info.setExerciseId(exerciseInfoBean.getTaskId());
            info.setExerciseType(exerciseInfoBean.getTaskType());
        }

        if (curTaskItem != null) {
            info.setPageId(curTaskItem.getPageId());
            info.setSort(curTaskItem.getSort());
        }
        info.setDuration(0L);
        // The task counts as done when it is already marked finished or the current page is the
        // last one; the score is only filled in when it is done and is 0 otherwise.
        boolean isFinished = CourseReportUtils.isTaskFinished(taskId);
        if (isFinished) {
            //完成状态
            info.setIsTaskDone(1);
        } else {
            info.setIsTaskDone(isLastPage() ? 1 : 0);
        }
        if (info.getIsTaskDone() == 1) {
            info.setScore(ReadDataUtils.getSpeakerStudyScore(exerciseInfoBean));
        } else {
            info.setScore(0);
        }
        // Whether the lesson is done depends on the task id and the done flag just computed, so it
        // must follow that step.
        info.setIsLessonDone(CourseReportUtils.isLessonDone(taskId, info.getIsTaskDone() == 1) ? 1 : 0);
        //额外数据
        ReportExtraBean extraBean = new ReportExtraBean();
        //音量
        extraBean.setVolume(sentenceItem.getVolume());
        //停留时长(s)
        extraBean.setLearnTimes((int) (System.currentTimeMillis() - startLearnTime) / 1000);
        // Example for the stay time: with 12,500 ms since startLearnTime, the difference is cast
        // to int first and then divided, giving 12 seconds.
        info.setExtraData(extraBean);
        info.setReportType(2);
        // The report is only sent while the recognizer exists, since it supplies the recorded file
        // path.
        if (mSpeechRecognizer != null) {
            String wavPath = mSpeechRecognizer.getWavPath();
            ScoreReportManager.getInstance().report(taskId, indexPos, 1, wavPath, info);
        }
    }

    /**
     * The reward dialog is shown before the clip starts; the end of the clip triggers onPlayEnd,
     * which dismisses the dialog and starts the recording playback.
     */
    private void reward() {

        showRewardDialog();
        AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.great_keep_on_fighting);
        playerHelper.playAsset(afd);

    }

    /**
     * Returns the first audio of the item's text, or an empty string when the item, content, text
     * or audio list is missing or empty.
     */
    public String getAudioUrl(TaskItemBean mTaskItemBean) {
        if (mTaskItemBean == null) {
            return "";
        }
        if (mTaskItemBean.getTaskContent() == null) {
            return "";
        }
        if (mTaskItemBean.getTaskContent().getText() == null) {
            return "";
        }
        if (CollectionUtils.isListEmpty(mTaskItemBean.getTaskContent().getText().getAudios())) {
            return "";
        }
        //默认获取第一个
        return mTaskItemBean.getTaskContent().getText().getAudios().get(0).getAudioUrl();
    }

    @Override
    public void onPrepared(boolean isPlaying) {
    }

    /**
     * Only tablets rebuild the layout; phones keep the square image set in initOrientation.
     */
    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        // An open reward dialog receives the new configuration too.
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.applyConfiguration(config);
        }

        onTitleLayoutScreenChange(config);
        // Portrait shows the title row, hides the padded text and ivAudio, and sizes the image to
        // the device width minus 60 dp, placed below the title.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ll_study_title.setVisibility(View.VISIBLE);
            tv_content_pad.setVisibility(View.GONE);
            ivAudio.setVisibility(View.GONE);
            //竖屏
            int deviceWidth = deviceWidth(getContext());
            int imgW = deviceWidth - DeviceUtil.dpToPx(getContext(), 60.0F);

            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imgW, imgW);
            imageParams.setMargins(0, DeviceUtil.dpToPx(getContext(), 20.0F), 0, 0);
            imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageParams.addRule(RelativeLayout.BELOW, R.id.ll_study_title);
            imageLayout.setLayoutParams(imageParams);

            ivCover.setBackgroundResource(R.drawable.frame_cccccc_20_radius);
            ImageLoader2.loadRounded((Activity) getContext(), ivCover, imageUrl,
                R.drawable.frame_cccccc_20_radius, 20);

            //底部
            RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
            // MATCH_PARENT width and WRAP_CONTENT height, pinned to the bottom with a 20 dp
            // margin.
            bottomLayoutParams.setMargins(0, 0, 0, DeviceUtil.dpToPx(getContext(), 20.0F));
            bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayout.setOrientation(LinearLayout.VERTICAL);
            bottomLayout.setLayoutParams(bottomLayoutParams);

            //录音
            int recordSize = DeviceUtil.dpToPx(getContext(), 70.0F);
            ivRecord.getLayoutParams().width = recordSize;
            ivRecord.getLayoutParams().height = recordSize;

            //播放声音和下一个
            int iconSize = DeviceUtil.dpToPx(getContext(), 51.0F);
            int iconMargin = DeviceUtil.dpToPx(getContext(), 45.0F);
            ivListen.getLayoutParams().width = iconSize;
            ivListen.getLayoutParams().height = iconSize;
            ((LinearLayout.LayoutParams) ivListen.getLayoutParams()).setMargins(0, 0, iconMargin, 0);
            ivNext.getLayoutParams().width = iconSize;
            ivNext.getLayoutParams().height = iconSize;
            ((LinearLayout.LayoutParams) ivNext.getLayoutParams()).setMargins(iconMargin, 0, 0, 0);
        } else {
            //横屏
            ll_study_title.setVisibility(View.GONE);

            // In landscape the image is a square scaled from the device height.
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(0, 0);

            int height = deviceHeight(getContext());
            // Example: at height 1536 the 4:3 branch gives 1536 × 600 / 768 = 1200 px; at height
            // 1080 the other branch gives 1080 × 428 / 576 = 802 px, since integer division drops
            // the fraction.
            if (adaptation == BaseFragment.ADAPTATION_4_3) {
                imageParams.height = imageParams.width = height * 600 / 768;
            } else {
                imageParams.height = imageParams.width = height * 428 / 576;
            }
            imageLayout.setLayoutParams(imageParams);
            tv_content_pad.setVisibility(View.VISIBLE);
            ivAudio.setVisibility(View.VISIBLE);

            // The portrait frame background is removed and the image reloaded without rounding.
            ivCover.setBackgroundResource(0);
            ImageLoader2.loadWithDefaultCache((Activity) getContext(), ivCover, imageUrl);

            //底部
            RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
            // The controls sit to the right of the image, aligned with its bottom edge.
            bottomLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.fl_image);
            bottomLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fl_image);

            bottomLayout.setOrientation(LinearLayout.VERTICAL);
            bottomLayout.setLayoutParams(bottomLayoutParams);

            //录音
            int recordSize = DeviceUtil.dpToPx(getContext(), 100.0F);
            ivRecord.getLayoutParams().width = recordSize;
            ivRecord.getLayoutParams().height = recordSize;

            //播放声音和下一个
            int iconSize = DeviceUtil.dpToPx(getContext(), 70.0F);
            int iconMargin = DeviceUtil.dpToPx(getContext(), 68.0F);
            ivListen.getLayoutParams().width = iconSize;
            ivListen.getLayoutParams().height = iconSize;
            ((LinearLayout.LayoutParams) ivListen.getLayoutParams()).setMargins(0, 0, iconMargin, 0);
            ivNext.getLayoutParams().width = iconSize;
            ivNext.getLayoutParams().height = iconSize;
            ((LinearLayout.LayoutParams) ivNext.getLayoutParams()).setMargins(iconMargin, 0, 0, 0);
        }

    }

    @Override
    public void handlerCallback(Message msg) {

    }

    /**
     * Portrait uses a white background, 44 dp title bar, dark back icon and bold count with the
     * progress bar; landscape uses a background image, 84 dp bar, white back icon, larger count
     * text and hides the bar.
     */
    protected void onTitleLayoutScreenChange(Configuration config) {
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            rl_read_title.getLayoutParams().height = DeviceUtil.dpToPx(getContext(), 44.0F);
            backImg.setImageResource(R.drawable.icon_default_back);
            ((RelativeLayout.LayoutParams) backImg.getLayoutParams()).setMargins(DeviceUtil.dpToPx(getContext(), 20.0F),
                0, 0, 0);
            tvPbPercent.setTextColor(ContextCompat.getColor(getContext(), R.color.color_0D0E15));
            tvPbPercent.setTextSize(13f);
            tvPbPercent.getPaint().setFakeBoldText(true);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            rootContent.setBackgroundResource(R.mipmap.ai_read_bg);
            rl_read_title.getLayoutParams().height = DeviceUtil.dpToPx(getContext(), 84.0F);
            backImg.setImageResource(R.mipmap.icon_default_back_white);
            ((RelativeLayout.LayoutParams) backImg.getLayoutParams()).setMargins(DeviceUtil.dpToPx(getContext(), 40.0F),
                0, 0, 0);
            tvPbPercent.setTextColor(ContextCompat.getColor(getContext(), R.color.color_80000000));
            tvPbPercent.setTextSize(22f);
            tvPbPercent.getPaint().setFakeBoldText(false);
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * A second call while a dialog is showing does nothing, and no dialog is created for a
     * finishing activity.
     */
    private void showRewardDialog() {
        if (rewardDialog != null && rewardDialog.isShowing()) {
            return;
        }
        if (getBaseActivity().isFinishing()) {
            return;
        }
        rewardDialog = new RewardDialog(getBaseActivity());
        rewardDialog.setOneShot(false);
        rewardDialog.setImageResource(R.drawable.answer_right_animalist).show();
        // Dismissing the dialog, including from onPlayEnd, starts playback of the learner's
        // recording.
        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                playRecordContent();
            }
        });
    }

}

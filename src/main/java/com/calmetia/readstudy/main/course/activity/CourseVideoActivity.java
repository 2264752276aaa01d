/*
 * Plays one lesson video full screen and reports the learning result whenever the screen closes.
 * initData asks the presenter for exercise info, and loadExercisesInfoSuccess follows the first
 * task item down to its video, resolves the url, and then either starts playback or shows the
 * no-Wi-Fi layout based on the network state and a cached mobile-data flag. The controller feeds
 * onProgressChanged, which records the position and marks the video finished past 95%. finish
 * builds the report from the ids, the timings and that flag before closing.
 */
package com.calmetia.readstudy.main.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.videoplayerlib.utils.NetworkUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.course.presenter.CourseVideoPresenter;
import com.calmetia.readstudy.e.utils.BackgroundMusicManager;
import com.calmetia.readstudy.main.audio.CourseAudioManager;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.ReportExtraBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskContent;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Video;
import com.calmetia.readstudy.main.course.contract.CourseVideoContract;
import com.calmetia.readstudy.main.video.CourseVideoController;
import com.calmetia.readstudy.main.video.CourseVideoPlayerView;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

/**
 * 视频详情
 */
public class CourseVideoActivity extends BaseTidoActivity<CourseVideoPresenter> implements CourseVideoContract.IView, CourseVideoController.IVideoListener, View.OnClickListener {

    /**
     * Extra keys shared by start and getBundleExtras.
     */
    public static final String COURSE_ID = "course_id";

    public static final String LESSON_ID = "lesson_id";

    public static final String CLASS_ID = "class_id";

    public static final String TASK_ID = "task_id";

    public static final String UNIT_ID = "unit_id";

    private RelativeLayout mErrorLayout;
    private CourseVideoPlayerView mVideoPlayer;

    private TextView retryTv;

    private ImageView errorBack;
    private CourseVideoController controller;

    private boolean isVideoFinish;//判断视频是否播放完成
    private String unitId;
    private String lessonId;
    private String classId;
    private String taskId;
    private ExerciseInfoBean exerciseInfoBean;
    /**
     * Set in initView and subtracted from the current time at report time to get the learning
     * time.
     */
    private long startTime;
    /**
     * Latest position reported by the controller, divided by 1000 when reported.
     */
    private long viewVideoTimes;
    private String courseId;
    private String videoUrl;
    private boolean allowMobileNetPlay = false;
    private static final String TAG = "CourseVideoPlayer";

    @Override
    public boolean enabledVisibleToolBar() {
        // Returning false keeps the base activity's toolbar hidden.
        return false;
    }

    @Override
    protected CourseVideoPresenter initPresenter() {
        return new CourseVideoPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_preview_video;
    }

    public static void start(Activity context, String courseId, String lessonId, String classId, String taskId, String unitId) {
        Bundle bundle = new Bundle();
        bundle.putString(COURSE_ID, courseId);
        bundle.putString(LESSON_ID, lessonId);
        bundle.putString(CLASS_ID, classId);
        bundle.putString(TASK_ID, taskId);
        bundle.putString(UNIT_ID, unitId);
        Intent starter = new Intent(context, CourseVideoActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    /**
     * Every path that ends in finish, including the error layout's back button and the default
     * back key, sends a report first.
     */
    @Override
    public void finish() {
        //汇报
        reportTask();
        super.finish();
    }

    private void reportTask() {
        CourseReportInfo reportInfo = new CourseReportInfo();
        reportInfo.setCourseId(courseId);
        reportInfo.setClassId(classId);
        reportInfo.setUnitId(unitId);
        reportInfo.setLessonId(lessonId);
        // The lesson-done, task-done and score fields are set only after the 95% mark; otherwise
        // they keep the CourseReportInfo defaults.
        if (isVideoFinish) {
            reportInfo.setIsLessonDone(1);
        }
        // Without exercise info (for example a failed or null load), the report has only the ids,
        // done flags and report type.
        if (exerciseInfoBean != null) {
            reportInfo.setExerciseId(exerciseInfoBean.getTaskId());
            reportInfo.setExerciseType(exerciseInfoBean.getTaskType());
            if (isVideoFinish)
                reportInfo.setScore(3);
            reportInfo.setDuration(0L);
            ReportExtraBean extraBean = new ReportExtraBean();
            // The cast applies to the difference before the division, so 125,400 ms becomes 125
            // seconds.
            extraBean.setLearnTimes((int) (System.currentTimeMillis() - startTime) / 1000);
            // The cast applies before the division, so a position of 61,999 gives 61.
            extraBean.setViewVideoTimes((int) viewVideoTimes / 1000);
            reportInfo.setExtraData(extraBean);
            // Only the first task item supplies the page id and sort; an empty list skips both.
            TaskItemBean item = CollectionUtils.isListEmpty(exerciseInfoBean.getTaskItems()) ? null : exerciseInfoBean.getTaskItems().get(0);
            if (item != null) {
                reportInfo.setPageId(item.getPageId());
                reportInfo.setSort(item.getSort());
            }
        }
        if (isVideoFinish) {
            reportInfo.setIsTaskDone(1);
        }
        reportInfo.setReportType(2);
        getPresenter().reportTask(reportInfo);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        if (extras == null) {
            return;
        }
        // Missing keys default to an empty string.
        courseId = extras.getString(COURSE_ID, "");
        lessonId = extras.getString(LESSON_ID, "");
        classId = extras.getString(CLASS_ID, "");
        taskId = extras.getString(TASK_ID, "");
        unitId = extras.getString(UNIT_ID, "");
    }

    @Override
    public void initData() {
        super.initData();
        showLoadingLayout();
        getPresenter().loadExercisesInfo(courseId, lessonId, classId, taskId, unitId);
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mVideoPlayer = (CourseVideoPlayerView) findViewById(R.id.video_player);
        mErrorLayout = (RelativeLayout) findViewById(R.id.error);
        retryTv = (TextView) findViewById(R.id.retry);
        errorBack = (ImageView) findViewById(R.id.iv_error_back);
        retryTv.setOnClickListener(this);
        errorBack.setOnClickListener(this);
        controller = new CourseVideoController(this);
        controller.setProgressListener(this);
        // Taken when the view is built, so the learning time includes loading and any time spent
        // on the no-Wi-Fi layout.
        startTime = System.currentTimeMillis();
        // Stops background music and any course audio so neither plays over the video.
        BackgroundMusicManager.getInstance().pause();
        CourseAudioManager.getInstance().pausePlayback();
    }

    @Override
    public void statusLayoutRetry(View retryLayout) {
        super.statusLayoutRetry(retryLayout);
        initData();
    }

    @Override
    public void loadExercisesInfoSuccess(ExerciseInfoBean exerciseInfoBean) {
        // Hidden first; each missing level below (no items, a null first item, no content, no
        // video) returns with nothing playing and no error shown.
        hideStatusLayout();
        if (exerciseInfoBean == null) {
            return;
        }
        this.exerciseInfoBean = exerciseInfoBean;
        //初始化视频
        if (CollectionUtils.isListEmpty(exerciseInfoBean.getTaskItems())) {
            return;
        }
        TaskItemBean itemBean = exerciseInfoBean.getTaskItems().get(0);
        if (itemBean == null) {
            return;
        }
        TaskContent taskContent = itemBean.getTaskContent();
        if (taskContent == null) {
            return;
        }
        Video video = taskContent.getVideo();
        if (video == null) {
            return;
        }
        controller.setEnabledSeekBar(true);

        // The raw url is passed through ImageLoader2.resolveUrl before it is played and logged.
        videoUrl = ImageLoader2.resolveUrl(video.getVideoUrl());

        int netState = NetworkUtils.getNetState(getContext());
        LogUtil2.debug(TAG, "CourseVideoActivity->loadExercisesInfoSuccess()"
                + " video.getVideoUrl()=" + video.getVideoUrl()
                + " videoUrl=" + videoUrl
                + " netState=" + netState);

        // Read again on every load, defaulting to false when the key has never been stored.
        allowMobileNetPlay = AppParamsCache.getInstance().getParamsCacheManager().getParam("allow_4g_play_video", Boolean.class, false);
        //如果是网络资源播放，wifi状态，移动网络并且允许播放移动网络，
        //上述两种情况，都不满足的情况下，并且有网，不允许移动网络，则弹出无WIFI播放UI
        if (mVideoPlayer.isNetSourcePlay(videoUrl) && (netState == 0) && !allowMobileNetPlay) {
            // Reached only for a url that isNetSourcePlay accepts, with getNetState returning 0
            // and the cached flag false; all other cases go to startPlay.
            showNoWifiUi();
        } else {
            startPlay();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_error_back:
                finish();
                break;
            case R.id.retry:
                // Stores the flag as true, so later loads skip the no-Wi-Fi layout as well.
                AppParamsCache.getInstance().getParamsCacheManager().putParam("allow_4g_play_video", true);
                startPlay();
                break;
        }
    }

    @Override
    public void onProgressChanged(long totalTime, int currentTime) {
        // Overwritten with each report rather than summed, so seeking forward raises the reported
        // viewing time.
        viewVideoTimes = currentTime;
        // For a total of 200,000 the threshold is 190,000, so a position of 190,001 marks the
        // video finished; once set, the flag never goes back to false.
        double finishValue = totalTime * 0.95;
        if (!isVideoFinish && currentTime > finishValue) {
            isVideoFinish = true;
            LogUtil.printDebug(TAG, "finishValue = " + finishValue + ";progress = " + currentTime);
        }
    }

    public void showNoWifiUi() {
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    public void startPlay() {
        // Hides the no-Wi-Fi layout, so the retry path clears it before playback starts.
        mErrorLayout.setVisibility(View.GONE);
        if (mVideoPlayer != null) {
            // The controller, the activity and the url are bound before build, then the player
            // enters full screen before start.
            mVideoPlayer.setController(controller).bind(this).url(videoUrl).build()
                    .enterFullScreen();
            mVideoPlayer.start();
        }
    }

    @Override
    public void videoReplay() {
        if (controller == null) {
            return;
        }
        // Re-enables seeking when the controller reports a replay.
        controller.setEnabledSeekBar(true);
    }
}

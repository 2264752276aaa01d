/*
 * Runs a paged story-reading exercise. The intent supplies the exercise and course beans, one
 * StoryReadFragment is built per non-null task item and hosted in a ViewPager, and each selected
 * page's audio is loaded into a fresh MusicPlayer after a short delay. Player callbacks drive the
 * text highlighting, the played-time map and the end-of-page choice between turning the page
 * automatically and showing a hint animation up to three times. Leaving past the last page builds
 * a CourseReportInfo for ScoreReportManager before finishing, while the back key and back icon
 * only ask for confirmation and finish without reporting.
 */
package com.calmetia.readstudy.main.course.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quatevex.image.picker.view.ViewPagerFixed;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.dialog.BaseDialog;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.ReportCommonBean;
import com.calmetia.readstudy.main.course.bean.ReportExtraBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.contract.StoryReadContract;
import com.calmetia.readstudy.main.course.fragment.StoryReadFragment;
import com.calmetia.readstudy.main.course.inter.IStoryFragmentClickListener;
import com.calmetia.readstudy.main.course.manager.ScoreReportManager;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.analytics.course.CourseStatusAnalytics;
import com.calmetia.readstudy.course.presenter.StoryReadPresenter;
import com.calmetia.readstudy.player.MusicPlayer;
import com.calmetia.readstudy.player.OnPlayerListener;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StoryReadActivity extends BaseTidoActivity<StoryReadPresenter> implements StoryReadContract.IView, View.OnClickListener, IHandlerMessage, OnPlayerListener, IStoryFragmentClickListener {

    private static final String TAG = "StoryReadActivity";

    /*********************************************************************************************
     ************************************* Initial view   *****************************************
     *********************************************************************************************/
    private ViewGroup rootContent;
    /**
     * Hint overlay shown when a page's audio ends in manual mode; startAnimation makes it visible
     * and stopAnimation hides it again.
     */
    private RelativeLayout animationLayout;
    /**
     * Last loaded animation, kept so stopAnimation can cancel it.
     */
    private Animation animation;

    /*********************************************************************************************
     ************************************* Initial Data   *****************************************
     *********************************************************************************************/

    private PagerFragmentAdapter mFragmentAdapter;
    /**
     * Fragments in task-item order, so a pager position is also an index into this list for
     * progress text and currentFragment lookups.
     */
    private ArrayList<StoryReadFragment> mFagments = new ArrayList<>();

    private ImageView backImg;
    private ProgressBar progressBar;
    private TextView percentTv;
    private ViewPagerFixed viewPager;

    /**
     * Rebuilt on every play call, so at most one player instance is held at a time.
     */
    private MusicPlayer mMusicPlayer;//音频播放器

    /**
     * True only while the pager reports the dragging scroll state; used to detect a drag on the
     * final page.
     */
    private boolean isDragPage;//是否是拖动page

    /*********************************************************************************************
     ************************************* Initial Params *****************************************
     *********************************************************************************************/
    public static final String EXERCISE_INFO = "exercise_info";//本次练习的信息
    public static final String REPORT_COMMON_INFO = "report_common_info";//course 公共信息对象
    private ExerciseInfoBean exerciseInfoBean;//本次练习
    private ReportCommonBean reportCommonBean;//课程公共信息

    //动画逻辑
    public static final int REPLAY_ANIMATION = 1001;//重新播放动画
    public static final int STOP_ANIMATION = 1002;//停止动画
    /**
     * Delivers REPLAY_ANIMATION and STOP_ANIMATION to handlerCallback and runs the delayed play in
     * playAudio.
     */
    private WeakHandler commonHandler;
    /**
     * Set by stopAnimation so an animation that is already ending does not schedule another round.
     */
    private boolean isStopAnimation;
    /**
     * Rounds shown since onPlaybackCompleted last reset it; the end of the third round schedules a
     * stop instead of a replay.
     */
    private int animationCount;

    /**
     * Page whose audio and text are active; stays null when there are no pages.
     */
    private StoryReadFragment currentFragment;
    private ViewGroup rl_read_title;
    private ImageView iv_read_model;

    //数据上报
    private long startLearnTime;//开始学习时间记录
    /**
     * Cleared on every page change and set again only when the new media is ready, so position
     * callbacks arriving in between do not move the new page's text.
     */
    private boolean isTextUpdate;// true 单词内容进行更新，维护播放进度
    /**
     * Remembers that playback must be started or resumed in onResume.
     */
    private boolean isPausePlaying;//Activity 暂停逻辑标识

    /**
     * Both beans travel as Serializable extras under the two keys that initView reads back.
     */
    public static void start(Context context, ExerciseInfoBean exerciseInfoBean, ReportCommonBean reportCommonBean) {
        Intent intent = new Intent(context, StoryReadActivity.class);
        intent.putExtra(EXERCISE_INFO, exerciseInfoBean);
        intent.putExtra(REPORT_COMMON_INFO, reportCommonBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_story_reading;
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.topbar_study;
    }

    @Override
    protected StoryReadPresenter initPresenter() {
        return new StoryReadPresenter();
    }
    @Override
    public void initView(final View view, @Nullable Bundle savedInstanceState) {
        // Either bean may be null; initViewPager and reportTask check for that.
        exerciseInfoBean = (ExerciseInfoBean) getIntent().getSerializableExtra(EXERCISE_INFO);
        reportCommonBean = (ReportCommonBean) getIntent().getSerializableExtra(REPORT_COMMON_INFO);

        // Created before initViewPager and playAudio because playAudio posts its delayed play to
        // this handler.
        commonHandler = new WeakHandler<>(this);

        Window window = getWindow();
        rootContent = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        rootContent.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        rl_read_title = findViewById(R.id.rl_read_title);
        iv_read_model = findViewById(R.id.iv_read_model);
        iv_read_model.setOnClickListener(this);
        backImg = findViewById(R.id.iv_back);
        progressBar = findViewById(R.id.pb_progressbar);
        percentTv = findViewById(R.id.tv_pb_percent);
        viewPager = findViewById(R.id.view_pager);
        animationLayout = view.findViewById(R.id.rl_hand_animation);
        // Fills mFagments; when it stays empty the bar shows 0 of 0 and no audio is started.
        initViewPager();
        if (!CollectionUtils.isListEmpty(mFagments)) {
            progressBar.setMax(mFagments.size());
            // Progress is 1-based, so the first page shows "1/n", the same position + 1 rule that
            // onPageSelected uses.
            progressBar.setProgress(1);
            percentTv.setText("1/" + mFagments.size());
            currentFragment = mFagments.get(0);
            // Starts the first page's audio with the same 500 ms delay used on page changes.
            playAudio(true);
        } else {
            progressBar.setMax(0);
            progressBar.setProgress(0);
        }

        backImg.setOnClickListener(this);
        // Base for the learnTimes value that reportTask computes.
        startLearnTime = System.currentTimeMillis();
    }

    /**
     * Key is a per-play sequence number and value is the last position reported during that play;
     * reportTask sums the values and divides by 1000.
     */
    private Map<Integer, Integer> timesMap = new HashMap<>();//每段播放的有效时长
    /**
     * Starts at 0, so the first play that reports position 0 is stored under key 1.
     */
    private int mapIndex = 0;

    @Override
    public void onPositionChanged(final int currentPosition) {
        // A zero position opens a new entry, so each play or replay from the start keeps its own
        // length. Example: page 1 plays to 8000 and a replay reaches 3000, giving {1=8000,
        // 2=3000}, which reportTask totals to 11000 and turns into 11.
        if (currentPosition == 0) {
            mapIndex = mapIndex + 1;
            timesMap.put(mapIndex, 0);
        }
        timesMap.put(mapIndex, currentPosition);//每次播放时长变化后记录 并替换之前的时长
        // The map is updated on the calling thread, but the fragment text update is posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentFragment != null && isTextUpdate) {
                    currentFragment.updateText(currentPosition);
                }
            }
        });
    }

    /**
     * The fast-click guard drops a second call made soon after the first, for example when a drag
     * on the last page and an auto turn both land here, so the finish page is not opened twice.
     * Order matters: open the finish page, report, then finish(), which also releases the player.
     */
    private void jumpFinishPage() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        LogUtil2.debug("AiStudyLog", "StoryReadActivity->jumpFinishPage()");
        StoryReadFinishActivity.start(this, 1, reportCommonBean);
        reportTask();
        finish();
    }

    /**
     * auto turn page
     */
    private void autoPlayTurnPage() {
        // On the last index (count - 1) it goes to the finish page; otherwise it selects the next
        // item, which fires onPageSelected and loads that page's audio. Example: with 5 pages,
        // index 4 finishes and index 2 moves to 3.
        LogUtil2.debug("AiStudyLog", "StoryReadActivity->autoPlayTurnPage()");
        // Both are unset when initViewPager returned early, so an auto turn then does nothing.
        if (viewPager == null || mFragmentAdapter == null) {
            return;
        }
        int currentPosition = viewPager.getCurrentItem();
        if (currentPosition >= (mFragmentAdapter.getCount() - 1)) {
            jumpFinishPage();
        } else {
            viewPager.setCurrentItem(currentPosition + 1);
        }
    }

    private void initViewPager() {
        // No exercise or no task items leaves the list empty and the adapter unset.
        if (exerciseInfoBean == null || CollectionUtils.isListEmpty(exerciseInfoBean.getTaskItems())) {
            return;
        }
        for (TaskItemBean taskItemBean : exerciseInfoBean.getTaskItems()) {
            // Null items are skipped, so the page count can be smaller than the task list.
            if (taskItemBean == null) {
                continue;
            }
            mFagments.add(StoryReadFragment.newInstance(taskItemBean));
        }

        mFragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager());
        mFragmentAdapter.setFragments(mFagments);
        viewPager.setAdapter(mFragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Finishes whenever a drag is in progress on the last page with a zero pixel
                // offset, as during a swipe beyond the final page.
                boolean isLastPage = position == (mFagments.size() - 1);
                if (isLastPage && isDragPage && positionOffsetPixels == 0) {
                    jumpFinishPage();
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {

                LogUtil2.debug(TAG, "StoryReadActivity->onPageSelected()  position=" + position);
                // Text updates stay off until the new page's media reaches the ready state in
                // onStateChanged.
                isTextUpdate = false;
                progressBar.setProgress(position + 1);
                percentTv.setText((position + 1) + "/" + mFagments.size());
                // Hides any hint left from the previous page and drops its pending replay.
                stopAnimation();

                currentFragment = mFagments.get(position);

                if (currentFragment != null) {
                    // The auto-turn preference is read from AppParamsCache, default false, and
                    // pushed into the newly selected fragment.
                    boolean isAutoPlayPage = AppParamsCache.getInstance().getParamsCacheManager().getParam("is_auto_turn_page", Boolean.class, Boolean.FALSE);
                    currentFragment.setAutoPage(isAutoPlayPage);
                }

                // Delayed by 500 ms; play() releases the previous page's player before loading the
                // new URL.
                playAudio(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });
    }

    @Override
    public void onPlaybackCompleted() {
        // Passes -1 to the fragment once playback has completed.
        if (currentFragment != null && isTextUpdate) {
            currentFragment.updateText(-1);
        }

        boolean isAutoPlayPage = AppParamsCache.getInstance().getParamsCacheManager().getParam("is_auto_turn_page", Boolean.class, Boolean.FALSE);
        LogUtil2.debug("AiStudyLog", "StoryReadActivity->onPlaybackCompleted() isAutoPage=" + isAutoPlayPage);
        // Marks playback as complete, which lets changeAutoTurnPage act.
        playState = 2;

        if (isAutoPlayPage) {
            autoPlayTurnPage();
        } else {
            // Resetting the counter gives the hint a full three rounds for this page.
            animationCount = 0;
            startAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                showBackDialog();
                break;
            case R.id.iv_read_model:
                // Toggles the mode on the current page's fragment, then shows the icon that
                // matches its new isAutoPage value.
                currentFragment.clickAutoPageModel();
                if (currentFragment.isAutoPage) {
                    iv_read_model.setImageResource(R.drawable.icon_auto_model);
                } else {
                    iv_read_model.setImageResource(R.drawable.icon_hand_model);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to the same confirmation dialog as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDurationChanged(int duration) {

    }

    private void play(String playUrl) {
        // A delayed play can run after the activity has started finishing; nothing is loaded then.
        if (isFinishing()) {
            LogUtil.printDebug(TAG, "play 页面已经finish ...");
            return;
        }

        // The old player is released before a new one is made, so two pages' audio never overlap.
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }

        if (mMusicPlayer == null) {
            mMusicPlayer = new MusicPlayer(getActivity());
            // Position updates are enabled with an interval argument of 50; these feed
            // onPositionChanged.
            mMusicPlayer.configureUpdates(true, 50L);
            mMusicPlayer.setPlayerListener(this);
        }

        mMusicPlayer.loadMedia(playUrl);
        // 1 means loaded but not yet completed, so changeAutoTurnPage still ignores a mode change.
        playState = 1;
        stopAnimation();
    }

    @Override
    public void onStateChanged(int state) {
        LogUtil2.debug("AiStudyLog", "StoryReadActivity->onStateChanged()  state=" + MusicPlayer.stateToString(state));
        // State 4 is the point where this code turns text updates on and starts playback. If the
        // activity is paused at that moment, playback is deferred to onResume through
        // isPausePlaying.
        if (state == 4) {
            if (mMusicPlayer != null) {
                isTextUpdate = true;
                if (isPause()) {
                    isPausePlaying = true;
                } else {
                    mMusicPlayer.play();
                }
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Values come from the field comment: 0 not ready, 1 ready, 2 completed; only 2 lets
     * changeAutoTurnPage turn the page.
     */
    private int playState = 0;//0 未就绪 1 就绪 2 播放完成

    /**
     * Without a fragment or with an empty URL it returns early and leaves playState unchanged;
     * otherwise the state is reset to 0 before loading.
     */
    public void playAudio(boolean isNeedDelay) {
        if (currentFragment == null) {
            return;
        }
        final String audioUrl = currentFragment.getAudioUrl();
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        playState = 0;
        LogUtil2.debug("AiStudyLog", "StoryReadActivity->playAudio()  isNeedDelay=" + isNeedDelay);
        if (isNeedDelay) {
            // Posted through the weak handler, and play() checks isFinishing before loading.
            commonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    play(audioUrl);
                }
            }, 500);
        } else {

            play(audioUrl);
        }

    }

    @Override
    public void replay() {
        playAudio(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Set in onPause or in onStateChanged when media became ready while the activity was
        // paused.
        if (isPausePlaying && mMusicPlayer != null) {
            mMusicPlayer.play();
        }
        CourseStatusAnalytics.trackCourseStoryStatus(1);
        LogUtil2.debug("AiStudyLog", "StoryReadActivity->onPause() isPausePlaying=" + isPausePlaying);
    }

    @Override
    protected void onPause() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CourseStatusAnalytics.trackCourseStoryStatus(0);
        super.onPause();
        // The flag is true only when the player was actually playing, so paused or completed audio
        // is not restarted on resume.
        if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
            mMusicPlayer.pause();
            isPausePlaying = true;
        } else {
            isPausePlaying = false;
        }
        LogUtil2.debug("AiStudyLog", "StoryReadActivity->onPause() isPausePlaying=" + isPausePlaying);
    }

    @Override
    public void finish() {
        releaseAudio();
        super.finish();
    }

    private void releaseAudio() {
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
        }
    }

    @Override
    public void handlerCallback(Message msg) {

        // Messages are posted by the onAnimationEnd listener set up in startAnimation.
        switch (msg.what) {

            case REPLAY_ANIMATION:
                startAnimation();
                break;

            case STOP_ANIMATION:
                stopAnimation();
                break;

            default:
                break;
        }
    }

    /**
     * 开始动画
     */
    private void startAnimation() {

        // A new animation is loaded for every round, and the count is raised before the end
        // listener reads it.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_right);
        animationLayout.setVisibility(View.VISIBLE);
        animationLayout.startAnimation(animation);
        isStopAnimation = false;
        animationCount++;

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // isStopAnimation is checked because stopAnimation may run between the start and
                // end of a round.
                if (commonHandler == null) {
                    return;
                }

                if (isStopAnimation) {
                    return;
                }

                // Example: after the reset to 0, rounds 1 and 2 each schedule a replay 1000 ms
                // later, and the end of round 3 schedules STOP_ANIMATION.
                if (animationCount >= 3) {
                    commonHandler.sendEmptyMessageDelayed(STOP_ANIMATION, 1000);
                } else {
                    commonHandler.sendEmptyMessageDelayed(REPLAY_ANIMATION, 1000);
                }
            }
        });
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {

        // Only pending replays are removed; a pending STOP_ANIMATION just calls this method again.
        isStopAnimation = true;
        if (commonHandler != null) {
            commonHandler.removeMessages(REPLAY_ANIMATION);
        }

        if (animation != null) {
            animation.cancel();
        }

        if (animationLayout != null) {
            animationLayout.clearAnimation();
            animationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * taskId stays empty when there is no course bean. Score is fixed at 3 and duration at 0.
     * readTimes is the timesMap total divided by 1000, and learnTimes is the elapsed milliseconds
     * since startLearnTime divided by 1000, so 95000 ms gives 95.
     */
    private void reportTask() {
        CourseReportInfo reportInfo = new CourseReportInfo();
        String taskId = "";
        if (reportCommonBean != null) {
            reportInfo.setCourseId(reportCommonBean.getCourseId());
            reportInfo.setClassId(reportCommonBean.getClassId());
            reportInfo.setUnitId(reportCommonBean.getUnitId());
            reportInfo.setLessonId(reportCommonBean.getLessonId());
            taskId = reportCommonBean.getTaskId();
        }

        if (exerciseInfoBean != null) {
            reportInfo.setExerciseId(exerciseInfoBean.getTaskId());
            reportInfo.setExerciseType(exerciseInfoBean.getTaskType());
            reportInfo.setScore(3);
            reportInfo.setDuration(0L);
            // 目前音频播放时长记录
            long audioDuration = 0;
            ReportExtraBean reportExtraBean = new ReportExtraBean();
            reportExtraBean.setReadWords(exerciseInfoBean.getTotalNum());
            // 将每个音频的总时长相加记录
            for (Map.Entry<Integer, Integer> entry : timesMap.entrySet()) {
                audioDuration = audioDuration + entry.getValue();
            }

            reportExtraBean.setReadTimes((int) audioDuration / 1000);

            reportExtraBean.setLearnTimes((int) (System.currentTimeMillis() - startLearnTime) / 1000);

            reportInfo.setExtraData(reportExtraBean);
        }

        // Page id and sort come from the page that is current when the exercise ends.
        if (currentFragment != null && currentFragment.getTaskItemBean() != null) {
            TaskItemBean taskItemBean = currentFragment.getTaskItemBean();
            reportInfo.setPageId(taskItemBean.getPageId());
            reportInfo.setSort(taskItemBean.getSort());
        }

        reportInfo.setIsTaskDone(1);
        // The lesson-done flag comes from CourseReportUtils for this taskId.
        boolean isCurrentLessonDone = CourseReportUtils.isLessonDone(taskId, true);
        reportInfo.setIsLessonDone(isCurrentLessonDone ? 1 : 0);
        reportInfo.setReportType(2);

        ScoreReportManager.getInstance().report(taskId, -1, 1, "", reportInfo);
    }


    /**
     * Portrait shows the progress bar and hides the mode toggle. Landscape uses the background
     * image, a taller title bar and larger percent text, and shows the toggle instead.
     */
    @Override
    protected void onScreenChange(Configuration newConfig) {
        super.onScreenChange(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootContent.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_read_title.getLayoutParams().height = DeviceUtil.dpToPx(this, 44.0F);
            backImg.setImageResource(R.drawable.icon_default_back);
            RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams) backImg.getLayoutParams();
            backLayoutParams.setMargins(DeviceUtil.dpToPx(this, 20.0F), 0, 0, 0);
            percentTv.setTextColor(ContextCompat.getColor(this, R.color.color_0D0E15));
            percentTv.setTextSize(13);
            percentTv.getPaint().setFakeBoldText(true);
            progressBar.setVisibility(View.VISIBLE);
            iv_read_model.setVisibility(View.GONE);
        } else {
            rootContent.setBackgroundResource(R.mipmap.ai_read_bg);
            rl_read_title.getLayoutParams().height = DeviceUtil.dpToPx(this, 84.0F);
            backImg.setImageResource(R.mipmap.icon_default_back_white);
            RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams) backImg.getLayoutParams();
            backLayoutParams.setMargins(DeviceUtil.dpToPx(this, 40.0F), 0, 0, 0);
            percentTv.setTextColor(ContextCompat.getColor(this, R.color.color_80000000));
            percentTv.setTextSize(22);
            percentTv.getPaint().setFakeBoldText(false);
            progressBar.setVisibility(View.GONE);
            iv_read_model.setVisibility(View.VISIBLE);
            // The toggle icon is synced from the current fragment, because the icon only changes
            // in onClick.
            if (currentFragment != null && currentFragment.isAutoPage) {
                iv_read_model.setImageResource(R.drawable.icon_auto_model);
            } else {
                iv_read_model.setImageResource(R.drawable.icon_hand_model);
            }
        }
    }

    @Override
    public void changeAutoTurnPage() {
        LogUtil2.debug("AiStudyLog", "StoryReadActivity->changeAutoTurnPage() playState=" + playState);
        if (playState == 0 || playState == 1) {
            return;
        }
        autoPlayTurnPage();
    }

    /**
     * Cancelable dialog; only the positive button acts, calling finish() without reportTask.
     */
    private void showBackDialog() {

        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(this);
        builder.setContentTextColor(getResources().getColor(R.color.color_222222)).setShowTitle(false)
                .setCancelable(true).setCancelOnTouchOutside(true).setWidthRatio(0.8F).setMaxWidthDp(350).setContentTextSizeDp(18)
                .setContentTextColor(getResources().getColor(R.color.color_0D0E15))
                .setMessage(getResources().getString(R.string.confirm_finish_practice)).setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.show();
    }


}

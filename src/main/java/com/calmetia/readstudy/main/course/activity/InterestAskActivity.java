/*
 * Runs a paged answer-choice exercise: one InterestAskFragment per task item in a ViewPager, with
 * each page's question audio played when the page opens, each answer reported on its own, and a
 * finish screen opened after the last page. The fragments call back into onSelectSuccess,
 * onSelectError or onSelectNext. A right answer shows a reward animation that moves on when it is
 * dismissed. A wrong answer shows an error animation, then an analysis dialog whose next button
 * moves on. One shared MusicPlayer is created lazily in playAudio, released on every answer and on
 * finish, and starts playing when it reports state 4. The values correctAnswers, currentIndex and
 * startLearnTime are shared by the answer handlers, reportTask and nextPage.
 */
package com.calmetia.readstudy.main.course.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quatevex.image.picker.view.ViewPagerFixed;

import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.dialog.BaseDialog;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.ReportCommonBean;
import com.calmetia.readstudy.main.course.bean.ReportExtraBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Analysis;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskContent;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.contract.InterestAskContract;
import com.calmetia.readstudy.main.course.dialog.AnalysisDialog;
import com.calmetia.readstudy.main.course.fragment.InterestAskFragment;
import com.calmetia.readstudy.main.course.inter.SelectOptionListenerIml;
import com.calmetia.readstudy.main.course.manager.ScoreReportManager;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.main.course.utils.PromptToneUtils;
import com.calmetia.readstudy.main.course.utils.ReadDataUtils;
import com.calmetia.readstudy.main.dialog.RewardDialog;
import com.calmetia.readstudy.analytics.course.CourseStatusAnalytics;
import com.calmetia.readstudy.course.presenter.InterestAskPresenter;
import com.calmetia.readstudy.player.MusicPlayer;
import com.calmetia.readstudy.player.OnPlayerListener;
import com.calmetia.readstudy.player.SoundPoolHelper;

import java.util.ArrayList;

/**
 * Acts as the view for its presenter, as the player listener for mMusicPlayer, and as the answer
 * listener handed to every fragment it creates.
 */
public class InterestAskActivity extends BaseTidoActivity<InterestAskPresenter> implements InterestAskContract.IView, View.OnClickListener, OnPlayerListener, SelectOptionListenerIml<TaskItemBean> {

    /**
     * Intent extra keys written by start and read back in initView.
     */
    public static final String EXERCISE_INFO = "exercise_info";
    public static final String REPORT_COMMON_INFO = "report_common_info";

    /**
     * Created only in initViewPager when there is at least one task item. nextPage and reportTask
     * call getCount on it without a null check, so they rely on that.
     */
    private PagerFragmentAdapter<InterestAskFragment> mFragmentAdapter;
    /**
     * Locked in portrait, so pages change only through nextPage. It is unlocked in landscape by
     * onScreenChange.
     */
    private ViewPagerFixed viewPager;

    private ProgressBar progressBar;
    private TextView percentTv;
    private ImageView backImg;
    private ViewGroup rl_read_title;
    private ViewGroup rootContent;
    //当前题目相关数据

    private ExerciseInfoBean exerciseInfoBean;
    private ReportCommonBean reportCommonBean;

    /**
     * Incremented in showAskSuccessDialog, and in onSelectNext when isRight is 1. It feeds the
     * reported score and the finish screen.
     */
    private int correctAnswers;
    /**
     * Reset on the first page and on each forward move in nextPage. reportTask turns the elapsed
     * time into whole seconds.
     */
    private long startLearnTime;
    /**
     * Null task items are skipped, so this can be shorter than the task item list, and all page
     * counts come from here.
     */
    private final ArrayList<InterestAskFragment> mFragments = new ArrayList<>();

    //播放
    private InterestAskFragment currentFragment;
    /**
     * Shared player for question and analysis audio. It is null until playAudio first runs and
     * again after releaseAudio.
     */
    private MusicPlayer mMusicPlayer;
    private RewardDialog rewardDialog; // 答题正确弹框
    private RewardDialog errorDialog; // 答题错误弹框
    private AnalysisDialog analysisDialog;//答案解析
    /**
     * Set in onPause or onStateChanged when audio is playing or ready while paused. onResume uses
     * it to restart playback.
     */
    private boolean isPausePlaying;//Pause时是否在播放

    /**
     * Starts at 0 to match the first page, and is then kept in step by onPageSelected. reportTask
     * uses it both for the last-page test and as the report index.
     */
    private int currentIndex;


    /**
     * Returns early with no adapter when there is no bean or no items. initView then shows an
     * empty progress bar.
     */
    private void initViewPager() {
        if (exerciseInfoBean == null || CollectionUtils.isListEmpty(exerciseInfoBean.getTaskItems())) {
            return;
        }
        for (TaskItemBean taskItemsBean : exerciseInfoBean.getTaskItems()) {
            if (taskItemsBean == null) continue;
            // Passing this as the listener routes each fragment's answer events back to the
            // onSelect callbacks below.
            mFragments.add(InterestAskFragment.newInstance(taskItemsBean, exerciseInfoBean.getTaskId(), this));

        }

        mFragmentAdapter = new PagerFragmentAdapter<>(getSupportFragmentManager());
        mFragmentAdapter.setFragments(mFragments);
        viewPager.setAdapter(mFragmentAdapter);

        viewPager.setLocked(true);

        //单页跳转后操作
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Progress is 1-based: selecting position 2 of 5 pages sets progress 3 and shows
                // "3/5".
                progressBar.setProgress(position + 1);
                percentTv.setText((position + 1) + "/" + mFragments.size());
                currentFragment = mFragments.get(position);
                String spellAudioUrl = currentFragment.getQuestionAudioUrl();
                // Passing 0 as the source makes playAudio start the new fragment's play animation.
                playAudio(spellAudioUrl, 0);
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * 播放系统raw音频
     *
     * @param rawId
     */
    private void playErrorRaw(int rawId) {
        // Uses its own local player rather than mMusicPlayer, so the error tone does not disturb
        // the shared player that onSelectError has just released. The player plays itself on state
        // 4 and releases itself when it completes.
        MusicPlayer player = new MusicPlayer(getActivity());
        player.setPlayerListener(new OnPlayerListener() {

            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 4:
                        if (player != null) {
                            player.play();
                        }
                        break;
                }
            }

            @Override
            public void onPlaybackCompleted() {
                // When the error tone ends, this closes the error dialog. Its dismiss listener
                // then opens the analysis dialog. Nulling the field keeps finish and
                // onScreenChange from touching the closed dialog.
                player.release();
                if (errorDialog != null) {
                    errorDialog.stopAnimation();
                    errorDialog.dismiss();
                    errorDialog = null;
                }
            }

            @Override
            public void onPositionChanged(int position) {

            }

            @Override
            public void onDurationChanged(int duration) {

            }
        });
        player.loadRawMedia(rawId);
    }


    /**
     * Releases and clears the shared player, so the next playAudio call builds a new one with this
     * activity as its listener.
     */
    private void releaseAudio() {
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }


    /**
     * Builds one CourseReportInfo for a single answer (isRight 1 or 0) and hands it to
     * ScoreReportManager. The ids come from the two intent beans, and the position comes from the
     * current page.
     */
    private void reportTask(TaskItemBean taskItemBean, int isRight) {
        LogUtil2.debug("AiStudyLog", "InterestAskActivity->reportTask()  answerResult=" + isRight);
        CourseReportInfo courseReportInfo = new CourseReportInfo();

        // Stays empty when no report bean was passed. The empty id is still used for the finished
        // checks and for the report key.
        String rcTaskId = "";
        if (reportCommonBean != null) {
            courseReportInfo.setCourseId(reportCommonBean.getCourseId());
            courseReportInfo.setClassId(reportCommonBean.getClassId());
            courseReportInfo.setLessonId(reportCommonBean.getLessonId());
            courseReportInfo.setUnitId(reportCommonBean.getUnitId());
            rcTaskId = reportCommonBean.getTaskId();
        }
        if (exerciseInfoBean != null) {
            courseReportInfo.setExerciseId(exerciseInfoBean.getTaskId());
            courseReportInfo.setExerciseType(exerciseInfoBean.getTaskType());
            // The score uses correctAnswers as it stands now. On the success path it has already
            // been incremented by showAskSuccessDialog, and on the next path by onSelectNext, so
            // the current right answer is counted.
            courseReportInfo.setScore(ReadDataUtils.getInterestScore(correctAnswers, mFragmentAdapter.getCount()));
            courseReportInfo.setDuration(0);
        }
        if (taskItemBean != null) {
            courseReportInfo.setPageId(taskItemBean.getPageId());
            courseReportInfo.setSort(taskItemBean.getSort());
        }

        ReportExtraBean reportExtraBean = new ReportExtraBean();
        reportExtraBean.setCorrectAnswers(isRight);
        reportExtraBean.setTotalAnswers(1);//单题
        // The cast applies to the millisecond difference before the division, so 4500 ms becomes 4
        // seconds.
        reportExtraBean.setLearnTimes((int) (System.currentTimeMillis() - startLearnTime) / 1000);
        courseReportInfo.setExtraData(reportExtraBean);

        boolean taskFinished = CourseReportUtils.isTaskFinished(rcTaskId);
        // With 5 pages, only currentIndex 4 counts as the last page.
        boolean lastPage = currentIndex == mFragmentAdapter.getCount() - 1;
        courseReportInfo.setLastPage(lastPage);
        // The task is marked done if CourseReportUtils already treats it as finished, or else when
        // this is the last page.
        if (taskFinished) {
            courseReportInfo.setIsTaskDone(1);
        } else {
            courseReportInfo.setIsTaskDone(lastPage ? 1 : 0);
        }
        // Whether the lesson is done depends on the task id and on the task-done flag just chosen,
        // so this must come after that flag is set.
        boolean isLessonDone = CourseReportUtils.isLessonDone(rcTaskId, courseReportInfo.getIsTaskDone() == 1);
        courseReportInfo.setIsLessonDone(isLessonDone ? 1 : 0);
        courseReportInfo.setReportType(2);

        ScoreReportManager.getInstance().report(rcTaskId, currentIndex, 1, "",courseReportInfo);
    }


    /**
     * 显示单题解析弹框
     */
    private void showAnalysisDialog() {
        // With no task item or no analysis, this goes straight to nextPage, so the wrong-answer
        // path always ends up moving on.
        if (currentFragment == null || currentFragment.getTaskItemBean() == null) {
            nextPage();
            return;
        }
        TaskContent info = currentFragment.getTaskItemBean().getTaskContent();
        if (info == null || info.getAnalysis() == null) {
            nextPage();
            return;
        }
        // Analysis audio is optional, and the dialog is shown without it. Source 1 stops the
        // fragment's animation instead of starting it.
        if (info.getAnalysis().getAudio() != null) {
            playAudio(info.getAnalysis().getAudio().getAudioUrl(), 1);
        }
        analysisDialog = new AnalysisDialog(getActivity());
        analysisDialog.setAnalysis(info.getAnalysis());
        analysisDialog.show();
        // Replay reloads the same analysis audio into the shared player. Next dismisses the dialog
        // before nextPage, which may finish the activity.
        analysisDialog.setListener(new AnalysisDialog.OnAnalysisListener() {
            @Override
            public void onPlayAnalysis(Analysis analysis) {//重播解析
                if (analysis == null || analysis.getAudio() == null) return;
                playAudio(analysis.getAudio().getAudioUrl(), 1);
            }

            @Override
            public void onNextPage() {//切换下一页
                analysisDialog.dismiss();
                nextPage();
            }
        });
    }


    /**
     * Plays the error animation once. The dialog is dismissed by playErrorRaw when the error tone
     * completes, and the dismiss then leads to the analysis dialog.
     */
    private void showAskErrorDialog() {
        errorDialog = new RewardDialog(this);
        errorDialog.setOneShot(true);
        errorDialog.setImageResource(R.drawable.answer_error_animalist).show();
        errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showAnalysisDialog();//错误弹框关闭后再弹解析弹框
            }
        });
    }

    /**
     * Shows the looping success animation with a show time of 2000. Dismissing it moves to the
     * next page. correctAnswers rises here, before onSelectSuccess calls reportTask.
     */
    private void showAskSuccessDialog() {
        rewardDialog = new RewardDialog(this);
        rewardDialog.setShowTime(2000);
        rewardDialog.setOneShot(false);
        rewardDialog.setImageResource(R.drawable.answer_right_animalist).show();
        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                nextPage();
            }
        });
        correctAnswers++;
    }


    /**
     * Both beans go in as intent extras. initView reads them back with getSerializableExtra and
     * casts them, so they must travel as Serializable.
     */
    public static void start(Context context, ExerciseInfoBean contentInfo, ReportCommonBean reportCommonInfo) {
        Intent intent = new Intent(context, InterestAskActivity.class);
        intent.putExtra(EXERCISE_INFO, contentInfo);
        intent.putExtra(REPORT_COMMON_INFO, reportCommonInfo);
        context.startActivity(intent);
    }

    @Override
    public void initView(final View view, @Nullable Bundle savedInstanceState) {
        // Applies the portrait styling at start-up, matching the portrait branch of
        // onScreenChange.
        StatusBarUtil.i(this, getResources().getColor(R.color.color_FFD84C));
        rootContent = getWindow().getDecorView().findViewById(android.R.id.content);
        rootContent.setBackgroundColor(ContextCompat.getColor(this, R.color.white));//竖屏
        rl_read_title = findViewById(R.id.rl_read_title);
        rl_read_title.setBackgroundColor(getResources().getColor(R.color.color_FFD84C));//竖屏

        // Either bean may be null. initViewPager and reportTask both check for that.
        exerciseInfoBean = (ExerciseInfoBean) getIntent().getSerializableExtra(EXERCISE_INFO);
        reportCommonBean = (ReportCommonBean) getIntent().getSerializableExtra(REPORT_COMMON_INFO);

        backImg = findViewById(R.id.iv_back);
        progressBar = findViewById(R.id.pb_progressbar);
        percentTv = findViewById(R.id.tv_pb_percent);
        viewPager = findViewById(R.id.view_pager);


        initViewPager();
        // The first page is set up by hand because onPageSelected does not fire for the page shown
        // at start-up.
        if (!CollectionUtils.isListEmpty(mFragments)) {
            progressBar.setMax(mFragments.size());
            progressBar.setProgress(1);
            percentTv.setText("1/" + mFragments.size());
            currentFragment = mFragments.get(0);
            String firstAudioUrl = currentFragment.getQuestionAudioUrl();
            playAudio(firstAudioUrl, 0);
            // The learn timer starts only when there are pages. With no pages it stays 0.
            startLearnTime = System.currentTimeMillis();

        } else {
            progressBar.setMax(0);
            progressBar.setProgress(0);
        }

        backImg.setOnClickListener(this);

    }

    /**
     * Moves forward one page, or once past the last page, opens the finish screen and closes this
     * activity. For example, with 5 pages and the current item at 4, the index is 5, which is not
     * less than 5, so it finishes.
     */
    public void nextPage() {
        if (viewPager == null) return;
        int index = viewPager.getCurrentItem() + 1;
        if (index < mFragmentAdapter.getCount()) {
            viewPager.setCurrentItem(index);
            // Restarts timing so the next report counts only the time spent on the new page.
            startLearnTime = System.currentTimeMillis();
        } else {
            // Passes the correct count and the total page count to the finish screen. finish then
            // releases audio and closes any open dialogs.
            StoryReadFinishActivity.start(this, 3, reportCommonBean, correctAnswers, mFragmentAdapter.getCount(), -1);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            showBackDialog();
        }
    }

    /**
     * The back key is swallowed and replaced by the confirmation dialog, the same as the back
     * icon.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears keep-screen-on, sends status 0 to analytics, and pauses audio that is playing,
     * remembering this so onResume can restart it.
     */
    @Override
    protected void onPause() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CourseStatusAnalytics.trackCourseAnswerStatus(0);
        super.onPause();
        if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
            mMusicPlayer.pause();
            isPausePlaying = true;
        } else {
            isPausePlaying = false;
        }
    }

    /**
     * Handles completion for both question and analysis audio, since both use the shared player.
     * It stops whichever play animation is running.
     */
    @Override
    public void onPlaybackCompleted() {
        if (currentFragment != null) {
            currentFragment.stopPlayAnimation();
        }
        if (analysisDialog != null) {
            analysisDialog.stopAnimation();
        }
    }

    @Override
    public void onPositionChanged(final int position) {
    }

    @Override
    public void onDurationChanged(int duration) {

    }

    /**
     * Mirrors onPause: it keeps the screen on, restarts paused audio and sends status 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isPausePlaying && mMusicPlayer != null) {
            mMusicPlayer.play();
        }
        CourseStatusAnalytics.trackCourseAnswerStatus(1);
    }

    /**
     * Lets the open dialogs re-lay themselves out, then restyles the header. Portrait uses a 44dp
     * coloured bar, a visible progress bar and a locked pager. Landscape uses an 84dp transparent
     * bar, a background image, a hidden progress bar and free swiping.
     */
    @Override
    protected void onScreenChange(Configuration newConfig) {
        super.onScreenChange(newConfig);
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.applyConfiguration(newConfig);
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.applyConfiguration(newConfig);
        }
        if (analysisDialog != null && analysisDialog.isShowing()) {
            analysisDialog.adjustLayout(newConfig);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            StatusBarUtil.i(this, getResources().getColor(R.color.color_FFD84C));//竖屏

            rootContent.setBackgroundColor(ContextCompat.getColor(this, R.color.white));//竖屏

            rl_read_title.getLayoutParams().height = DeviceUtil.dpToPx(this, 44);
            rl_read_title.setBackgroundColor(getResources().getColor(R.color.color_FFD84C));//竖屏

            backImg.setImageResource(R.drawable.icon_default_back);//竖屏
            ((RelativeLayout.LayoutParams) backImg.getLayoutParams()).setMargins(DeviceUtil.dpToPx(this, 20), 0, 0, 0);//竖屏

            percentTv.setTextColor(ContextCompat.getColor(this, R.color.color_0D0E15));//竖屏
            percentTv.setTextSize(13);//竖屏
            percentTv.getPaint().setFakeBoldText(true);//竖屏

            progressBar.setVisibility(View.VISIBLE);//竖屏

            viewPager.setLocked(true);//竖屏
        } else {
            StatusBarUtil.i(this, getResources().getColor(R.color.white));//横屏

            rootContent.setBackgroundResource(R.mipmap.ai_read_bg);//横屏
            rl_read_title.getLayoutParams().height = DeviceUtil.dpToPx(this, 84);
            rl_read_title.setBackgroundColor(getResources().getColor(R.color.transparent));//横屏

            backImg.setImageResource(R.mipmap.icon_default_back_white);//横屏
            ((RelativeLayout.LayoutParams) backImg.getLayoutParams()).setMargins(DeviceUtil.dpToPx(this, 40), 0, 0, 0);

            percentTv.setTextColor(ContextCompat.getColor(this, R.color.color_80000000));//横屏
            percentTv.setTextSize(22);//横屏
            percentTv.getPaint().setFakeBoldText(false);//横屏

            progressBar.setVisibility(View.GONE);//横屏


            // In landscape, swiping is allowed, and a swipe still goes through onPageSelected,
            // which updates the index and plays the page audio.
            viewPager.setLocked(false);//横屏
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Playback starts only when the player reports state 4. If the activity is paused at that
     * moment, the flag is set so that onResume plays it instead.
     */
    @Override
    public void onStateChanged(int state) {
        // 开始播放音频
        LogUtil2.debug("AiStudyLog", "InterestAskActivity->onStateChanged()  state=" + state);
        switch (state) {
            case 4:
                if (isPause()) {
                    isPausePlaying = true;
                } else if (mMusicPlayer != null) {
                    mMusicPlayer.play();
                }
                break;
        }
    }

    /**
     * Releases audio before the activity closes, then dismisses any reward or error dialog still
     * showing.
     */
    @Override
    public void finish() {
        releaseAudio();
        super.finish();
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismiss();
            rewardDialog = null;
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    /**
     * 播放音频
     *
     * @param url 音频文件
     */
    public void playAudio(String url, int from) {
        LogUtil2.debug("AiStudyLog", "InterestAskActivity->playAudio()  from=" + from);
        if (TextUtils.isEmpty(url))
            return;
        if (mMusicPlayer == null) {
            mMusicPlayer = new MusicPlayer(getActivity());
            mMusicPlayer.setPlayerListener(this);
        }
        mMusicPlayer.loadMedia(url);
        if (from == 1) {
            if (currentFragment != null) currentFragment.stopPlayAnimation();
        } else {
            if (currentFragment != null) currentFragment.startPlayAnimation();
        }

    }

    /**
     * 显示返回信息框
     */
    private void showBackDialog() {
        // Cancelable, with outside touches closing it. Only the confirm button finishes the
        // activity, and cancelling keeps the exercise running.
        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(this);
        builder
                .setContentTextColor(getResources().getColor(R.color.color_222222))
                .setShowTitle(false)
                .setCancelable(true)
                .setCancelOnTouchOutside(true)
                .setWidthRatio(0.8f)
                .setContentTextSizeDp(18)
                .setMaxWidthDp(350)
                .setContentTextColor(getResources().getColor(R.color.color_0D0E15))
                .setMessage(getResources().getString(R.string.confirm_finish_practice))
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        builder.show();
    }


    /**
     * The wrong-answer path: it stops question audio, shows the error animation, plays the error
     * tone and reports 0. correctAnswers is not changed here.
     */
    @Override
    public void onSelectError(TaskItemBean taskItemBean) {
        if (currentFragment != null) {
            currentFragment.stopPlayAnimation();
        }
        releaseAudio();
        showAskErrorDialog();//播放错误动画
        playErrorRaw(PromptToneUtils.getErrorAudio());//播放错误音频

        reportTask(taskItemBean, 0);
    }


    @Override
    protected InterestAskPresenter initPresenter() {
        return new InterestAskPresenter();
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.topbar_study;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_interest_ask;
    }

    /**
     * 下一道题
     */
    @Override
    public void onSelectNext(final TaskItemBean taskItemBean, int isRight) {
        // The path with no feedback dialogs: it counts a right answer, releases audio, reports,
        // and moves straight to the next page.
        LogUtil2.debug("AiStudyLog", "InterestAskActivity->onSelectNext()  answerResult=" + isRight);
        if (currentFragment != null) {
            currentFragment.stopPlayAnimation();
        }
        if (isRight == 1) correctAnswers++;//正确个数
        releaseAudio();
        reportTask(taskItemBean, isRight);
        nextPage();
    }

    @Override
    public void onSelectSuccess(TaskItemBean taskItemBean) {
        if (currentFragment != null) {
            currentFragment.stopPlayAnimation();
        }
        releaseAudio();
        SoundPoolHelper.playRawSound(getContext(), PromptToneUtils.getCorrectAudio());//播放正确音频
        showAskSuccessDialog();//显示正确动画
        reportTask(taskItemBean, 1);
    }


}

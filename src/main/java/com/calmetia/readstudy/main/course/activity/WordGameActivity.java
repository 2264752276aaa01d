/*
 * Runs a word exercise as three game pages in a ViewPager, in the order WordImageGameFragment,
 * WordBalloonGameFragment and WordMouseGameFragment, all built from the ExerciseInfoBean and
 * ReportCommonBean read from the launching intent. Pages ask the activity for audio through play
 * or playLocal. One MusicPlayer, shared by all pages, reports back through the OnPlayerListener
 * callbacks, and a finished clip is passed to whichever page is current through playFinish.
 * onPause, onResume and onStateChanged share isPausePlaying, so a clip cut off or made ready in
 * the background starts again on return. onNextGame advances the pages, and studyReport sends a
 * CourseReportInfo built from both beans and the time since initView.
 */
package com.calmetia.readstudy.main.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import cn.quatevex.image.picker.view.ViewPagerFixed;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.e.utils.BackgroundMusicManager;
import com.calmetia.readstudy.course.presenter.WordGamePresenter;
import com.calmetia.readstudy.dialog.BaseDialog;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.ReportCommonBean;
import com.calmetia.readstudy.main.course.bean.ReportExtraBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.contract.WordGameContract;
import com.calmetia.readstudy.main.course.fragment.WordBalloonGameFragment;
import com.calmetia.readstudy.main.course.fragment.WordBaseFragment;
import com.calmetia.readstudy.main.course.fragment.WordImageGameFragment;
import com.calmetia.readstudy.main.course.fragment.WordMouseGameFragment;
import com.calmetia.readstudy.main.course.inter.IWordGameListener;
import com.calmetia.readstudy.main.course.manager.ScoreReportManager;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.main.course.utils.ReadDataUtils;
import com.calmetia.readstudy.player.MusicPlayer;
import com.calmetia.readstudy.player.OnPlayerListener;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

import java.util.ArrayList;

public class WordGameActivity extends BaseTidoActivity<WordGamePresenter> implements WordGameContract.IView, IWordGameListener, OnPlayerListener {

    private static final String TAG = "AiStudyLog";
    /**
     * Intent extra keys written by start and read back in initView; both sides must use these same
     * constants.
     */
    public static final String EXERCISE_INFO = "exercise_info";
    public static final String REPORT_COMMON_INFO = "report_common_info";

    private PagerFragmentAdapter mFragmentAdapter;
    private ViewPagerFixed viewPager;
    /**
     * Page list in adapter order; its indexes match ViewPager positions, which onPageSelected
     * relies on when it picks currentFragment.
     */
    private ArrayList<WordBaseFragment> mFagments = new ArrayList<>();
    /**
     * Position of the shown page; onNextGame pre-increments it, and onPageSelected overwrites it
     * with the position the pager reports.
     */
    private int currentPageIndex;
    /**
     * Target of playFinish in onPlaybackCompleted; starts as page 0 and follows each page change.
     */
    private WordBaseFragment currentFragment;
    private ExerciseInfoBean exerciseInfoBean;
    private ReportCommonBean reportCommonBean;
    /**
     * Created lazily by play or playLocal and shared by all pages; stays null until the first clip
     * is requested.
     */
    private MusicPlayer mMusicPlayer;
    /**
     * Time of the latest loadMedia or loadRawMedia request, which onPlaybackCompleted measures
     * against.
     */
    private long startPlayTime;

    /**
     * Set in initView; studyReport turns the time elapsed since then into whole seconds.
     */
    private long startLearnTime;
    /**
     * True when onPause interrupted a playing clip or a clip became ready while paused; onResume
     * plays again only in those cases.
     */
    private boolean isPausePlaying;
    /**
     * Handed back to the current page when a clip ends: 1 for clips started by play, the caller's
     * value for playLocal.
     */
    private int wordPlayType;

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    /**
     * Must run after the beans are read from the intent, because each fragment is created with
     * them; only the last page also receives the report bean.
     */
    private void initViewPager() {
        mFagments.add(WordImageGameFragment.newInstance(exerciseInfoBean));
        mFagments.add(WordBalloonGameFragment.newInstance(exerciseInfoBean));
        mFagments.add(WordMouseGameFragment.newInstance(exerciseInfoBean, reportCommonBean));
        currentFragment = mFagments.get(0);

        mFragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager());
        mFragmentAdapter.setFragments(mFagments);
        viewPager.setAdapter(mFragmentAdapter);
        viewPager.setLocked(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages after the first pin the orientation the device shows on entry, e.g. a
                // landscape screen reaching page 1 requests landscape from then on; page 0
                // requests nothing here.
                currentPageIndex = i;
                if (currentPageIndex > 0) {
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                // The completion target is switched before initPlayData, so any playFinish from
                // this point on goes to the new page.
                currentFragment = mFagments.get(currentPageIndex);
                currentFragment.initPlayData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Only called from onDestroy; the reference is not cleared after release.
     */
    private void releaseAudio() {
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
        }
    }

    /**
     * Shared by the back key and onBack; the activity finishes only through the positive button,
     * and no listener is given for the negative one here.
     */
    private void showBackDialog() {
        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(this);
        builder.setContentTextColor(getResources().getColor(R.color.color_222222))
                .setCancelable(false)
                .setShowNegativeButton(true)
                .setShowPositiveButton(true)
                .setWidthRatio(0.8f)
                .setMaxWidthDp(350)
                .setContentTextSizeDp(18)
                .setContentTextColor(getResources().getColor(R.color.color_0D0E15))
                .setMessage(getResources().getString(R.string.confirm_finish_practice))
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        builder.show();
    }

    /**
     * The beans travel as intent extras and are read back with getSerializableExtra and casts in
     * initView.
     */
    public static void start(Context context, ExerciseInfoBean infoBean, ReportCommonBean commonBean) {
        Intent intent = new Intent(context, WordGameActivity.class);
        intent.putExtra(EXERCISE_INFO, infoBean);
        intent.putExtra(REPORT_COMMON_INFO, commonBean);
        context.startActivity(intent);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // Either extra is null when the launcher left it out; the fragments then get null, and
        // studyReport skips the matching fields.
        exerciseInfoBean = (ExerciseInfoBean) getIntent().getSerializableExtra(EXERCISE_INFO);
        reportCommonBean = (ReportCommonBean) getIntent().getSerializableExtra(REPORT_COMMON_INFO);
        viewPager = findViewById(R.id.view_pager);
        initViewPager();
        // Resets the in-memory "all_game_right_rate_data" entry to null at the start of each run,
        // so a value from an earlier run is not carried over.
        AppParamsCache.getInstance().getParamsCacheManager().putInMemory("all_game_right_rate_data", null);

        startLearnTime = System.currentTimeMillis();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_word_game;
    }

    @Override
    public boolean isPlaying() {
        // Reports false until a player has been created.
        if (mMusicPlayer != null) {
            return mMusicPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void onBack() {
        showBackDialog();
    }

    @Override
    protected void onDestroy() {
        // Releases the clip player and the shared background music before the base class tears the
        // activity down.
        releaseAudio();
        BackgroundMusicManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the base handling does not close the activity; leaving goes
        // through the confirmation dialog instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNextGame() {
        LogUtil2.debug(TAG, "WordGameActivity->onNextGame()  currentPageIndex=" + currentPageIndex);
        // Pre-increments the index and moves the pager; onPageSelected then runs for the new
        // position and updates currentFragment.
        if (viewPager != null) viewPager.setCurrentItem(++currentPageIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the screen sleep while the activity is in the background; onResume sets the flag
        // again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Records whether a clip was cut off so onResume can restart it; a stopped or missing
        // player clears the flag.
        if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
            mMusicPlayer.pause();
            isPausePlaying = true;
        } else {
            isPausePlaying = false;
        }
        LogUtil2.debug(TAG, "WordGameActivity->onPause()  isPausePlaying=" + isPausePlaying);
    }

    @Override
    public void onDurationChanged(int i) {

    }

    @Override
    public void onPlaybackCompleted() {
        LogUtil2.info(TAG, "WordGameActivity->onPlaybackCompleted()  wordPlayType=" + wordPlayType);
        // Drops callbacks that arrive after the view is gone or while no page is current.
        if (isViewDestroyed()) return;
        if (currentFragment == null) return;
        // For example, a completion 300 ms after the load request is dropped, while one at 1,200
        // ms reaches the page.
        long span = System.currentTimeMillis() - startPlayTime;
        LogUtil2.info(TAG, "WordGameActivity->onPlaybackCompleted()  playTime=" + span);
        // ignore completions that arrive too soon after playback started
        if (span < 500) {
            return;
        }
        // Passes the type recorded by play or playLocal, so the page can tell which kind of clip
        // ended.
        currentFragment.playFinish(wordPlayType);
    }

    @Override
    public void onPositionChanged(int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LogUtil2.debug(TAG, "WordGameActivity->onResume()  isPausePlaying=" + isPausePlaying);
        if (isPausePlaying) {
            // Resumes only when onPause stopped playback or a clip finished loading while paused.
            // A clip that had already ended stays stopped.
            if (mMusicPlayer != null) mMusicPlayer.play();
        }
    }

    @Override
    public void onStateChanged(int what) {
        LogUtil2.info(TAG, "WordGameActivity->onStateChanged()  state=" + MusicPlayer.stateToString(what));
        // Loading does not start playback. Playback starts here, when state 4 is reported, or in
        // onResume if the activity is paused at that time.
        if (what == 4) {
            // When the activity is paused at this point, the flag is set and the clip waits for
            // onResume rather than playing in the background.
            if (isPause()) {
                isPausePlaying = true;
            } else if (mMusicPlayer != null) {
                mMusicPlayer.play();
            }
        }
    }

    @Override
    public void pausePlay() {
        // Leaves isPausePlaying alone, so a later onPause and onResume cycle does not restart a
        // clip paused here.
        if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
            mMusicPlayer.pause();
        }
    }

    @Override
    public void play(String url) {
        LogUtil.printDebug(TAG, "play url = " + url);
        if (isViewDestroyed()) {
            LogUtil.printDebug(TAG, "play 页面已经销毁 ...");
            return;
        }
        // A player that is still playing is released and a new one is built; an idle or finished
        // player is reused for the next load.
        if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
        if (mMusicPlayer == null) {
            // The listener is attached before any load, so state and completion callbacks for the
            // first clip reach this activity.
            mMusicPlayer = new MusicPlayer(getActivity());
            mMusicPlayer.setPlayerListener(this);
        }
        wordPlayType = 1;
        mMusicPlayer.loadMedia(url);
        // Taken just after the load request; completions under 500 ms from here are ignored.
        startPlayTime = System.currentTimeMillis();
    }

    @Override
    public void playLocal(int resId, int playType) {
        LogUtil2.debug(TAG, "WordGameActivity->playLocal()  isPausePlaying=" + isPausePlaying);
        LogUtil.printDebug(TAG, "playLocal playType = " + playType);
        if (isViewDestroyed()) {
            LogUtil.printDebug(TAG, "play 页面已经销毁 ...");
            return;
        }
        if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
        if (mMusicPlayer == null) {
            mMusicPlayer = new MusicPlayer(getActivity());
            mMusicPlayer.setPlayerListener(this);
        }
        // Local clips report whatever type the page passed in.
        wordPlayType = playType;

        mMusicPlayer.loadRawMedia(resId);
        startPlayTime = System.currentTimeMillis();
    }

    @Override
    public void studyReport(TaskItemBean taskItemBean) {

        // Filled in layers: course ids from reportCommonBean, exercise id, type and game score
        // from exerciseInfoBean, page and sort from taskItemBean; a null bean leaves its fields
        // unset.
        CourseReportInfo reportInfo = new CourseReportInfo();
        // Stays empty when reportCommonBean is null, and that empty id is still used for the
        // lesson check and the report call.
        String taskId = "";
        if (reportCommonBean != null) {
            reportInfo.setCourseId(reportCommonBean.getCourseId());
            reportInfo.setClassId(reportCommonBean.getClassId());
            reportInfo.setLessonId(reportCommonBean.getLessonId());
            reportInfo.setUnitId(reportCommonBean.getUnitId());
            taskId = reportCommonBean.getTaskId();
        }
        if (exerciseInfoBean != null) {
            reportInfo.setExerciseId(exerciseInfoBean.getTaskId());
            reportInfo.setExerciseType(exerciseInfoBean.getTaskType());
            reportInfo.setScore(ReadDataUtils.getGameScore());
        }
        // The -1 only shows in the log; the report's page id is set only when taskItemBean is
        // present.
        int pageId = -1;
        if (taskItemBean != null) {
            pageId = taskItemBean.getPageId();
            reportInfo.setPageId(pageId);
            reportInfo.setSort(taskItemBean.getSort());
        }
        LogUtil2.debug(TAG, "WordGameActivity->studyReport()  pageId=" + pageId);
        reportInfo.setDuration(0L);
        ReportExtraBean reportExtraBean = new ReportExtraBean();
        // Whole seconds since initView: 95,400 ms gives 95.
        reportExtraBean.setLearnTimes((int) (System.currentTimeMillis() - startLearnTime) / 1000);
        reportInfo.setExtraData(reportExtraBean);

        // Every call marks the task as done; the lesson flag comes from CourseReportUtils for this
        // task id.
        reportInfo.setIsTaskDone(1);
        reportInfo.setIsLessonDone(CourseReportUtils.isLessonDone(taskId, true) ? 1 : 0);
        reportInfo.setReportType(2);
        ScoreReportManager.getInstance().report(taskId, -1, 1, "", reportInfo);
    }

    @Override
    protected WordGamePresenter initPresenter() {
        return new WordGamePresenter();
    }
}

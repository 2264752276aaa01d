/*
 * Runs one word-learning exercise: each non-null task item in the received exercise becomes three
 * pager pages (recognize, read, write), and the title tabs and bottom word strip follow the
 * selected page. The implemented listener methods let pages request audio, get playFinish back
 * with the play type, and advance with a score that the presenter accumulates. Audio uses a single
 * MusicPlayer that is replaced on every play request, starts once prepared, and is paused and
 * resumed with the activity. After the last page a report goes out through ScoreReportManager, and
 * the activity, as its observer, moves on to the next task or finishes when the result arrives.
 */
package com.calmetia.readstudy.main.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quatevex.image.picker.view.ViewPagerFixed;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.ToastUtils;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.course.presenter.LittleLiteracyPresenter;
import com.calmetia.readstudy.dialog.BaseDialog;
import com.calmetia.readstudy.main.course.adapter.BottomWordAdapter;
import com.calmetia.readstudy.main.course.bean.BottomWordBean;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.ReportCommonBean;
import com.calmetia.readstudy.main.course.bean.ReportExtraBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.contract.LittleLiteracyContract;
import com.calmetia.readstudy.main.course.fragment.WordBaseFragment;
import com.calmetia.readstudy.main.course.fragment.WordReadFragment;
import com.calmetia.readstudy.main.course.fragment.WordRecognizeFragment;
import com.calmetia.readstudy.main.course.fragment.WordWriteFragment;
import com.calmetia.readstudy.main.course.inter.IWordRecognizeListener;
import com.calmetia.readstudy.main.course.manager.ReportObserver;
import com.calmetia.readstudy.main.course.manager.ScoreReportManager;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.main.course.utils.TaskContinueManager;
import com.calmetia.readstudy.player.OnPlayerListener;
import com.calmetia.readstudy.player.MusicPlayer;
import com.calmetia.readstudy.utils.TextSpanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages can only be advanced from code, and the back key and back icon both go through a
 * confirmation dialog, so the exercise ends either by the user confirming exit or through the
 * report outcome handled in onDataChange.
 */
public class LittleLiteracyActivity extends BaseTidoActivity<LittleLiteracyPresenter> implements LittleLiteracyContract.IView, View.OnClickListener, OnPlayerListener, IWordRecognizeListener, ReportObserver {

    public static final String EXERCISE_INFO = "exercise_info";
    public static final String REPORT_COMMON_INFO = "report_common_info";

    private ImageView backImg;
    private RecyclerView recyclerView;
    private ExerciseInfoBean exerciseInfoBean;//可能为null 使用时注意判空
    /**
     * Starts as an empty list so onScreenChange can iterate before data arrives; initView replaces
     * it with the presenter's list built from the exercise.
     */
    private List<BottomWordBean> bottomWordData = new ArrayList<>();
    private BottomWordAdapter bottomWordAdapter;
    private WordBaseFragment currentFragment;

    //音频
    private MusicPlayer mMusicPlayer;
    /**
     * Set in onPause when a clip was playing, or in onStateChanged when a clip became ready while
     * paused; onResume reads it to decide whether to play.
     */
    private boolean isPausePlaying;
    /**
     * Play type of the clip currently loaded, handed back to the current fragment when that clip
     * completes.
     */
    private int wordPlayType;

    //fragment相关
    private PagerFragmentAdapter mFragmentAdapter;
    private ViewPagerFixed viewPager;
    private TextView titleRecognize, titleRead, titleWrite;
    /**
     * Index of the selected page, kept in sync by onPageSelected and pre-incremented by
     * switchNextPage.
     */
    private int currentPageIndex;
    /**
     * Holds three fragments per task item in recognize, read, write order, so page index modulo 3
     * identifies the tab.
     */
    private ArrayList<WordBaseFragment> mFagments = new ArrayList<>();

    //上报
    private ReportCommonBean reportCommonBean;
    private long startLearnTime;
    private ViewGroup rl_read_title;
    /**
     * Copied from the report info at start; used to ignore report callbacks for other tasks and to
     * cancel this task's report on finish.
     */
    private String taskId;

    @Override
    protected LittleLiteracyPresenter initPresenter() {
        return new LittleLiteracyPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_little_literacy;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        exerciseInfoBean = (ExerciseInfoBean) getIntent().getSerializableExtra(EXERCISE_INFO);
        reportCommonBean = (ReportCommonBean) getIntent().getSerializableExtra(REPORT_COMMON_INFO);
        if (reportCommonBean != null) {
            taskId = reportCommonBean.getTaskId();
        }

        rl_read_title = findViewById(R.id.rl_read_title);
        backImg = findViewById(R.id.iv_back);
        titleRecognize = findViewById(R.id.tv_recognize);
        titleRead = findViewById(R.id.tv_read);
        titleWrite = findViewById(R.id.tv_write);

        backImg.setOnClickListener(this);
        viewPager = findViewById(R.id.view_pager);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_bottom);
        bottomWordAdapter = new BottomWordAdapter();
        // Works even when exerciseInfoBean is null, as far as this class is concerned; the
        // presenter decides what the strip contains.
        bottomWordData = getPresenter().getBottomWords(exerciseInfoBean);
        bottomWordAdapter.setData(bottomWordData);
        recyclerView.setAdapter(bottomWordAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        initViewPager();

        // Learning time for the report is measured from this point, after the views and pages are
        // set up.
        startLearnTime = System.currentTimeMillis();
        // This observer is removed in finish or onDestroy.
        ScoreReportManager.getInstance().addObserver(this);
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_little_literacy;
    }

    @Override
    protected void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LogUtil2.debug("AiStudyLog", "LittleLiteracyActivity->onResume()  isPausePlaying=" + isPausePlaying);
        // Playback resumes only when onPause paused a clip that was playing or a clip finished
        // loading while paused.
        if (isPausePlaying) {
            if (mMusicPlayer != null) {
                mMusicPlayer.play();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
            mMusicPlayer.pause();
            isPausePlaying = true;
        } else {
            isPausePlaying = false;
        }
        LogUtil2.debug("AiStudyLog", "LittleLiteracyActivity->onPause()  isPausePlaying=" + isPausePlaying);
    }

    @Override
    public boolean isPlaying() {
        return mMusicPlayer != null && mMusicPlayer.isPlaying();
    }

    @Override
    public void play(String url) {
        // Single-argument form always uses play type 1.
        play(url, 1);
    }

    /**
     * Each request discards the previous player, so starting a new clip silently stops the old one
     * and its completion is never delivered. Playback itself starts later, in onStateChanged, once
     * the new player reports the ready state.
     */
    @Override
    public void play(String url, int playType) {

        if (isViewDestroyed()) {
            LogUtil2.warn("AiStudyLog", "LittleLiteracyActivity->play() isViewDestroyed");
            return;
        }

        LogUtil2.debug("AiStudyLog", "LittleLiteracyActivity->playLocal() playType=" + playType + " url=" + url + " isPlaying=" + (mMusicPlayer != null ? mMusicPlayer.isPlaying() : "null"));

        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }

        mMusicPlayer = new MusicPlayer(getActivity());
        mMusicPlayer.setPlayerListener(this);
        wordPlayType = playType;

        mMusicPlayer.loadMedia(url);

        // Stamped after loadMedia so onPlaybackCompleted can reject completions that arrive too
        // soon after this request.
        startPlayTime = System.currentTimeMillis();
    }

    /**
     * Same flow as play(url, playType) but loads a raw resource by id instead of a URL.
     */
    @Override
    public void playLocal(int id, int playType) {
        if (isViewDestroyed()) {
            LogUtil2.warn("AiStudyLog", "LittleLiteracyActivity->playLocal() isViewDestroyed");
            return;
        }

        LogUtil2.debug("AiStudyLog", "LittleLiteracyActivity->playLocal() playType=" + playType + " isPlaying=" + (mMusicPlayer != null ? mMusicPlayer.isPlaying() : "null"));

        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }

        mMusicPlayer = new MusicPlayer(getActivity());
        mMusicPlayer.setPlayerListener(this);
        wordPlayType = playType;

        mMusicPlayer.loadRawMedia(id);

        startPlayTime = System.currentTimeMillis();
    }

    /**
     * Written by play and playLocal, read by onPlaybackCompleted on the UI thread.
     */
    private long startPlayTime;

    @Override
    public void onStateChanged(int state) {
        LogUtil2.debug("AiStudyLog", "LittleLiteracyActivity->onStateChanged()  state=" + MusicPlayer.stateToString(state));
        // 准备完成后开始播放
        if (state == 4) {
            // If the clip becomes ready while the activity is paused it is not started now; the
            // flag makes onResume start it instead.
            if (isPause()) {
                isPausePlaying = true;
            } else if (mMusicPlayer != null) {
                mMusicPlayer.play();
            }
        }
    }

    @Override
    public void onPlaybackCompleted() {
        // Hops to the UI thread because the fragment callback touches views and the completion may
        // arrive on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (currentFragment == null) {
                    return;
                }

                long playTime = System.currentTimeMillis() - startPlayTime;
                LogUtil2.debug("AiStudyLog", "LittleLiteracyActivity->onPlaybackCompleted() startPlayTime=" + startPlayTime + " playTime=" + playTime);

                // Completions within 500 ms of the last play request are dropped, for example a
                // request at t and a completion at t+300 ms. Only a completion at t+500 ms or
                // later reaches the fragment.
                if (playTime < 500) {
                    return;
                }
                currentFragment.playFinish(wordPlayType);

            }
        });
    }

    @Override
    public void onDurationChanged(int duration) {
    }

    @Override
    public void onPositionChanged(int position) {
    }

    @Override
    public void switchNextPage(int score) {

        // Precondition: currentFragment is set, which needs at least one page; the score is tied
        // to the task item of the page being left.
        getPresenter().addScore(currentFragment.getTaskItemBean(), score);

        // Example with two task items (six pages): leaving index 5 gives nextIndex 6, which is not
        // less than 6, so the report starts instead of a page change.
        int nextIndex = ++currentPageIndex;

        LogUtil2.info("AiStudyLog", "LittleLiteracyActivity->switchNextPage() score=" + score + " mFragments.size()=" + mFagments.size() + " nextIndex=" + nextIndex);
        if (nextIndex >= mFagments.size()) {
            studyReport(currentFragment.getTaskItemBean());
        } else {
            // Changing the item fires onPageSelected, which updates currentFragment, the tabs and
            // the bottom strip.
            viewPager.setCurrentItem(nextIndex);
        }
    }

    private void initViewPager() {
        // With no exercise or no task items no pages are created and currentFragment stays null.
        if (exerciseInfoBean == null || CollectionUtils.isListEmpty(exerciseInfoBean.getTaskItems())) {
            LogUtil2.warn("AiStudyLog", "LittleLiteracyActivity->initViewPager()  exerciseInfoBean is NULL");
            return;
        }

        List<TaskItemBean> taskItemBeans = exerciseInfoBean.getTaskItems();
        if (CollectionUtils.isListEmpty(taskItemBeans)) {
            return;
        }
        // Null items are skipped as a whole, so the pages stay in groups of three and the modulo-3
        // tab logic still holds.
        for (int i = 0; i < taskItemBeans.size(); i++) {
            TaskItemBean taskItemBean = taskItemBeans.get(i);
            if (taskItemBean == null) {
                continue;
            }
            // Only the first task item's recognize page is created with the flag set to true.
            mFagments.add(WordRecognizeFragment.newInstance(taskItemBean, i == 0));
            mFagments.add(WordReadFragment.newInstance(taskItemBean));
            mFagments.add(WordWriteFragment.newInstance(taskItemBean));
        }

        mFragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager());
        mFragmentAdapter.setFragments(mFagments);
        viewPager.setAdapter(mFragmentAdapter);
        viewPager.setLocked(true);//禁止页面滑动

        // onPageSelected does not fire for the initial page, so tabs, bottom strip and
        // currentFragment are set up by hand here.
        updateTitleNavigation(0);
        updateBottomWords(0);

        currentFragment = mFagments.get(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPageIndex = position;
                currentFragment = mFagments.get(position);
                // Each newly selected page prepares its own audio data; the first page is not sent
                // this call from here.
                currentFragment.initPlayData();
                updateTitleNavigation(position);
                updateBottomWords(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onScreenChange(Configuration newConfig) {
        super.onScreenChange(newConfig);

        // Portrait uses a 44 dp bar with a 20 dp back-icon margin; other orientations use 84 dp
        // with 40 dp and a white icon.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rl_read_title.getLayoutParams().height = DeviceUtil.dpToPx(this, 44);
            backImg.setImageResource(R.drawable.icon_default_back);
            ((RelativeLayout.LayoutParams) backImg.getLayoutParams()).setMargins(DeviceUtil.dpToPx(this, 20), 0, 0, 0);
        } else {
            rl_read_title.getLayoutParams().height = DeviceUtil.dpToPx(this, 84);
            backImg.setImageResource(R.mipmap.icon_default_back_white);
            ((RelativeLayout.LayoutParams) backImg.getLayoutParams()).setMargins(DeviceUtil.dpToPx(this, 40), 0, 0, 0);
        }

        // Each bottom word stores the orientation so the adapter can lay it out accordingly on the
        // refresh below.
        for (BottomWordBean bean : bottomWordData) {
            bean.setOrientation(newConfig.orientation);
        }
        if (bottomWordAdapter != null) {
            bottomWordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the activity open until the user confirms in the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picks the tab from the page position within its group of three: for example position 4 gives
     * (4-1) % 3 == 0, so the read tab is highlighted while the other two use the unselected look.
     */
    private void updateTitleNavigation(int currentPageIndex) {
        LogUtil2.debug("AiStudyLog", "LittleLiteracyActivity->updateTitleNavigation() position=" + currentPageIndex);

        if (currentPageIndex % 3 == 0) {

            titleRecognize.setBackgroundResource(R.drawable.icon_word_title_select);
            titleRead.setBackgroundResource(R.drawable.icon_word_title_unselect);
            titleWrite.setBackgroundResource(R.drawable.icon_word_title_unselect);
            titleRecognize.setTextColor(getResources().getColor(R.color.white));
            titleRead.setTextColor(getResources().getColor(R.color.color_ffbdbdbd));
            titleWrite.setTextColor(getResources().getColor(R.color.color_ffbdbdbd));
            TextSpanUtils.setBold(titleRecognize, true);
            TextSpanUtils.setBold(titleRead, false);
            TextSpanUtils.setBold(titleWrite, false);

        } else if ((currentPageIndex - 1) % 3 == 0) {

            titleRecognize.setBackgroundResource(R.drawable.icon_word_title_unselect);
            titleRead.setBackgroundResource(R.drawable.icon_word_title_select);
            titleWrite.setBackgroundResource(R.drawable.icon_word_title_unselect);
            titleRecognize.setTextColor(getResources().getColor(R.color.color_ffbdbdbd));
            titleRead.setTextColor(getResources().getColor(R.color.white));
            titleWrite.setTextColor(getResources().getColor(R.color.color_ffbdbdbd));
            TextSpanUtils.setBold(titleRecognize, false);
            TextSpanUtils.setBold(titleRead, true);
            TextSpanUtils.setBold(titleWrite, false);

        } else if ((currentPageIndex - 2) % 3 == 0) {

            titleRecognize.setBackgroundResource(R.drawable.icon_word_title_unselect);
            titleRead.setBackgroundResource(R.drawable.icon_word_title_unselect);
            titleWrite.setBackgroundResource(R.drawable.icon_word_title_select);
            titleRecognize.setTextColor(getResources().getColor(R.color.color_ffbdbdbd));
            titleRead.setTextColor(getResources().getColor(R.color.color_ffbdbdbd));
            titleWrite.setTextColor(getResources().getColor(R.color.white));
            TextSpanUtils.setBold(titleRecognize, false);
            TextSpanUtils.setBold(titleRead, false);
            TextSpanUtils.setBold(titleWrite, true);
        }
    }

    private void updateBottomWords(int currentPageIndex) {
        LogUtil2.debug("AiStudyLog", "LittleLiteracyActivity->updateBottomWords() position=" + currentPageIndex);

        // Positions outside the page list are ignored, which also covers the case where no pages
        // were created.
        if (currentPageIndex < 0 || currentPageIndex >= mFagments.size()) {
            return;
        }
        WordBaseFragment fragment = mFagments.get(currentPageIndex);
        TaskItemBean taskItemBean = fragment.getTaskItemBean();
        // The word comes from the page's task item, and the presenter marks matching entries in
        // the strip data before the adapter redraws.
        String currentWord = getPresenter().getWord(taskItemBean);
        LogUtil2.debug("AiStudyLog", "LittleLiteracyActivity->updateBottomWords() currentWord=" + currentWord);
        getPresenter().updateWordStatus(bottomWordData, currentWord);
        bottomWordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            showBackDialog();
        }
    }

    private void releaseAudio() {
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
        }
    }

    @Override
    public void finish() {
        // Observer removal and report cancellation run before super.finish, so no report result
        // can reach this activity while it is closing.
        ScoreReportManager.getInstance().removeObserver(this);
        ScoreReportManager.getInstance().cancelReport(taskId);

        super.finish();
        // Audio is released after the activity starts finishing; the player reference is kept, so
        // a later play call still releases it first.
        releaseAudio();
    }

    @Override
    protected void onDestroy() {
        // Removal is repeated here to cover destruction that does not go through finish().
        ScoreReportManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    //退出当前页面弹框
    private void showBackDialog() {
        BaseDialog.DialogBuilder dialogBuilder = new BaseDialog.DialogBuilder(this);
        // Not cancelable, so the dialog closes only through its buttons; only the positive button
        // is wired here, and it ends the exercise.
        dialogBuilder.setContentTextColor(getResources().getColor(R.color.color_222222))
                .setCancelable(false).setShowNegativeButton(true).setShowPositiveButton(true).setWidthRatio(0.8f).setMaxWidthDp(350).setContentTextSizeDp(18)
                .setContentTextColor(getResources().getColor(R.color.color_0D0E15))
                .setMessage(getResources().getString(R.string.confirm_finish_practice))
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LittleLiteracyActivity.this.finish();
                    }
                });
        dialogBuilder.show();
    }

    /**
     * start this page
     */
    public static void start(Context context, ExerciseInfoBean exerciseInfoBean, ReportCommonBean reportCommonBean) {
        // Both beans go in as extras and are read back with getSerializableExtra in initView, so
        // they must be Serializable.
        Intent intent = new Intent(context, LittleLiteracyActivity.class);
        intent.putExtra(EXERCISE_INFO, exerciseInfoBean);
        intent.putExtra(REPORT_COMMON_INFO, reportCommonBean);
        context.startActivity(intent);
    }

    //上报结果回调
    @Override
    public void onDataChange(String taskId, int page, int entry, int resultCode, String message) {
        LogUtil2.info("AiStudyLog", "LittleLiteracyActivity->onDataChange()  taskId=" + taskId + " page=" + page + " from=" + entry + " code=" + resultCode + " message=" + message);

        // Callbacks with no task id or another task's id are ignored, since the manager is shared
        // across screens.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        if (!taskId.equals(this.taskId)) {
            return;
        }

        // A failed result from entry 1 triggers one retry with entry 2; a failed result from entry
        // 2 does not match this check and falls through to the status handling below.
        if (resultCode != 200 && entry == 1) {
            ScoreReportManager.getInstance().retry(taskId, page, 2);
            return;
        }

        int status = ScoreReportManager.getInstance().getReportStatus(taskId);
        boolean hasNextTask = TaskContinueManager.getInstance().hasNextTask(18);

        LogUtil2.warn("AiStudyLog", "StoryReadFinishActivity->onDataChange()  status=" + status + " hasNextTask=" + hasNextTask);

        // Stays empty when no report info was passed, and is then sent as-is to the next task.
        String classId = "";
        if (reportCommonBean != null) {
            classId = reportCommonBean.getClassId();
        }

        // Status 2 shows a failure toast but does not block progress: the next task opens if there
        // is one, otherwise the screen finishes.
        if (status == 2) {

            ToastUtils.showToast(this, "学习结果上报失败");
            hideProgressDialog();

            if (hasNextTask) {
                TaskContinueManager.getInstance().startNextTask(LittleLiteracyActivity.this, 18, classId);
            } else {
                finish();
            }
        } else if (status != 1) {
            hideProgressDialog();

            TaskContinueManager.getInstance().startNextTask(LittleLiteracyActivity.this, 18, classId);
        }
    }

    /**
     * 上报学习结果
     */
    public void studyReport(TaskItemBean curTaskItem) {
        LogUtil2.debug("AiStudyLog", "LittleLiteracyActivity->studyReport()");
        // The progress dialog stays up until onDataChange, or the empty-taskId branch below, hides
        // it.
        showProgressDialog();

        CourseReportInfo courseReportInfo = new CourseReportInfo();
        // Local copy that shadows the field; both come from the same report info, and it stays
        // empty when none was passed.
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
            // Score is the star count the presenter built from the scores added in switchNextPage.
            int starNumber = getPresenter().getStarNumber();
            courseReportInfo.setScore(starNumber);
        }
        if (curTaskItem != null) {
            courseReportInfo.setPageId(curTaskItem.getPageId());
            courseReportInfo.setSort(curTaskItem.getSort());
        }
        courseReportInfo.setDuration(0);

        ReportExtraBean extraBean = new ReportExtraBean();
        // Learning time is whole seconds since initView; for example 95,000 ms elapsed gives 95.
        extraBean.setLearnTimes((int) (System.currentTimeMillis() - startLearnTime) / 1000);
        courseReportInfo.setExtraData(extraBean);

        // 是否完成任务
        courseReportInfo.setIsTaskDone(1);
        // 本次任务完成后，课时是否完成
        courseReportInfo.setIsLessonDone(CourseReportUtils.isLessonDone(taskId, true) ? 1 : 0);

        courseReportInfo.setReportType(2);
        // The result returns asynchronously through onDataChange, which matches it on taskId.
        ScoreReportManager.getInstance().report(taskId, -1, 1, "", courseReportInfo);
        // Without a taskId no callback reaches onDataChange, so the screen closes here.
        if (TextUtils.isEmpty(taskId)) {
            hideProgressDialog();
            finish();
        }
    }
}

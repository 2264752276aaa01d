/*
 * Shows a course's audio lessons as a list and drives playback through the shared
 * CourseAudioManager singleton. initData asks the presenter for the lessons, and
 * loadAudioLessonsSuccess either starts a new playlist or, when the same course is already loaded,
 * rebuilds the list from the manager's stored bean and replays the current state through its own
 * callbacks. The activity registers as a player callback in initView and unregisters in onDestroy.
 * Each callback has the presenter change the shared datas list in place and then refreshes the
 * adapter. Leaving goes through checkPermission, and finish releases the player only when this
 * screen was the one that paused it.
 */
package com.calmetia.readstudy.main.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.floatwindow.permission.FloatWindowPermission;
import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.quatevex.videoplayerlib.utils.NetworkUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.course.presenter.CourseAudioPresenter;
import com.calmetia.readstudy.e.utils.BackgroundMusicManager;
import com.calmetia.readstudy.main.audio.ICourseAudioCallBack;
import com.calmetia.readstudy.main.audio.CourseAudioManager;
import com.calmetia.readstudy.main.audio.bean.AudioBean;
import com.calmetia.readstudy.main.course.adapter.CourseAudioAdapter;
import com.calmetia.readstudy.main.course.bean.audio.CourseAudioListBean;
import com.calmetia.readstudy.main.course.bean.audio.HeadPlayControlBean;
import com.calmetia.readstudy.main.course.bean.audio.Lesson;
import com.calmetia.readstudy.main.course.bean.audio.LessonItemBean;
import com.calmetia.readstudy.main.course.contract.CourseAudioContract;

import java.util.ArrayList;
import java.util.List;

public class CourseAudioActivity extends BaseTidoActivity<CourseAudioPresenter>
        implements CourseAudioContract.IView, View.OnClickListener, BaseRecyclerAdapter.OnItemHolderClickListener<BaseBean, BaseViewHolder>, BaseRecyclerAdapter.OnItemChildHolderClickListener<BaseBean, BaseViewHolder>,
        ICourseAudioCallBack<AudioBean> {
    private static final String TAG = "AiStudyLog";
    public static final String COURSE_ID = "course_id";
    public static final String CLASS_ID = "class_id";
    private RelativeLayout titleLayout;
    private ImageView backImg;
    private TextView titleNameTv;
    private RecyclerView recyclerView;
    private CourseAudioAdapter courseAudioAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Rows the adapter shows; replaced on each load and changed in place by the presenter's update
     * calls, so every such call must be followed by an adapter refresh to become visible.
     */
    private List<BaseBean> datas = new ArrayList<>();

    private String courseId;
    private String classId;

    /**
     * Item whose current flag was last set by updateCurrentPlayItem; on load it is assigned
     * directly from the presenter without touching any flag.
     */
    private LessonItemBean currentPlayItem;


    /**
     * 是否由当前界面暂停了播放
     */
    private boolean currentPagePause = false;
    /**
     * Created lazily on the first checkPermission call and reused afterwards.
     */
    private FloatWindowPermission windowPermission;

    @Override
    protected CourseAudioPresenter initPresenter() {
        return new CourseAudioPresenter();
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_audio;
    }

    private void notifyDataSetChanged() {
        if (courseAudioAdapter != null)
            courseAudioAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the payload 1 with the change, which RecyclerView hands to the bind call for that one
     * position instead of rebinding every row.
     */
    private void notifyItemChanged(int position) {
        if (courseAudioAdapter != null) {
            courseAudioAdapter.notifyItemChanged(position, 1);
        }
    }

    private void scrollToPosition() {
        if (linearLayoutManager != null) {
            int index = datas.indexOf(currentPlayItem);
            linearLayoutManager.scrollToPositionWithOffset(index, 0);
            linearLayoutManager.setStackFromEnd(true);
        }
    }

    /**
     * Packs both ids under COURSE_ID and CLASS_ID, the same keys getBundleExtras reads back.
     */
    public static void start(Context context, String courseId, String classId) {
        Bundle bundle = new Bundle();
        bundle.putString(COURSE_ID, courseId);
        bundle.putString(CLASS_ID, classId);
        Intent starter = new Intent(context, CourseAudioActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        if (extras == null) {
            return;
        }
        // Missing keys default to an empty string; if the whole extras bundle is null, both fields
        // stay null when the presenter is called.
        courseId = extras.getString(COURSE_ID, "");
        classId = extras.getString(CLASS_ID, "");
    }

    @Override
    public void initData() {
        super.initData();
        // The loading layout stays up until loadAudioLessonsSuccess hides it; statusLayoutRetry
        // re-enters here to reload.
        showLoadingLayout();
        getPresenter().loadAudioLessonsData(courseId, classId);
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        StatusBarUtil.i(this, getResources().getColor(R.color.color_fffdf2));
        // Paired with removeCallBackListener in onDestroy; without that removal the singleton
        // would keep calling into a destroyed activity.
        CourseAudioManager.getInstance().addCallBackListener(this);
        titleLayout = findViewById(R.id.rl_read_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.color_fffdf2));
        backImg = findViewById(R.id.iv_back);
        backImg.setImageResource(R.drawable.icon_back_down);
        titleNameTv = findViewById(R.id.tv_title_name);
        titleNameTv.setText("");
        backImg.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        courseAudioAdapter = new CourseAudioAdapter();
        recyclerView.setAdapter(courseAudioAdapter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Child-view taps go to onItemChildClick and whole-row taps go to onItemClick.
        courseAudioAdapter.setOnItemChildHolderClickListener(this);
        courseAudioAdapter.setOnItemHolderClickListener(this);
        // 暂停后台背景音乐
        BackgroundMusicManager.getInstance().pause();
    }

    @Override
    public void loadAudioLessonsSuccess(CourseAudioListBean courseAudioListBean) {
        // Hidden before the null check, so a null response leaves an empty list rather than a
        // spinner.
        hideStatusLayout();
        if (courseAudioListBean == null) return;
        /**
         *判断当前播放的音频课程，是不是选中的音频，如果不是选中的音频数据播放，则播放选中的音频
         */
        if (getPresenter().isDifferentCourse(courseAudioListBean)) {
            // New course: adopt the fresh list and start the manager at the presenter's start
            // index, seeking to the stored viewed time in milliseconds.
            datas = courseAudioListBean.getDatas();
            courseAudioAdapter.setData(datas);
            currentPlayItem = getPresenter().getCurrentLessonItem(courseAudioListBean);
            int lessonIndex = getPresenter().getStartPlayIndex(courseAudioListBean);
            int playTime = getPresenter().getViewAudioTimesMs(currentPlayItem);
            List<AudioBean> audioList = getPresenter().getAudioList(courseAudioListBean);
            // Storing the bean here is what lets a later visit for the same course take the else
            // branch and rebuild from it.
            CourseAudioManager.getInstance().setCourseAudioListBean(courseAudioListBean);
            CourseAudioManager.getInstance().startPlay(audioList, lessonIndex, playTime);
            CourseAudioManager.getInstance().setNeedShowMiniPlayer(true);
        } else {
            // Same course: rows come from the bean the player was started with, not from the
            // response just loaded.
            CourseAudioListBean playCourseAudioListBean = CourseAudioManager.getInstance().getCourseAudioListBean();
            datas = playCourseAudioListBean.getDatas();
            courseAudioAdapter.setData(datas);
            currentPlayItem = getPresenter().getCurrentLessonItem(playCourseAudioListBean);
            AudioBean audioBean = CourseAudioManager.getInstance().getCurrentAudio();
            // Feeds the manager's current audio, progress, status and mode through the normal
            // callbacks, so the title and rows match the ongoing playback without waiting for the
            // next player event.
            onCurrentPlay(audioBean);
            onPlayProgress(audioBean);
            onPlayStatus(audioBean);
            onPlayMode(CourseAudioManager.getInstance().getPlayMode());
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            // The back icon takes the same permission path as the hardware back key.
            checkPermission();
        }
    }

    @Override
    protected void onDestroy() {
        CourseAudioManager.getInstance().removeCallBackListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumed by returning true, so the default back handling does not close the screen;
        // checkPermission decides whether to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkPermission();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPlayMode(int playMode) {
        LogUtil2.debug(TAG, "CourseAudioActivity->onPlayMode()"
                + "  playMode=" + playMode);
        getPresenter().updatePlayMode(datas, playMode);
        // Only the row at position 2 is refreshed, so the play mode must be shown in that row for
        // the change to appear.
        notifyItemChanged(2);
    }

    @Override
    public void statusLayoutRetry(View retryLayout) {
        super.statusLayoutRetry(retryLayout);
        initData();
    }

    @Override
    public void onCurrentPlay(AudioBean audioBean) {
        if (audioBean == null)
            return;
        // Only LessonItemBean carries a Lesson, so any other audio type is ignored.
        if (!(audioBean instanceof LessonItemBean)) return;
        LessonItemBean itemBean = (LessonItemBean) audioBean;
        Lesson currrentLesson = itemBean.getLesson();
        LogUtil2.info(TAG, "CourseAudioActivity->onCurrentPlay()"
                + "  lessonName=" + currrentLesson.getLessonName());
        // For example, sort 3 and name "A" give the title "第3集  A".
        titleNameTv.setText("第" + currrentLesson.getSort() + "集  " + currrentLesson.getLessonName());
        getPresenter().updateCoverUrl(datas, itemBean);
        getPresenter().updatePlayControl(datas, itemBean);
        updateCurrentPlayItem(itemBean);
        // A full refresh is needed because the cover, the play controls and the current flags can
        // change on several rows at once.
        notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field; the previous field value has its flag cleared before the
     * new item is flagged and stored, and a null argument leaves everything unchanged.
     */
    private void updateCurrentPlayItem(LessonItemBean currentPlayItem) {
        if (currentPlayItem == null)
            return;
        if (this.currentPlayItem != null)
            this.currentPlayItem.setCurrent(false);
        currentPlayItem.setCurrent(true);
        this.currentPlayItem = currentPlayItem;
    }

    @Override
    public void onItemChildClick(BaseViewHolder holder, BaseBean data, View childView, int position) {
        // 99 remains when the tapped data is neither an AudioBean nor a HeadPlayControlBean; it is
        // not 5, so the toggle still runs.
        int playState = 99;
        switch (childView.getId()) {
            case R.id.iv_play_or_pause:
                if (data instanceof AudioBean) {
                    AudioBean audioBean = (AudioBean) data;
                    playState = audioBean.getPlayerState();
                } else if (data instanceof HeadPlayControlBean) {
                    HeadPlayControlBean headPlayControlBean = (HeadPlayControlBean) data;
                    playState = headPlayControlBean.getPlayState();
                }
                LogUtil2.info(TAG, "CourseAudioActivity->onItemChildClick()"
                        + " 播放或暂停 playState=" + playState);
                if (playState == 5) {
                    //如果是音频焦点丢失的时候，不能进行播放
                    return;
                }
                // The check runs before togglePlayPause, so a playing state means this click pauses.
                // The flag lets finish() release the player. A click that resumes clears it.
                currentPagePause = CourseAudioManager.getInstance().isPlaying();
                CourseAudioManager.getInstance().togglePlayPause();
                break;
            case R.id.iv_previous:
                LogUtil2.info(TAG, "CourseAudioActivity->onItemChildClick()"
                        + " 上一首");
                // Playback is paused before the track changes; the next-track case below does the
                // same.
                CourseAudioManager.getInstance().pausePlayback();
                CourseAudioManager.getInstance().playPrevious();
                break;
            case R.id.iv_next:
                LogUtil2.info(TAG, "CourseAudioActivity->onItemChildClick()"
                        + " 下一首");
                CourseAudioManager.getInstance().pausePlayback();
                CourseAudioManager.getInstance().playNext();
                break;
            case R.id.iv_play_mode:
                // Mode flips between 0 and 1; any other value is left unchanged.
                int playMode = CourseAudioManager.getInstance().getPlayMode();
                LogUtil2.info(TAG, "CourseAudioActivity->onItemChildClick()"
                        + " iv_play_mode playMode=" + playMode);
                switch (playMode) {
                    case 0:
                        CourseAudioManager.getInstance().setPlayMode(1);
                        break;
                    case 1:
                        CourseAudioManager.getInstance().setPlayMode(0);
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseViewHolder holder, BaseBean data, View childView, int position) {
        if (data == null)
            return;
        // Checked before the view type, so with no network a toast shows even for rows that would
        // not play anything.
        if (!NetworkUtils.isNetworkConnected(CourseAudioActivity.this)) {
            ToastUtils.showShortText("网络出现问题啦，请检查网络");
            return;
        }
        switch (data.getViewType()) {
            // Only view type 5 starts playback, and the cast assumes every type-5 row is an
            // AudioBean.
            case 5:
                AudioBean audioBean = (AudioBean) data;
                int playState = audioBean.getPlayerState();
                LogUtil2.info(TAG, "CourseAudioActivity->onItemClick()"
                        + " playState=" + playState
                        + " audioUrl=" + StringUtils.nullToEmpty(audioBean.getAudioUrl()));
                if (playState == 5) {
                    //如果是音频焦点丢失的时候，不能进行播放
                    return;
                }
                CourseAudioManager.getInstance().pausePlayback();
                CourseAudioManager.getInstance().playAudio(audioBean);
                break;
        }
    }

    @Override
    public void onPlayProgress(final AudioBean audioBean) {
        if (audioBean == null)
            return;
        if (!(audioBean instanceof LessonItemBean)) return;
        // Runs the list update and refresh through runOnUiThread, which executes at once on the
        // main thread or posts there from any other thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getPresenter().updatePlayProgress(datas, (LessonItemBean) audioBean);
                // Only position 1 is refreshed, so the progress display must be in that row.
                notifyItemChanged(1);
            }
        });

    }

    @Override
    public void onPlayStatus(AudioBean audioBean) {
        if (audioBean == null)
            return;
        if (!(audioBean instanceof LessonItemBean)) return;
        LogUtil2.debug(TAG, "CourseAudioActivity->onPlayStatus()"
                + " playerState=" + audioBean.getPlayerState()
                + "  audioBean=" + audioBean);
        // Same control update as onCurrentPlay, but without changing the title, the cover or the
        // current item.
        getPresenter().updatePlayControl(datas, (LessonItemBean) audioBean);
        notifyDataSetChanged();
    }


    /**
     * 检查悬浮窗权限
     */
    public void checkPermission() {
        if (windowPermission == null) {
            windowPermission = new FloatWindowPermission();
        }

        // With the permission granted, the screen closes at once. Without it, the user is asked,
        // and the screen closes only if the result is false; a true result keeps the screen open
        // until the user leaves again.
        if (windowPermission.hasPermission(this)) {
            //有悬浮窗权限
            finish();
        } else {
            windowPermission.requestPermission(this);
            windowPermission.setOnConfirmResult(new FloatWindowPermission.OnConfirmResult() {
                @Override
                public void confirmResult(boolean confirm) {
                    if (!confirm)
                        finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        // Release needs both conditions. If the user paused here, the flag is true and nothing is
        // playing, so the player is released. If the user resumed here or never tapped pause, the
        // flag is false and playback is left alone.
        super.finish();
        boolean isPlaying = CourseAudioManager.getInstance().isPlaying();
        LogUtil2.debug(TAG, "CourseAudioActivity->finish()"
                + " currentPagePause=" + currentPagePause
                + "  isPlaying=" + isPlaying);
        if (currentPagePause && !isPlaying) {
            CourseAudioManager.getInstance().release();
        }
    }
}

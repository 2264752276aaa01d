/*
 * Drives the on-screen controls of a course video player: it reacts to numbered player events in
 * onEvent, keeps the seek bar and time labels in step with playback through updateProgress and
 * onProgressChanged, and turns taps and drags into pause, restart and seek calls on player. The
 * top and bottom bars share controlBarVisible and one reusable five-second CountDownTimer that
 * hides them while playback runs. Lifecycle callbacks pause on stop, resume on start unless the
 * user paused or playback completed, and release the player on destroy. initView must run before
 * most other methods, since they use the views it looks up.
 */
package com.calmetia.readstudy.main.video;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.quatevex.videoplayerlib.utils.NetworkUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.video.utils.TimeUtils;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

/**
 * Implements the click and seek bar listeners itself; initView registers this object on each
 * clickable view and on the seek bar.
 */
public class CourseVideoController extends BaseVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "CourseVideoPlayer";
    private LinearLayout topLayout;
    private ImageView mReplayImg;
    private ImageView mBack;
    private ImageView mCover;
    private TextView mTitle;
    private LinearLayout mBottomLayout;
    private SeekBar mSeek;
    private ImageView mRestartPause;
    private TextView mPosition;
    private TextView mDuration;
    private LinearLayout mLoadingLayout;
    private RelativeLayout mErrorLayout;
    private TextView mErrorTip;
    private TextView mErrorRetry;
    private ImageView mErrorBack;
    private LinearLayout mChangeBrightness;
    private ProgressBar mChangeBrightnessProgress;
    private LinearLayout mChangeVolume;
    private ProgressBar mChangeVolumeProgress;
    private CountDownTimer mDismissTopBottomCountDownTimer;
    /**
     * Mirrors whether the top and bottom bars are shown; only setTopBottomVisible writes it.
     */
    private boolean controlBarVisible;
    /**
     * Set when the user finishes a drag while playback is completed; the seek to dragProgress is
     * then put off until event 501 arrives after the restart.
     */
    private boolean isDragProgressBar;
    /**
     * Target position in milliseconds for that deferred seek, already offset by the start
     * position.
     */
    private long dragProgress;
    /**
     * True after the user paused through restartOrPause; onStart checks it so returning to the
     * screen does not resume a video the user paused.
     */
    private boolean clickPause = false;
    /**
     * Receives replay and progress callbacks; may be null, and every use checks for that.
     */
    private IVideoListener videoListener;


    public CourseVideoController(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.normal_video_palyer_controller;
    }

    /**
     * Cancels without discarding the timer, so startDismissTopBottomTimer can start it again.
     */
    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) mDismissTopBottomCountDownTimer.cancel();
    }

    /**
     * Toggles the bars on a tap of the controller. Visible bars are hidden only while playing or
     * buffering-playing; while paused or in any other state a tap leaves them shown.
     */
    private void onControlBarShowOrHide() {
        if (controlBarVisible) {
            if (player.isPlaying() || player.isBufferingPlaying()) {
                setTopBottomVisibleWithTimer(false);
            }
        } else {
            setTopBottomVisibleWithTimer(true);
        }
    }

    /**
     * Sets visibility only and leaves the timer alone; callers that need auto-hide go through
     * setTopBottomVisibleWithTimer.
     */
    private void setTopBottomVisible(boolean visible) {
        controlBarVisible = visible;
        topLayout.setVisibility(visible ? VISIBLE : GONE);
        mBottomLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Showing the bars starts the auto-hide timer only when playback is not paused or
     * buffering-paused, so a paused video keeps its controls on screen; hiding always cancels the
     * timer.
     */
    private void setTopBottomVisibleWithTimer(boolean visible) {
        setTopBottomVisible(visible);
        if (visible) {
            if (!player.isPaused() && !player.isBufferingPaused()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    /**
     * Cancelling first makes each call restart the full countdown, e.g. a tap three seconds in
     * gives another five seconds rather than two. The timer is created once and reused until
     * onDestroy clears it.
     */
    private void startDismissTopBottomTimer() {
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // Counts 5000 ms with 1000 ms ticks; only onFinish acts, hiding the bars.
            mDismissTopBottomCountDownTimer = new CountDownTimer(5000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setTopBottomVisibleWithTimer(false);
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        mLoadingLayout.setVisibility(GONE);
    }

    @Override
    public void hideChangeBrightness() {
        mChangeBrightness.setVisibility(GONE);
    }

    @Override
    public void hideChangeVolume() {
        mChangeVolume.setVisibility(GONE);
    }

    @Override
    public void hideErrorUi() {
        LogUtil2.warn(TAG,"CourseVideoController->hideErrorUi()");
        // The null check lets this run before initView has found the views. Resetting the layout
        // state to 0 clears the 9 set by showNoWifiUi, so a later retry tap takes the 511 path.
        if(mErrorLayout != null){
            mErrorLayout.setVisibility(GONE);
            mVideoPlayer.setPlayerLayoutState(0);
        }
    }

    @Override
    protected void init() {
        super.init();
        // A tap on the controller that no child view consumes toggles the bars.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onControlBarShowOrHide();
            }
        });
    }

    @Override
    public void initView(View view) {
        mReplayImg = view.findViewById(R.id.iv_replay);
        mCover = view.findViewById(R.id.image);
        mBack = view.findViewById(R.id.back);
        mTitle = view.findViewById(R.id.title);
        topLayout = view.findViewById(R.id.top);
        mBottomLayout = (LinearLayout) view.findViewById(R.id.bottom);
        mRestartPause = (ImageView) view.findViewById(R.id.restart_or_pause);
        mPosition = (TextView) view.findViewById(R.id.position);
        mDuration = (TextView) view.findViewById(R.id.duration);
        mSeek = (SeekBar) view.findViewById(R.id.seek);
        mLoadingLayout = (LinearLayout) view.findViewById(R.id.loading);
        mErrorLayout = (RelativeLayout) view.findViewById(R.id.error);
        mErrorTip = view.findViewById(R.id.tv_error_tip);
        mErrorRetry = view.findViewById(R.id.retry);
        mErrorBack = (ImageView) findViewById(R.id.iv_error_back);
        mChangeBrightness = (LinearLayout) view.findViewById(R.id.change_brightness);
        mChangeBrightnessProgress = (ProgressBar) view.findViewById(R.id.change_brightness_progress);
        mChangeVolume = (LinearLayout) view.findViewById(R.id.change_volume);
        mChangeVolumeProgress = (ProgressBar) view.findViewById(R.id.change_volume_progress);

        mReplayImg.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mRestartPause.setOnClickListener(this);
        mErrorRetry.setOnClickListener(this);
        mSeek.setOnSeekBarChangeListener(this);
        mCover.setOnClickListener(this);
        mErrorBack.setOnClickListener(this);
        // mCover and mErrorLayout have no case in onClick, so registering them only stops their
        // taps from reaching the controller's toggle listener.
        mErrorLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_replay:
                //再看一次
                player.restart();
                if (videoListener != null) {
                    videoListener.videoReplay();
                }
                break;
            case R.id.back:
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                break;
            case R.id.restart_or_pause:
                restartOrPause();
                break;
            case R.id.retry:
                // The retry button serves both the error and the no-Wi-Fi screens: layout state 9
                // picks the 516 path, which stores the allow_4g_play_video flag before restarting,
                // and any other state takes the network-checking 511 path. Exceptions from the
                // dispatch are caught and printed.
                try {
                    // 9 表示当前显示的是非wifi提示
                    if (getPlayerLayoutState() == 9) {
                        onEvent(516);
                    } else {
                        onEvent(511);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_error_back:
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                break;
        }
    }

    /**
     * 生命周期：onDestroy
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LogUtil2.warn(TAG,"CourseVideoController->onDestroy()");
        // The timer is cancelled and dropped along with the player so its onFinish cannot act on
        // the bars after release.
        player.release();
        cancelDismissTopBottomTimer();
        mDismissTopBottomCountDownTimer = null;
        player = null;
    }

    @Override
    public void onEvent(int what, int i1) {
        LogUtil2.debug(TAG,"CourseVideoController->onEvent()  what="+what+" i1="+i1);
        switch (what) {
            case 511://重试
            case 512://重试
                //点击无网络重试
                LogUtil.printInfo(TAG, "onEvent() 点击无网络重试");
                // Without a connection only a toast is shown and the error UI stays up, so the
                // user can tap retry again.
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    ToastUtils.showShortText("网络出现问题啦，请检查网络");
                    return;
                }
                mVideoPlayer.setCurrState(-1);
                hideErrorUi();
                mVideoPlayer.restart();
                break;
            case 516:
                //点击非wifi播放提示
                LogUtil.printInfo(TAG, "onEvent() 点击非wifi播放提示");
                hideErrorUi();
                // The flag is written to the shared params cache before restart, so it is already
                // stored when playback starts again.
                AppParamsCache.getInstance().getParamsCacheManager().put("allow_4g_play_video", Boolean.TRUE);
                mVideoPlayer.restart();
                break;
            case 500:
                // Clears the cover, replay button, error UI and both bars, leaving only the
                // loading indicator.
                mCover.setVisibility(GONE);
                mReplayImg.setVisibility(GONE);
                mLoadingLayout.setVisibility(VISIBLE);
                hideErrorUi();
                mBottomLayout.setVisibility(GONE);
                topLayout.setVisibility(GONE);
                break;
            case 501:
                mLoadingLayout.setVisibility(GONE);
                mRestartPause.setImageResource(R.drawable.icon_video_pause);
                setTopBottomVisibleWithTimer(true);
                // A drag made while completed was not applied then; it is applied here, once
                // playback has restarted. Otherwise playback jumps to the start position, e.g. a
                // start position of 30000 ms resumes 30 s in.
                if (isDragProgressBar) {
                    player.seekTo(dragProgress);
                    isDragProgressBar = false;
                } else {
                    player.seekTo(player.getStartPosition());
                }
                break;
            case 502:
                mLoadingLayout.setVisibility(GONE);
                mRestartPause.setImageResource(R.drawable.icon_video_play);
                // Cancelling the timer keeps the bars as they are, so controls shown at this point
                // stay shown.
                cancelDismissTopBottomTimer();
                break;
            case 503:
                mRestartPause.setImageResource(R.drawable.icon_video_pause);
                break;
            case 505:
                setTopBottomVisibleWithTimer(false);
                showPlayerErrorUi();
                break;
            case 504:
                // Bars are shown without the timer so they stay up at the end; the label and seek
                // bar are pinned to the full duration, e.g. 95000 ms shows as the total time.
                setTopBottomVisible(true);
                mPosition.setText(TimeUtils.formatDuration((int) player.getDuration()));
                mSeek.setProgress((int) player.getDuration());
                mRestartPause.setImageResource(R.drawable.icon_video_play);
                mReplayImg.setVisibility(VISIBLE);
                mCover.setVisibility(VISIBLE);
                cancelDismissTopBottomTimer();
                break;

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both user drags and programmatic setProgress calls, so the position label
        // follows either.
        mPosition.setText(TimeUtils.formatDuration(progress));
        // Reaching the duration is treated as completion: playback pauses, the state becomes
        // VIDEO_STATUS_COMPLETED and the bar is pinned at the end, which also makes updateProgress
        // stop updating.
        if (progress >= player.getDuration()) {
            player.pause();
            player.setCurrentState(IVideoPlayer.VIDEO_STATUS_COMPLETED);
            mSeek.setProgress((int) player.getDuration());
            mPosition.setText(TimeUtils.formatDuration((int) player.getDuration()));
            setTopBottomVisible(true);
        }
        // The listener gets every change with the current duration, e.g. (60000, 30000) halfway
        // through a one-minute video.
        if (videoListener != null) {
            videoListener.onProgressChanged(player.getDuration(), progress);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Playback resumes on start unless the user paused with the button or playback has
        // completed, so leaving and returning does not override either.
        if (!clickPause && !player.isCompleted()) {
            player.restart();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancelling the timer keeps the bars visible for the whole drag; playback stays paused
        // until onStopTrackingTouch restarts it.
        cancelDismissTopBottomTimer();
        player.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        LogUtil2.warn(TAG,"CourseVideoController->onStop()");
        player.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar's value is offset by the start position, e.g. bar 10000 with start 30000 seeks
        // to 40000 ms. When completed the seek is stored for event 501 instead of applied; restart
        // follows in both cases.
        long progress = seekBar.getProgress() + player.getStartPosition();
        mPosition.setText(TimeUtils.formatDuration((int) progress));
        if (player.isCompleted()) {
            isDragProgressBar = true;
            dragProgress = progress;
        } else {
            player.seekTo(progress);
        }
        player.restart();
        startDismissTopBottomTimer();
    }

    public void restartOrPause() {
        // Only playing or buffering-playing counts as running; preparing, prepared and error
        // states match neither branch and are ignored.
        if (player.isPlaying() || player.isBufferingPlaying()) {
            player.pause();
            clickPause = true;
        } else if (player.isIdle() || player.isPaused() || player.isBufferingPaused() || player.isCompleted()) {
            player.restart();
            clickPause = false;
            startDismissTopBottomTimer();
        }
    }

    /**
     * mSeek is null before initView, so the check allows an early call; the change-position flag
     * is updated either way.
     */
    public void setEnabledSeekBar(boolean enabled) {
        if (mSeek != null) {
            mSeek.setEnabled(enabled);
        }
        setCanChangePosition(enabled);
    }

    public void setProgressListener(IVideoListener progressListener) {
        this.videoListener = progressListener;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty titles are ignored and the current text kept; mTitle is null before
        // initView.
        if (!TextUtils.isEmpty(title)) {
            if (mTitle != null) {
                mTitle.setText(title);
            }
        }
    }

    @Override
    public void showChangeBrightness(int newBrightnessProgress) {
        mChangeBrightness.setVisibility(VISIBLE);
        mChangeBrightnessProgress.setProgress(newBrightnessProgress);
    }

    @Override
    public void showChangeVolume(int newVolumeProgress) {
        mChangeVolume.setVisibility(VISIBLE);
        mChangeVolumeProgress.setProgress(newVolumeProgress);
    }

    @Override
    public void showLoading() {
        // Loading is shown only with a connection; without one the error UI replaces it, and its
        // retry then rechecks the network on the 511 path.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            mLoadingLayout.setVisibility(VISIBLE);
            hideErrorUi();
        } else {
            mLoadingLayout.setVisibility(GONE);
            showPlayerErrorUi();
        }
    }

    @Override
    public void showNoWifiUi() {
        LogUtil2.warn(TAG,"CourseVideoController->showNoWifiUi()");
        // Layout state 9 is what the retry click tests to route to event 516. The error back
        // button appears only in play mode 1002.
        mVideoPlayer.setPlayerLayoutState(9);
        mErrorLayout.setVisibility(VISIBLE);
        mErrorTip.setText(getContext().getString(R.string.player_current_no_wifi));
        mErrorRetry.setText(getContext().getString(R.string.player_video_play));
        if (mVideoPlayer.getPlayMode() == 1002) {
            mErrorBack.setVisibility(VISIBLE);
        } else {
            mErrorBack.setVisibility(GONE);
        }
    }

    @Override
    public void showPlayerErrorUi() {
        LogUtil2.warn(TAG,"CourseVideoController->showPlayerErrorUi()");
        // Unlike showNoWifiUi, this leaves the layout state unchanged, so a retry tap takes the
        // 511 path unless a 9 is still set.
        mErrorLayout.setVisibility(VISIBLE);
        mErrorTip.setText(getContext().getString(R.string.player_inner_error));
        mErrorRetry.setText(getContext().getString(R.string.player_retry_refresh));
        if (mVideoPlayer.getPlayMode() == 1002) {
            mErrorBack.setVisibility(VISIBLE);
        } else {
            mErrorBack.setVisibility(GONE);
        }

    }

    @Override
    public void updateProgress() {
        // Skipped after completion so the values pinned at the end by onProgressChanged or event
        // 504 are not overwritten.
        if (player.isCompleted()) return;
        int position = (int) player.getCurrentPosition();
        int duration = (int) player.getDuration();
        int bufferPercent = player.bufferPercentage();
        // Multiplying as long avoids int overflow on long videos; e.g. a duration of 60000 ms at
        // 50 percent buffered gives a secondary progress of 30000.
        mSeek.setSecondaryProgress((int) ((long) duration * bufferPercent / 100));
        // Position is clamped so the bar and label never pass the duration, e.g. 60200 against
        // 60000 shows 60000.
        if (position > duration) {
            mSeek.setProgress(duration);
            mPosition.setText(TimeUtils.formatDuration(duration));
        } else {
            mSeek.setProgress(position);
            mPosition.setText(TimeUtils.formatDuration(position));
        }
        mSeek.setMax(duration);
        mDuration.setText(TimeUtils.formatDuration(duration));
    }


    /**
     * Callbacks registered through setProgressListener: videoReplay after a replay tap and
     * onProgressChanged on every seek bar change.
     */
    public interface IVideoListener {
        /**
         * 播放再看一次
         */
        void videoReplay();


        /**
         * 进度变化时回调
         *
         * @param duration 时长
         * @param progress 当前进度
         */
        void onProgressChanged(long duration, int progress);

    }


}

/*
 * Plays video on demand on top of BasePlayerView. It creates a VodPlayPresenter for playback and a
 * controller chosen by mMode: AlbumVodPlayController for 1201, SingleVodPlayController for 1202.
 * Many public methods forward to one of the two after a null check, and setMode() can swap the
 * controller at run time. start(long) stores a seek position that onPrepared() applies once and
 * then clears. onDestroy() nulls the presenter and controller, and setUp() or reInit() recreate
 * them through init().
 */
package com.quatevex.videoplayerlib.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.videoplayerlib.controller.AlbumVodPlayController;
import com.quatevex.videoplayerlib.controller.BaseVodPlayController;
import com.quatevex.videoplayerlib.controller.SingleVodPlayController;
import com.quatevex.videoplayerlib.listener.IVodVideoActionListener;
import com.quatevex.videoplayerlib.model.PlayItem;
import com.quatevex.videoplayerlib.presenter.VodPlayPresenter;
import com.quatevex.videoplayerlib.utils.LogUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 点播专用
 */
public class VodPlayerView extends BasePlayerView {

    /**
     * This is null after onDestroy() until init() runs again, which is why most forwarding methods
     * check it first.
     */
    private VodPlayPresenter mVodPlayPresenter;
    /**
     * Holds the controller for the current mode, which may be a SingleVodPlayController.
     */
    private BaseVodPlayController mAlbumVodPlayController;
    // 1201: album controller, 1202: single controller
    private int mMode = 1201;
    /**
     * The seek target set by start(long). A value of 0 means no seek, and onPrepared() resets it
     * to 0 after one use.
     */
    private long mSkipToPosition;

    private boolean isAutoNextVideo;//播放结束后是否自动播放下一个

    public VodPlayerView(Context context) {
        this(context, null);
    }

    public VodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mVodPlayPresenter = new VodPlayPresenter(getContext());
        // When the constructor calls init(), mMode still holds its initial 1201, so a new view
        // starts with the album controller. Later calls to init() follow whatever setMode() has
        // stored.
        mAlbumVodPlayController = mMode == 1202 ? new SingleVodPlayController(getContext())
                : new AlbumVodPlayController(getContext());
        setPlayPresenter(mVodPlayPresenter);
        setPlayController(mAlbumVodPlayController);
    }

    @Override
    public void setUp(PlayItem info) {
        // If either field is null, for example after onDestroy(), init() replaces both. init()
        // installs the controller that matches mMode, and mMode is left as it was.
        if (mVodPlayPresenter == null || mAlbumVodPlayController == null)
            init();

        super.setUp(info);
    }

    public void setMode(int mode) {
        // Passing the current mode returns early and keeps the existing controller. Any value
        // other than 1201 or 1202 is stored in mMode but leaves the controller unchanged, although
        // setPlayController() is still called with it.
        if (mode == mMode)
            return;
        mMode = mode;

        switch (mMode) {
            case 1201:
                mAlbumVodPlayController = new AlbumVodPlayController(getContext());
                break;
            case 1202:
                mAlbumVodPlayController = new SingleVodPlayController(getContext());
                break;
        }
        setPlayController(mAlbumVodPlayController);
    }

    public void reInit() {
        // Rebuilds only when both fields are null, as after onDestroy(), whereas setUp() rebuilds
        // when either one is null.
        if (mVodPlayPresenter == null && mAlbumVodPlayController == null) {
            init();
        }
    }

    public void setIVodVideoActionListener(IVodVideoActionListener iVideoActionListtener) {
        super.setIVideoActionListener(iVideoActionListtener);
    }

    public void setAutoNextVideo(boolean autoNextVideo) {
        isAutoNextVideo = autoNextVideo;
    }

    public void start(long seekToPosition) {
        // Example: start(30000) stores 30000, then onPrepared() seeks there and resets the field
        // to 0, so the value serves one prepare only.
        mSkipToPosition = seekToPosition;
        start();
    }

    public boolean isScreenLock() {
        if (mAlbumVodPlayController != null)
            return mAlbumVodPlayController.isScreenLock();
        return false;
    }

    public void showOrHideSharePop(boolean share, String shareUrl) {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.showOrHideSharePop(share, shareUrl);
    }

    public void setVideoCollectionState(boolean collectionState) {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.setVideoCollectionState(collectionState);
    }

    /**
     * 播放结束后显示入口
     */
    public void playEndShowEntryUi(int entryMode) {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.playEndShowEntryUi(entryMode);
    }

    /**
     * 设置收藏是否可用
     */
    public void setCollectionVisibility(int visibility) {
        if (mAlbumVodPlayController != null) {
            mAlbumVodPlayController.setCollectionVisibility(visibility);
        }
    }

    /**
     * 设置分享是否可用
     */
    public void setShareVisibility(int visibility) {
        if (mAlbumVodPlayController != null) {
            mAlbumVodPlayController.setShareVisibility(visibility);
        }
    }

    public void setHasNextVideo(boolean hasNextVideo) {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.setHasNextVideo(hasNextVideo);
    }

    public void startNext(PlayItem videoInfo) {
        // Switches items without going through setUp(): the current item is replaced, the
        // controller shows its info and the presenter is set up with it. A null item is ignored.
        if (videoInfo == null)
            return;
        mCurrPlayItem = videoInfo;

        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.onShowVideoInfo(mCurrPlayItem);

        if (mVodPlayPresenter != null)
            mVodPlayPresenter.setUp(mCurrPlayItem);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        super.onPrepared(iMediaPlayer);
        // A non-positive position skips the seek, and the field is cleared either way so the seek
        // is not repeated on a later prepare.
        if (mSkipToPosition > 0 &&  mVodPlayPresenter!= null) {
            mVodPlayPresenter.seekTo(mSkipToPosition);
        }
        mSkipToPosition = 0;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        super.onCompletion(iMediaPlayer);
        // The base completion handling always runs first, and the auto-next event is sent only if
        // setAutoNextVideo(true) was called.
        if (isAutoNextVideo) {
            // auto play next event
            onEvent(506);
        }
    }

    @Override
    public void onDestroy() {
        // destroy video event
        onEvent(499);

        super.onDestroy();

        // Both fields are nulled only after the base teardown, and a later setUp() or reInit()
        // creates fresh ones.
        mVodPlayPresenter = null;
        mAlbumVodPlayController = null;
    }

    @Override
    public float getSpeed(float speed) {
        if (mVodPlayPresenter != null)
            return mVodPlayPresenter.getSpeed(speed);
        // Returns 0 when there is no presenter, as after onDestroy(), and getDuration() and
        // getCurrentPosition() do the same.
        return 0;
    }

    @Override
    public void setSpeed(float speed) {
        if (mVodPlayPresenter != null) {
            mVodPlayPresenter.setSpeed(speed);
        }
    }

    @Override
    public View getThumbView() {
        if (mAlbumVodPlayController == null) {
            return null;
        }

        return mAlbumVodPlayController.getThumbView();
    }

    @Override
    public void showNoNetUi() {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.showNoNetUi();
    }

    @Override
    public void showNoWifiUi() {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.showNoWifiUi();
    }

    @Override
    public void showPlayerErrorUi() {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.showPlayerErrorUi();
    }

    @Override
    public void hidePromptUi() {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.hidePromptUi();
    }

    @Override
    public void seekTo(long l) {
        if (mVodPlayPresenter != null)
            mVodPlayPresenter.seekTo(l);
    }

    @Override
    public void pause() {
        // state 3 -> 4, state 5 -> 6
        if (mCurrentState == 3) {
            // Each branch pauses the presenter, moves to the paired state and passes the new state
            // to the controller.
            mVodPlayPresenter.pause();
            mCurrentState = 4;
            mAlbumVodPlayController.onPlayStateChanged(mCurrentState);
        }
        // This check sees the state left by the first branch, but 4 never equals 5, so at most one
        // branch runs per call.
        if (mCurrentState == 5) {
            mVodPlayPresenter.pause();
            mCurrentState = 6;
            mAlbumVodPlayController.onPlayStateChanged(mCurrentState);
        }
    }

    @Override
    public long getDuration() {
        if (mVodPlayPresenter != null)
            return mVodPlayPresenter.getDuration();
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mVodPlayPresenter != null)
            return mVodPlayPresenter.getCurrentPosition();
        return 0;
    }

    /**
     * The annotated handlers are called by a Lifecycle this view observes. The sensor listener is
     * registered on resume, and onPause() removes it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        LogUtil.d2("Lifecycle onResume");

        registerSensorListener();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        LogUtil.d2("Lifecycle onPause");
        unregisterSensorListener();
    }

    public TextView getCenterHintView() {
        // Returns null when there is no controller, as after onDestroy(), and getExtraContainer()
        // does the same.
        if (mAlbumVodPlayController == null)
            return null;

        return mAlbumVodPlayController.getCenterHintView();
    }

    public RelativeLayout getExtraContainer() {
        if (mAlbumVodPlayController == null)
            return null;

        return mAlbumVodPlayController.getExtraContainer();
    }

    public void pauseOnly() {
        // same state changes as pause(), without notifying the controller
        if (mCurrentState == 3) {
            mVodPlayPresenter.pause();
            mCurrentState = 4;
        }
        if (mCurrentState == 5) {
            mVodPlayPresenter.pause();
            mCurrentState = 6;
        }
    }
}

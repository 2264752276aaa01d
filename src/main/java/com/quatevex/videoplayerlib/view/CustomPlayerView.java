/*
 * Player view whose controller layout the caller supplies. It pairs a VodPlayPresenter with a
 * CustomPlayController and hands both to BasePlayerView. One of the initPlayer overloads must run
 * before playback, speed or progress calls, because those dereference the presenter and controller
 * without checks. start refuses network sources while offline and can first switch to vertical
 * full screen. pause moves mCurrentState between numeric states and notifies the controller, and
 * onDestroy drops both collaborators.
 */
package com.quatevex.videoplayerlib.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.quatevex.videoplayerlib.controller.CustomPlayController;
import com.quatevex.videoplayerlib.listener.IVodVideoActionListener;
import com.quatevex.videoplayerlib.presenter.VodPlayPresenter;
import com.quatevex.videoplayerlib.utils.NetworkUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器组件,用来自定义界面
 */

public class CustomPlayerView extends BasePlayerView {

    private VodPlayPresenter mVodPlayPresenter;
    private CustomPlayController mRandomPlayController;
    /**
     * Defaults to true, so start enters vertical full screen unless setFullScreenWhenPlay(false)
     * was called.
     */
    private boolean isFullScreenWhenPlay = true;

    public CustomPlayerView(Context context) {
        this(context, null);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public long getCurrentPosition() {
        return mVodPlayPresenter.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mVodPlayPresenter.getDuration();
    }

    @Override
    public float getSpeed(float speed) {
        return mVodPlayPresenter.getSpeed(speed);
    }

    @Override
    public View getThumbView() {
        return mRandomPlayController.getThumbView();
    }

    @Override
    public void hidePromptUi() {
        if (mRandomPlayController != null) {
            mRandomPlayController.hideErrorUi();
        }
    }

    /**
     * Builds an anonymous controller that inflates layoutId and passes its root view to the
     * listener, so the caller can bind its own widgets. A null listener just skips that step.
     */
    public void initPlayer(final int layoutId, final OnInitViewListener listener) {
        mVodPlayPresenter = new VodPlayPresenter(getContext());
        mRandomPlayController = new CustomPlayController(getContext()) {
            @Override
            public void initView(View mRootView) {
                if (listener != null) {
                    listener.initCustomView(mRootView);
                }
            }

            @Override
            public int getLayoutId() {
                return layoutId;
            }
        };
        setPlayPresenter(mVodPlayPresenter);
        setPlayController(mRandomPlayController);
    }

    /**
     * A null controller returns silently and leaves the view without a presenter or controller.
     */
    public void initPlayer(CustomPlayController player) {
        if (player == null) {
            return;
        }
        mVodPlayPresenter = new VodPlayPresenter(getContext());
        mRandomPlayController = player;
        setPlayPresenter(mVodPlayPresenter);
        setPlayController(mRandomPlayController);
    }

    public boolean isNetSourcePlay() {
        return !getPlayUrl().startsWith("file") && !getPlayUrl().startsWith("/");
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        super.onCompletion(mp);
    }

    /**
     * After the base cleanup both fields are null. The guarded methods (seekTo, stop and the
     * prompt-UI methods) then do nothing, while the unguarded ones throw.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mVodPlayPresenter = null;
        mRandomPlayController = null;
    }

    @Override
    public void onEvent(int eventCode) {
        // Event 7 registers the orientation sensor and event 8 unregisters it, before the base
        // class handles the same code.
        switch (eventCode) {
            case 7:
                super.registerSensorListener();
                break;
            case 8:
                super.unregisterSensorListener();
                break;
        }
        super.onEvent(eventCode);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        super.onPrepared(iMediaPlayer);
    }

    @Override
    public void pause() {
        // State 3 becomes 4 and state 5 becomes 6, each time notifying the controller. The first
        // branch sets 4, so the second check cannot also match in the same call.
        if (mCurrentState == 3) {
            mVodPlayPresenter.pause();
            mCurrentState = 4;
            mRandomPlayController.onPlayStateChanged(mCurrentState);
        }
        if (mCurrentState == 5) {
            mVodPlayPresenter.pause();
            mCurrentState = 6;
            mRandomPlayController.onPlayStateChanged(mCurrentState);
        }
    }

    @Override
    public void seekTo(long pos) {
        if (mVodPlayPresenter != null) {
            mVodPlayPresenter.seekTo(pos);
        }
    }

    public void setFullScreenWhenPlay(boolean flag) {
        this.isFullScreenWhenPlay = flag;
    }

    public void setIVodVideoActionListener(IVodVideoActionListener listener) {
        super.setIVideoActionListener(listener);
    }

    @Override
    public void setSpeed(float speed) {
        mVodPlayPresenter.setSpeed(speed);
    }

    @Override
    public void showNoNetUi() {
        if (mRandomPlayController != null) {
            mRandomPlayController.showNoNetUi();
        }
    }

    @Override
    public void showNoWifiUi() {
        if (mRandomPlayController != null) {
            mRandomPlayController.showNoWifiUi();
        }
    }

    @Override
    public void showPlayerErrorUi() {
        if (mRandomPlayController != null) {
            mRandomPlayController.showPlayerErrorUi();
        }
    }

    @Override
    public void start() {
        // Offline playback of a network source shows a short toast and returns, leaving both the
        // state and the screen mode unchanged.
        if (isNetSourcePlay() && !NetworkUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), "网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // Full screen is entered before the base start runs.
        if (isFullScreenWhenPlay) {
            enterVerticalFullScreen();
        }
        super.start();
    }

    /**
     * Stops through the presenter when one exists. mCurrentState and the controller are not
     * updated here.
     */
    public void stop() {
        if (mVodPlayPresenter != null) {
            mVodPlayPresenter.stop();
        }
    }

    public interface OnInitViewListener {
        void initCustomView(View mRootView);
    }

}

/*
 * Wraps a CustomPlayerView in a FrameLayout and exposes it as a chainable IVideoPlayer that plays
 * the stretch of a media URL between startPos and endPos. Creating the view adds the player view,
 * registers a connectivity receiver and subscribes to EventBus. Callers then chain url, title,
 * startPosition, endPosition and bind, and call build last. build gets the controller, wires it to
 * the player, loads the URL and seeks to startPos. Positions and durations reported outward count
 * from startPos. release undoes the setup and nulls the player, so it must be the final call.
 */
package com.calmetia.readstudy.main.video;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.quatevex.videoplayerlib.listener.IVodVideoActionListener;
import com.quatevex.videoplayerlib.model.PlayItem;
import com.quatevex.videoplayerlib.model.VodPlayItem;
import com.quatevex.videoplayerlib.utils.NetworkUtils;
import com.quatevex.videoplayerlib.view.CustomPlayerView;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Player events reach this view through onEvent and are passed on to one listener, which becomes
 * the controller once build has wired it through setPlayer.
 */
public abstract class AbstractVideoPlayerView extends FrameLayout implements IVodVideoActionListener, LifecycleObserver, IVideoPlayer {

    private static final String TAG = "AbstractVideoPlayerView";
    public BaseVideoController mController;
    public Context mContext;
    public CharSequence mVideoPath;
    public CharSequence mTitle;
    public LifecycleOwner mLifecycleOwner;
    public CustomPlayerView mPlayerView;

    /**
     * Read again from the "allow_4g_play_video" cached param each time a state-1 network event
     * arrives, with false as the default.
     */
    private boolean allowMobileNetPlay = false;

    private NetworkReceiver mNetworkReceiver;
    private IVodVideoActionListener mVodVideoActionListener;

    /**
     * 开始时间
     */
    public long startPos;

    /**
     * 结束时间
     */
    public long endPos;

    /**
     * Set only by endPosition as endPos minus startPos; zero or a negative value makes getDuration
     * fall back to the media duration.
     */
    public long videoDuration;

    public AbstractVideoPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public AbstractVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and init runs at once, so the player view exists and the
     * receivers are registered before any builder call.
     */
    public AbstractVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @Override
    public void setIVodVideoActionListener(IVodVideoActionListener listener) {
        mVodVideoActionListener = listener;
    }

    @Override
    public IVideoPlayer bind(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
        return this;
    }

    /**
     * The URL must be a String, since it is cast. If neither setController nor getController gives
     * a controller, build returns early without loading the URL or seeking.
     */
    @Override
    public IVideoPlayer build() {
        if (mController == null) {
            mController = getController();
        }
        if (mController == null) {
            return this;
        }
        addController(mController);

        PlayItem item = new VodPlayItem();
        item.setUrl((String) mVideoPath);
        mPlayerView.setUp(item);

        // Seeking right after setUp makes playback begin at the clip start; with the default
        // startPos of 0 it seeks to the beginning.
        seekTo(startPos);

        // The controller observes a lifecycle only if bind was called before build.
        if (mLifecycleOwner == null) {
            return this;
        }
        mController.bind(mLifecycleOwner);
        return this;
    }

    @Override
    public int getVolume() {
        return mPlayerView.getVolume();
    }

    @Override
    public int bufferPercentage() {
        return mPlayerView.getBufferPercentage();
    }

    @Override
    public int maxVloume() {
        return mPlayerView.getMaxVolume();
    }

    @Override
    public IVideoPlayer setVolume(int p) {
        mPlayerView.setVolume(p);
        return this;
    }

    @Override
    public IVideoPlayer setController(BaseVideoController controller) {
        mController = controller;
        return this;
    }

    @Override
    public IVideoPlayer url(CharSequence url) {
        mVideoPath = url;
        return this;
    }

    @Override
    public CharSequence url() {
        return mVideoPath;
    }

    @Override
    public IVideoPlayer title(CharSequence title) {
        mTitle = title;
        return this;
    }

    @Override
    public CharSequence title() {
        return mTitle;
    }

    @Override
    public IVideoPlayer startPosition(long sec) {
        this.startPos = sec;
        return this;
    }

    /**
     * Uses startPos as it stands at call time, so the order matters. startPosition(10000) then
     * endPosition(70000) gives a videoDuration of 60000, while the reverse order gives 70000.
     */
    @Override
    public IVideoPlayer endPosition(long sec) {
        endPos = sec ;
        videoDuration = sec - startPos;
        return this;
    }

    /**
     * 返回视频总长度
     */
    @Override
    public long getDuration() {
        // Falls back to the media duration after startPos when no end was set or when the end is
        // not after the start.
        return videoDuration > 0 ? videoDuration : mPlayerView.getDuration() - startPos;
    }

    /**
     * Clip-relative position. With startPos 10000, a raw position of 25000 reports 15000, and a
     * raw 5000 before the clip start reports 0 rather than a negative number.
     */
    @Override
    public long getCurrentPosition() {
        if (mPlayerView.getCurrentPosition() < startPos) {
            return 0;
        }
        return mPlayerView.getCurrentPosition() - startPos;
    }

    @Override
    public int getCurrentState() {
        return mPlayerView.getCurrState();
    }

    @Override
    public long getStartPosition() {
        return startPos;
    }

    @Override
    public void seekTo(long start) {
        mPlayerView.seekTo(start);
    }

    /**
     * Records startPos and seeks there, as build() does, before starting.
     */
    @Override
    public void start(long start) {
        startPos = start;
        seekTo(startPos);
        start();
    }

    /**
     * Supplies the controller that build uses when setController was not called; returning null
     * makes build skip the player setup.
     */
    public abstract BaseVideoController getController();

    /**
     * Only network sources are checked: with no network it shows a toast and does not start. Local
     * sources start regardless.
     */
    @Override
    public void start() {
        if (mPlayerView.isNetSourcePlay()) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showShortText("网络已断开，请检查网络");
                return;
            }
        }
        mPlayerView.start();
    }

    @Override
    public void setCurrentState(int state) {
        mPlayerView.setCurrState(state);
    }

    @Override
    public void pause() {
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    @Override
    public void enterFullScreen() {
        mPlayerView.enterFullScreen();
    }

    @Override
    public void exitFullScreen() {
        mPlayerView.exitFullScreen();
    }

    @Override
    public void setFullScreen(boolean isFull) {
        mPlayerView.setFullScreenWhenPlay(isFull);
    }

    /**
     * Unregistering the receiver and EventBus stops events from reaching a released view.
     * Afterwards only pause, restart and eventNetStateChange guard against the null player.
     */
    @Override
    public void release() {
        mPlayerView.onDestroy();
        mPlayerView.release();
        mController = null;
        mPlayerView = null;
        unregisterNetReceiver();
        EventBusUtils.unregister(this);
    }

    @Override
    public boolean isError() {
        return mPlayerView.isError();
    }

    @Override
    public boolean isCompleted() {
        return mPlayerView.isCompleted();
    }

    @Override
    public boolean isPlaying() {
        return mPlayerView.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return mPlayerView.isPaused();
    }

    @Override
    public void restart() {
        if (mPlayerView != null) {
            mPlayerView.restart();
        }
    }

    @Override
    public boolean isBufferingPlaying() {
        return mPlayerView.isBufferingPlaying();
    }

    @Override
    public boolean isBufferingPaused() {
        return mPlayerView.isBufferingPaused();
    }

    @Override
    public boolean isIdle() {
        return mPlayerView.isIdle();
    }

    @Override
    public boolean isPrepared() {
        return mPlayerView.isPrepared();
    }

    @Override
    public boolean isPreparing() {
        return mPlayerView.isPreparing();
    }

    @Override
    public boolean isFullScreen() {
        return mPlayerView.isFullScreen();
    }

    /**
     * Ignores local playback and a player that is still idle. State 0 hides the prompt and
     * restarts. State 1 pauses if playing and shows the no-Wi-Fi prompt, unless mobile playback
     * was allowed. Any other state does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventNetStateChange(NetWorkStateEvent event) {
        if (event == null) {
            return;
        }
        LogUtil2.debug("video_tag", "AbstractVideoPlayerView->eventNetStateChange()  event=" + event);
        if (null == mPlayerView) {
            return;
        }
        if (!mPlayerView.isNetSourcePlay()) {
            return;
        }
        //没开始播放时也是返回
        if (isIdle()) {
            return;
        }
        switch (event.getNetState()) {
            case 0:
                mPlayerView.hidePromptUi();
                restart();
                break;
            case 1:
                //如果用户已经允许使用移动网络播放视频，那么直接返回
                allowMobileNetPlay = AppParamsCache.getInstance().getParamsCacheManager().getParam("allow_4g_play_video", Boolean.class, Boolean.FALSE).booleanValue();
                if (allowMobileNetPlay) {
                    return;
                }
                if (isPlaying()) {
                    pause();
                }
                mPlayerView.showNoWifiUi();
                break;
        }
    }

    /**
     * A path counts as a network source unless it is empty, starts with "file" or starts with "/".
     * For example, "/sdcard/a.mp4" gives false, while a scheme-prefixed remote path gives true.
     */
    public boolean isNetSourcePlay(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("file") || path.startsWith("/")) {
            return false;
        }
        return true;
    }

    public void init() {
        addPlayerView();
        registerNetReceiver();
        EventBusUtils.register(this);
    }

    /**
     * Added at index 0 so it stays beneath any other children, filling the frame. Setting this as
     * its listener routes player events into onEvent.
     */
    private void addPlayerView() {
        if (mPlayerView == null) {
            mPlayerView = new CustomPlayerView(getContext());
        }
        mPlayerView.setFullScreenWhenPlay(false);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(mPlayerView, 0, lp);
        mPlayerView.setIVodVideoActionListener(this);
    }

    /**
     * initPlayer runs only when both the player view and the controller exist. setPlayer then
     * makes the controller this view's action listener.
     */
    private void addController(BaseVideoController controller) {
        if (mPlayerView != null && mController != null) {
            mPlayerView.initPlayer(controller);
        }
        mController.setPlayer(this);
    }

    /**
     * Any failure to register is caught and only printed, so the view still works without
     * connectivity broadcasts.
     */
    private void registerNetReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mNetworkReceiver = new NetworkReceiver();
            mContext.registerReceiver(mNetworkReceiver, filter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are caught and printed, for example when registration had failed earlier.
     */
    private void unregisterNetReceiver() {
        try {
            mContext.unregisterReceiver(mNetworkReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Events are dropped while no listener is set, for example before build.
     */
    @Override
    public void onEvent(int what, int position) {
        if (mVodVideoActionListener != null) {
            mVodVideoActionListener.onEvent(what, position);
        }
    }

}

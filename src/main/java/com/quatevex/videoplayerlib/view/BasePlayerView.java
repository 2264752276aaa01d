/*
 * Hosts a video player inside a black container view that holds a texture view for frames and a
 * controller view for the UI. It translates media player callbacks into a numeric playback state
 * and passes each change to the controller. A caller first sets a presenter and controller, then
 * calls setUp with an item, then start; start gains audio focus and builds the texture view. When
 * its first surface is available, the surface goes to the presenter and the item is prepared, and
 * onPrepared starts playback. Full screen moves the container into the activity's content view,
 * and accelerometer readings drive orientation requests until release tears everything down.
 */
package com.quatevex.videoplayerlib.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quatevex.common.utils.LogUtil2;
import com.quatevex.videoplayerlib.model.PlayItem;
import com.quatevex.videoplayerlib.core.MediaPlayerManager;
import com.quatevex.videoplayerlib.controller.IPlayController;
import com.quatevex.videoplayerlib.listener.IMediaPlayerListener;
import com.quatevex.videoplayerlib.listener.IOrientationSensorListener;
import com.quatevex.videoplayerlib.listener.IVideoActionListener;
import com.quatevex.videoplayerlib.presenter.BasePlayPresenter;
import com.quatevex.videoplayerlib.presenter.IPlayPresenter;
import com.quatevex.videoplayerlib.utils.LogUtil;
import com.quatevex.videoplayerlib.utils.OrientationUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * The view is also its own media player listener, orientation sensor callback and lifecycle
 * observer, so all of these callbacks read and write the same fields.
 */
public abstract class BasePlayerView extends FrameLayout implements IPlayerView, IMediaPlayerListener, IOrientationSensorListener.SZYSensorListner, LifecycleObserver {

    private final String TAG = "BasePlayerView";

    /**
     * Passed with every sensor reading to IOrientationSensorListener.getOrientationIndex in
     * checkSensorScreen.
     */
    private static final int ANGLE_OFFSET = 15;

    //布局渲染容器
    private FrameLayout mContainer;
    //播放内核
    private IPlayPresenter mPlayPresenter;
    //播放控制器
    private IPlayController mPlayController;
    //视频渲染容器
    private PlayTextureView mPlayTextureView;
    //AudioManager音频管理
    private AudioManager mAudioManager;
    /**==========播放相关的成员变量=============**/
    //播放错误码
    private int mErrorCode;
    //缓冲百分比
    private int mBufferPercentage;
    //SurfaceTexture
    private SurfaceTexture mSurfaceTexture;
    //Surface
    private Surface mSurface;

    /**
     * Holds the last orientation index acted on, so a repeated reading does nothing. It is reset
     * to 0 when the sensor is unregistered and is sent with every onEvent.
     */
    private int mCurOrientation = 0;

    /**
     * Set by subclasses through setIVideoActionListener, and cleared by release.
     */
    protected IVideoActionListener mVideoActionListener;
    //屏幕旋转监听器
    private IOrientationSensorListener mSensorListener;
    //屏幕旋转管理器
    private SensorManager mSensorManager;
    //渲染View
    private IRenderView mRenderView;
    //当前播放项
    protected PlayItem mCurrPlayItem;
    //当前播放状态
    protected int mCurrentState = 0;
    //当前播放器布局状态
    protected int mPlayerLayoutState = 0;
    //当前播放模式
    private int mCurrentMode = 1001;
    //全屏模式 横屏/竖屏
    private int mCurrentFullScreenMode = 1101;
    //当前缩放模式
    private int mCurrAspectRatioMode = 0;
    /**
     * Video width and height come from the player in onPrepared and onVideoSizeChanged, and
     * setRenderView reapplies them whenever a new render view is built.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * The sample aspect ratio parts are only written by onVideoSizeChanged; onPrepared pushes
     * whatever they hold at that moment.
     */
    private int mVideoSarNum;
    private int mVideoSarDen;
    /**
     * Set from MEDIA_INFO_VIDEO_ROTATION_CHANGED in onInfo and reapplied to each new render view.
     */
    private int mVideoRotationDegree;
    //是否是平板设备
    private boolean isTabletDevice = false;
    //资源是否释放
    private boolean isRelease;
    //全屏时不随重力感应旋转屏幕
    private boolean isNoNeedScreenChangeWhenFull;
    //不处理屏幕配置变化
    private boolean isNoNeedConfig;

    public BasePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the black container always exists before any other
     * method can run.
     */
    public BasePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * AttachView 添加TextureView占位View
     */
    private void addTextureView() {
        // Removing the view first lets this run again without adding the same view twice. Index 0
        // keeps the video under the controller view.
        mContainer.removeView(mPlayTextureView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mContainer.addView(mPlayTextureView, 0, layoutParams);
    }

    private void exitFullScreenUI() {
        // Does nothing unless the container is currently in full-screen mode 1002.
        if (mCurrentMode == 1001) return;
        OrientationUtils.restoreFromFullScreen(getContext());
        // In full screen the container sits in the activity's content view, so it is detached
        // there and re-added under this view.
        ViewGroup contentView = (ViewGroup) OrientationUtils.getActivity(getContext()).findViewById(android.R.id.content);
        contentView.removeView(mContainer);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mContainer, params);
        mCurrentMode = 1001;
        if (mPlayController != null) {
            mPlayController.onPlayModeChanged(mCurrentMode);
        }
        // Drops any key listener so back-key handling no longer applies in the small layout.
        this.setOnKeyListener(null);
    }

    private void init() {
        // The container is the one child of this view; the texture view and controller view are
        // added into it, so moving it for full screen carries both along.
        mContainer = new FrameLayout(getContext());
        mContainer.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mContainer, params);
    }

    /**
     * 初始化AudioManager
     */
    private void initAudioManager() {
        // Focus is requested only once per start; releaseAudio nulls the manager so that the next
        // start asks again.
        if(mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    /**
     * If a texture was stored earlier, for example through setSurfaceTexture, it is attached to
     * the new view; otherwise the view's own texture is adopted. A Surface is then made once to
     * wrap it.
     */
    private void initSurfaceTexture() {
        if(mPlayTextureView == null) return;
        if (mSurfaceTexture != null) {
            mPlayTextureView.setSurfaceTexture(mSurfaceTexture);
        } else {
            mSurfaceTexture = mPlayTextureView.getSurfaceTexture();
        }

        if (mSurface == null) {
            mSurface = new Surface(mSurfaceTexture);
        }
    }

    private void initTextureView() {
        // Makes start idempotent: a texture view is built only after releaseSurface has cleared
        // the old one.
        if(mPlayTextureView != null) return;
        mPlayTextureView = new PlayTextureView(getContext());
        VideoTexture renderView = mPlayTextureView.getTextureView();
        if (renderView != null) {
            this.setRenderView(renderView);
        }

        // Preparation waits for this callback. Only then does a surface exist, so the state moves
        // to 1 (preparing), the surface goes to the presenter, the current item is set up and this
        // view becomes the player listener.
        mPlayTextureView.setSurfaceTextureListener(new PlayTextureView.SurfaceTextureAdapter() {
            @Override
            public void onFirstSurfaceAvailable() {
                if(mPlayPresenter == null) return;
                mCurrentState = 1;
                initSurfaceTexture();
                mPlayPresenter.setSurface(mSurface);
                mPlayPresenter.setUp(mCurrPlayItem);
                mPlayPresenter.setIMediaPlayerListener(BasePlayerView.this);
                mPlayController.onPlayStateChanged(mCurrentState);
            }
        });

        // The view is attached last, after the listener is in place, so the first surface callback
        // can't be missed.
        addTextureView();
    }


    private void releaseAudio() {
        if (mAudioManager != null) {
            // Passes null to match the null listener given when focus was requested.
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
    }

    /**
     * The Surface is released before the SurfaceTexture it wraps. Nulling the texture view lets
     * the next start build a fresh one.
     */
    private void releaseSurface() {
        mContainer.removeView(mPlayTextureView);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mRenderView = null;
        mPlayTextureView = null;
    }

    /**
     * Global values from MediaPlayerManager are applied first, then this view's own size and ratio
     * override them when both parts are positive. For example, if the manager reports 0x0 and this
     * view holds 1280x720, the render view ends at 1280x720.
     */
    private void setRenderView(IRenderView renderView) {
        if (renderView == null) return;
        mRenderView = renderView;

        mRenderView.setVideoSize(MediaPlayerManager.getInstance().getVideoWidth(), MediaPlayerManager.getInstance().getVideoHeight());
        mRenderView.setVideoSampleAspectRatio(MediaPlayerManager.getInstance().getVideoSarNum(), MediaPlayerManager.getInstance().getVideoSarDen());
        // The stored scale mode is applied to each new render view so that setScaleType survives a
        // surface change.
        mRenderView.setAspectRatio(mCurrAspectRatioMode);

        if (mVideoWidth > 0 && mVideoHeight > 0) {
            mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
        }
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
        }

        mRenderView.setVideoRotation(mVideoRotationDegree);
    }

    /**
     * Moves the container into the content view without requesting an orientation. Callers such as
     * enterFullScreen set the orientation first.
     */
    private void showFullScreenUI() {
        if (mCurrentMode == 1002) return;
        OrientationUtils.prepareFullScreen(getContext());
        ViewGroup contentView = (ViewGroup) OrientationUtils.getActivity(getContext()).findViewById(android.R.id.content);
        this.removeView(mContainer);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.addView(mContainer, params);
        mCurrentMode = 1002;
        if (mPlayController != null) {
            mPlayController.onPlayModeChanged(mCurrentMode);
        }
    }

    /**
     * Swaps the render target of a running player without preparing the item again. The old
     * Surface is released only after the new one has gone to both the presenter and
     * MediaPlayerManager, so the player never holds a released surface.
     */
    public void changeToSurface(final SurfaceTexture surface) {
        mContainer.removeView(mPlayTextureView);

        mPlayTextureView = new PlayTextureView(getContext());
        VideoTexture renderView = mPlayTextureView.getTextureView();
        if (renderView != null) {
            this.setRenderView(renderView);
        }

        // A given texture is used at once. Otherwise the swap waits for the new view's first
        // surface in the listener below.
        if (surface != null) {
            mSurfaceTexture = surface;
            mPlayTextureView.setSurfaceTexture(mSurfaceTexture);
            Surface oldSurface = mSurface;
            mSurface = new Surface(mSurfaceTexture);
            mPlayPresenter.setSurface(mSurface);
            MediaPlayerManager.getInstance().setSurface(mSurface);
            if (oldSurface != null) oldSurface.release();
        } else {
            mPlayTextureView.setSurfaceTextureListener(new PlayTextureView.SurfaceTextureAdapter() {
                @Override
                public void onFirstSurfaceAvailable() {
                    if(mPlayPresenter == null) return;
                    // The view may have been released before this callback arrives, so both fields
                    // are checked before use.
                    if(mPlayTextureView == null) return;
                    mSurfaceTexture = mPlayTextureView.getSurfaceTexture();
                    Surface oldSurface = mSurface;
                    mSurface = new Surface(mSurfaceTexture);
                    mPlayPresenter.setSurface(mSurface);
                    MediaPlayerManager.getInstance().setSurface(mSurface);
                    if (oldSurface != null) oldSurface.release();
                }
            });
        }
        addTextureView();
    }

    @Override
    public void checkSensorScreen(int orientation0) {
        // Readings are ignored when negative, when there is no controller, or while the controller
        // reports the screen as locked. After release, or while the screen is locked in full
        // screen, the method also returns early.
        if (orientation0 >= 0 && mPlayController != null && !mPlayController.isScreenLock()) {
            if (isRelease) return;
            if (isNoNeedScreenChangeWhenFull) return;
            int newOrientation = IOrientationSensorListener.getOrientationIndex(orientation0, ANGLE_OFFSET);
            // Tablets also map index -1 and index 2 to portrait. The phone branch skips negative
            // indexes and leaves index 2 unmapped. For example, index 3 requests LANDSCAPE and
            // index 1 requests REVERSE_LANDSCAPE.
            if (isTabletDevice) {
                if (mCurOrientation != newOrientation) {
                    mCurOrientation = newOrientation;
                    Log.i(TAG, "checkSensorScreen() orientation=" + newOrientation);
                    // -1 means no orientation to request. It stays -1 only for indexes with no
                    // case, and then no event is sent.
                    int requestedOrientation = -1;
                    switch (mCurOrientation) {
                        case -1:
                        case 0:
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            break;
                        case 1:
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            break;
                        case 2:
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            break;
                        case 3:
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            break;
                        default:
                            break;
                    }
                    if (requestedOrientation != -1) {
                        OrientationUtils.getActivity(getContext()).setRequestedOrientation(requestedOrientation);
                        // Tells the action listener through onEvent, which adds the new
                        // mCurOrientation.
                        onEvent(522);
                    }
                }
            } else {
                if (mCurOrientation != newOrientation && newOrientation >= 0) {
                    mCurOrientation = newOrientation;
                    Log.i(TAG, "checkSensorScreen() orientation=" + newOrientation);
                    int requestedOrientation = -1;
                    switch (mCurOrientation) {
                        case 0:
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            break;
                        case 1:
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            break;
                        case 3:
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            break;
                        default:
                            break;
                    }
                    if (requestedOrientation != -1) {
                        OrientationUtils.getActivity(getContext()).setRequestedOrientation(requestedOrientation);
                        onEvent(522);
                    }
                }
            }
        }
    }

    @Override
    public void enterFullScreen() {
        // Full-screen mode 1102 goes to the portrait path. Any other mode forces landscape and
        // then moves the container.
        if(mCurrentMode == 1002) return;
        if(mCurrentFullScreenMode == 1102) {
            enterVerticalFullScreen();
        }else {
            OrientationUtils.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            showFullScreenUI();
        }
    }

    @Override
    public void enterVerticalFullScreen() {
        if(mCurrentMode == 1002) return;
        // Does the same work as showFullScreenUI, but pins portrait first and does not check the
        // configuration.
        OrientationUtils.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        OrientationUtils.prepareFullScreen(getContext());
        ViewGroup contentView = (ViewGroup) OrientationUtils.getActivity(getContext()).findViewById(android.R.id.content);
        this.removeView(mContainer);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.addView(mContainer, params);
        mCurrentMode = 1002;
        if (mPlayController != null) {
            mPlayController.onPlayModeChanged(mCurrentMode);
        }
    }

    @Override
    public boolean exitFullScreen() {
        // Returns whether it left full screen, so a caller can tell if the exit was handled.
        // Portrait is requested before the container is moved back.
        if (mCurrentMode == 1002) {
            OrientationUtils.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            exitFullScreenUI();
            return true;
        }
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    @Override
    public int getCurrState() {
        return mCurrentState;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public int getMaxVolume() {
        // Gives 0 until start has obtained the AudioManager, and again after release.
        if (mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    @Override
    public int getPlayMode() {
        return mCurrentMode;
    }

    @Override
    public String getPlayUrl() {
        // Gives an empty string instead of null when there is no item or its URL is empty.
        return mCurrPlayItem != null && !TextUtils.isEmpty(mCurrPlayItem.getUrl()) ? mCurrPlayItem.getUrl() : "";
    }

    @Override
    public int getPlayerLayoutState() {
        return mPlayerLayoutState;
    }

    @Override
    public long getTcpSpeed() {
        return mPlayPresenter.getTcpSpeed();
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    /**
     * Each state predicate compares mCurrentState with one code: 0 idle, 1 preparing, 2 prepared,
     * 3 playing, 4 paused, 5 buffering while playing, 6 buffering while paused, 7 completed, -1
     * error.
     */
    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == 6;
    }

    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == 5;
    }

    @Override
    public boolean isCompleted() {
        return mCurrentState == 7;
    }

    @Override
    public boolean isError() {
        return mCurrentState == -1;
    }

    /**
     * Mode 1002 is full screen and 1001 is the small in-layout mode. isTinyScreen tests 1001.
     */
    @Override
    public boolean isFullScreen() {
        return mCurrentMode == 1002;
    }

    @Override
    public boolean isIdle() {
        return mCurrentState == 0;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == 4;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == 3;
    }

    @Override
    public boolean isPrepared() {
        return mCurrentState == 2;
    }

    @Override
    public boolean isPreparing() {
        return mCurrentState == 1;
    }

    @Override
    public boolean isTinyScreen() {
        return mCurrentMode == 1001;
    }

    /**
     * Each lifecycle method here only logs, except onDestroy.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny() {
        LogUtil.d2("Lifecycle onAny");
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // Stored only. Controllers read it through getBufferPercentage.
        mBufferPercentage = percent;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        LogUtil2.debug("video_tag", "BasePlayerView->onCompletion()");
        // Moves to state 7 and lets the screen turn off again. restart prepares the same item
        // again from this state.
        mCurrentState = 7;
        mPlayController.onPlayStateChanged(mCurrentState);
        mContainer.setKeepScreenOn(false);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The check runs in a posted runnable, not inside the callback. Landscape moves the
        // container into full screen and any other orientation moves it back; no orientation is
        // requested here.
        this.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onConfigurationChanged() isRelease=" + isRelease + " isNoNeedConfig=" + isNoNeedConfig + " orientation=" + newConfig.orientation);
                // Both flags are read when the runnable runs, not when the configuration changed.
                if (isRelease) return;
                if (isNoNeedConfig) return;
                if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showFullScreenUI();
                }else {
                    exitFullScreenUI();
                }
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        LogUtil.d2("Lifecycle onCreate");
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LogUtil.d2("Lifecycle onDestroy");
        // The sensor is stopped first so that no orientation event reaches a view that is being
        // released. The item is cleared last, so restart from idle will not start again.
        unregisterSensorListener();
        release();
        mCurrPlayItem = null;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // The error code stored is the what value, and extra only reaches the controller.
        // Returning true marks the error as handled.
        mCurrentState = -1;
        mPlayController.onPlayStateChanged(mCurrentState, what, extra);
        mErrorCode = what;
        mContainer.setKeepScreenOn(false);
        LogUtil2.warn("video_tag", "BasePlayerView->onError() what=" + what + " extra=" + extra);
        return true;
    }

    /**
     * 如果需要自己定义其他的事件，可以重写该方法
     * @param eventCode int
     */
    @Override
    public void onEvent(int eventCode) {
        // The hook forwards each event code with the current orientation index; subclasses can
        // override it for their own events.
        if (mVideoActionListener != null) {
            mVideoActionListener.onEvent(eventCode, mCurOrientation);
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Buffering start from paused (4) or already buffering while paused (6) gives 6, and from
        // anything else gives 5. Buffering end maps 5 back to 3 and 6 back to 4. For example, 3
        // goes to 5 on start and back to 3 on end.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            mCurrentState = 3;
            mPlayController.onPlayStateChanged(mCurrentState, what, extra);
            LogUtil.d2("onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (mCurrentState == 4 || mCurrentState == 6) {
                mCurrentState = 6;
                LogUtil.d2("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
            } else {
                mCurrentState = 5;
                LogUtil.d2("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
            }
            mPlayController.showLoading();
            mPlayController.onPlayStateChanged(mCurrentState, what, extra);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            mPlayController.dismissLoading();
            // The two ifs run in sequence, but a state set to 3 by the first can't match the
            // second.
            if (mCurrentState == 5) {
               mCurrentState = 3;
               mPlayController.onPlayStateChanged(mCurrentState, what, extra);
                LogUtil.d2("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");
            }
            if (mCurrentState == 6) {
                mCurrentState = 4;
                mPlayController.onPlayStateChanged(mCurrentState, what, extra);
                LogUtil.d2("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
            }
        } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
            // extra holds the rotation in degrees. It is kept so that a later render view gets it
            // too.
            mVideoRotationDegree = extra;
            if (mRenderView != null)
                mRenderView.setVideoRotation(extra);
        }else if(what == IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE){
            LogUtil.d2("视频不能seekTo，为直播视频");
        }else {
            LogUtil.d2("onInfo ——> what：" + what);
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Width and height come from the player. The aspect ratio parts are the values saved by
        // the last onVideoSizeChanged, possibly still 0.
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            if (mRenderView != null) {
                mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
            }
        }
        mCurrentState = 2;
        // Playback starts as soon as the item is prepared; the controller sees state 2 after start
        // has been called.
        mPlayPresenter.start();
        mPlayController.onPlayStateChanged(mCurrentState);
        // Kept on until playback completes, fails or is released.
        mContainer.setKeepScreenOn(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        LogUtil.d2("Lifecycle onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        LogUtil.d2("Lifecycle onStop");
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // Reads every value from the player instead of the callback arguments. Layout is requested
        // only when both width and height are non-zero.
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        mVideoSarNum = mp.getVideoSarNum();
        mVideoSarDen = mp.getVideoSarDen();
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            if (mRenderView != null) {
                mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
            }
            this.requestLayout();
        }
    }

    /**
     * Registers only once, with the accelerometer from the application context. Readings come back
     * through checkSensorScreen.
     */
    public void registerSensorListener() {
        if (mSensorListener == null) {
            mSensorManager = ((SensorManager) getContext().getApplicationContext().getSystemService(Context.SENSOR_SERVICE));
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorListener = new IOrientationSensorListener(this);
            mSensorManager.registerListener(mSensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 释放播放器，同时销毁controller
     */
    @Override
    public void release() {
        LogUtil2.debug("video_tag", "BasePlayerView->release() mCurrentState=" + mCurrentState);
        // isRelease silences the sensor and configuration callbacks until the next start clears
        // it. releasePlayer runs before the presenter is destroyed, so its reset reaches a live
        // presenter.
        isRelease = true;
        releasePlayer();
        if(mPlayPresenter != null) {
            mPlayPresenter.destroy();
        }
        if(mPlayController != null) {
            mPlayController.destroy();
        }
        // Removes the controller view as well. After this the controller and presenter are null,
        // so both must be set again before setUp.
        mContainer.removeAllViews();
        mPlayController = null;
        mPlayPresenter = null;
        mVideoActionListener = null;
    }

    @Override
    public void releasePlayer() {
        LogUtil2.debug("video_tag", "BasePlayerView->releasePlayer()");
        // Returns to idle, so that start is accepted again. The texture view and surface are
        // dropped, so the next start builds new ones.
        mCurrentState = 0;
        mContainer.setKeepScreenOn(false);
        releaseAudio();
        releaseSurface();
        if (mPlayPresenter != null)
            mPlayPresenter.reset();
    }

    @Override
    public void restart() {
        LogUtil2.debug("video_tag", "BasePlayerView->restart() mCurrentState=" + mCurrentState);
        // Paused, or layout state 8 or 9, resumes at state 3, and buffering while paused resumes
        // at 5. Completed or error prepares the current item again at 1, and idle runs start if an
        // item is set. Any other state only logs.
        if (mCurrentState == 4 || mPlayerLayoutState == 8 || mPlayerLayoutState == 9) {
            mPlayPresenter.start();
            mCurrentState = 3;
            mPlayController.onPlayStateChanged(mCurrentState);
        } else if (mCurrentState == 6) {
            mPlayPresenter.start();
            mCurrentState = 5;
            mPlayController.onPlayStateChanged(mCurrentState);
        } else if (mCurrentState == 7) {
            mPlayPresenter.setUp(mCurrPlayItem);
            mCurrentState = 1;
            mPlayController.onPlayStateChanged(mCurrentState);
        } else if (mCurrentState == -1) {
            mPlayPresenter.setUp(mCurrPlayItem);
            mCurrentState = 1;
            mPlayController.onPlayStateChanged(mCurrentState);
        } else if (mCurrentState == 0) {
            if (mCurrPlayItem != null) {
                start();
            }
        } else {
            LogUtil.d2("VideoPlayer在mCurrentState == " + mCurrentState + "时不能调用restart()方法.");
        }
    }

    @Override
    public void setCurrState(int currentState) {
        mCurrentState = currentState;
    }

    /**
     * Mode 1102 is portrait full screen, and it stops the sensor so that orientation no longer
     * follows gravity.
     */
    public void setFullScreenMode(int mode) {
        mCurrentFullScreenMode = mode;
        //竖屏情况下取消重力感应
        if(mode == 1102) {
            unregisterSensorListener();
        }
    }

    protected void setIVideoActionListener(IVideoActionListener eventListener) {
        mVideoActionListener = eventListener;
    }

    public void setNoNeedConfigChange(boolean isNone) {
        isNoNeedConfig = isNone;
    }

    public void setNoNeedScreenChangeWhenFull(boolean isNone) {
        isNoNeedScreenChangeWhenFull = isNone;
    }

    /**
     * 自定义控制器UI，实现IPlayController，实现不同的UI效果
     */
    protected void setPlayController(IPlayController controller) {
        // A null controller is rejected. When the same controller is passed again, as setUp does,
        // its view is removed and re-added on top of the container's other children.
        if (controller == null) throw new IllegalArgumentException("controller is null");
        if (mPlayController != null) mContainer.removeView(mPlayController.getControllerView());
        mPlayController = controller;
        mPlayController.setVideoPlayerView(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContainer.addView(mPlayController.getControllerView(), params);
    }

    /**
     * 自定义播放器，实现IPlayPresenter扩展
     */
    protected void setPlayPresenter(BasePlayPresenter presenter) {
        // Takes a BasePlayPresenter, but it is stored and used through IPlayPresenter.
        if (presenter == null) throw new IllegalArgumentException("presenter is null");
        mPlayPresenter = presenter;
    }

    @Override
    public void setPlayerLayoutState(int state) {
        mPlayerLayoutState = state;
    }

    /**
     * The mode is kept even with no render view, so the next one created picks it up.
     */
    public void setScaleType(int type) {
        mCurrAspectRatioMode = type;
        if (mRenderView != null) {
            mRenderView.setAspectRatio(mCurrAspectRatioMode);
        }
    }

    /**
     * Only stored here. initSurfaceTexture attaches it to the texture view on the next
     * first-surface callback.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = surfaceTexture;
    }


    /**
     * 设置设置是否为平板设备
     *
     * @param isTabletDevice false 表示非平板设备
     *                       true:表示平板设备
     */
    public void setTabletDevice(boolean isTabletDevice) {
        this.isTabletDevice = isTabletDevice;
    }

    /**
     * 设置播放项
     */
    @Override
    public void setUp(PlayItem playItem) {
        // Both the presenter and the item must be set first. releasePlayer resets any earlier
        // playback to idle, and the controller view is re-added before it shows the item's info.
        if (mPlayPresenter == null || playItem == null)
            throw new IllegalArgumentException("play param is null  mPlayPresenter=" + mPlayPresenter + ",playItem=" + playItem);
        releasePlayer();
        setPlayController(mPlayController);
        mCurrPlayItem = playItem;
        mPlayController.onShowVideoInfo(playItem);
    }

    @Override
    public void setVolume(int targetVolume) {
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
        }
    }

    @Override
    public void start() {
        LogUtil2.debug("video_tag", "BasePlayerView->start() mCurrentState=" + mCurrentState);
        // Only idle is accepted. Preparation itself waits for the texture view's first surface
        // callback.
        if (mCurrentState == 0) {
            isRelease = false;
            initAudioManager();
            initTextureView();
        } else {
            LogUtil.d2("VideoPlayer只有在mCurrentState == STATE_IDLE时才能调用start方法.");
        }
    }

    /**
     * Switches items on the current surface without building a new texture view, so a surface must
     * already have been given to the presenter. A null item is ignored.
     */
    public void startNew(PlayItem playItem) {
        if (playItem == null) return;
        mCurrPlayItem = playItem;
        mCurrentState = 1;
        mPlayPresenter.setUp(playItem);
        mPlayPresenter.setIMediaPlayerListener(this);
        mPlayController.onPlayStateChanged(mCurrentState);
    }

    /**
     * Safe to call more than once: a second call only resets the orientation index to 0.
     */
    public void unregisterSensorListener() {
        if (mSensorListener != null) {
            mSensorManager.unregisterListener(mSensorListener);
            mSensorListener.clearListener();
            mSensorListener = null;
        }
        mCurOrientation = 0;
    }

    /**
     * Seek completion and timed text are not handled by this view.
     */
    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {}

    @Override
    public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {}
}

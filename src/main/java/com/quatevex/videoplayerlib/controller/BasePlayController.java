/*
 * Turns taps and full-screen drags on a player view into control-bar toggles, seeks, brightness
 * changes and volume changes, leaving the drawing to subclass hooks. A drag starts on ACTION_DOWN
 * by recording its start point. The first move past THRESHOLD locks it to one kind of change, and
 * each later move recomputes a target from the total offset and calls a show hook. UP or CANCEL
 * then commits a seek or reports the end of the change. A handler holding only a weak reference
 * runs the one-second progress loop and the delayed bar hide, and destroy() turns the timer
 * helpers into no-ops. setVideoPlayerView must come before any touch or click, since both read
 * mVideoPlayer.
 */
package com.quatevex.videoplayerlib.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quatevex.videoplayerlib.utils.LogUtil;
import com.quatevex.videoplayerlib.utils.OrientationUtils;
import com.quatevex.videoplayerlib.view.IPlayerView;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *     desc  : 用于实现播放器控制层的基类
 *     <p>
 *     触摸事件的逻辑如下所示：
 *     先获取当前手势变化的长度，要求超过最低阈值 THRESHOLD，然后对改变的动作进行判断：
 *     水平移动改变视频进度，左侧垂直移动改变屏幕亮度，右侧垂直移动改变音量
 *     主要逻辑如下：
 *             1.当 mNeedChangePosition 变量为 TRUE 时，表示要快进 or 快退，其计算逻辑为：
 *               (移动的距离 * 单位像素的位置数据) + 点击事件开始的位置
 *     <p>
 * </pre>
 */

public abstract class BasePlayController extends FrameLayout implements IPlayController , View.OnTouchListener {

    // 触发时间控制(比如快进时间)的最小阈值，当小于这个的时候都视为点击事件
    private static final int THRESHOLD = 50 ;
    /**
     * Handler message codes: the progress message reschedules itself every second, and the hide
     * message fires once after mTimeHideDelay.
     */
    private static final int MSG_VIDEO_PROGRESS_UPDATE = 100 ;
    private static final int MSG_HIDE_CONTROL_BAR = 101 ;
    // 控制层所关联的播放器
    protected IPlayerView mVideoPlayer ;
    /**
     * Flipped on each handled click and set back to false when the hide message fires, so the next
     * click shows the bar again.
     */
    private boolean isControlBarVisible ;
    /**
     * When false, a horizontal move past the threshold cannot start a seek, and the same move can
     * still start a brightness or volume change if it is also vertical enough.
     */
    protected boolean isCanChangePosition ;
    // 控制控制布局消失的时间
    protected int mTimeHideDelay = 5 * 1000 ;
    /**
     * Null once destroy() has run; every helper below checks for this and then does nothing.
     */
    private ControllerHandler mControllerHandler ;
    // 用于获取手势位置长度信息
    private float mDownX ;
    /**
     * mDownX and mDownY hold the start of the current gesture; each move is measured from them,
     * not from the previous move.
     */
    private float mDownY ;
    /**
     * At most one of these three flags is set per gesture: ACTION_DOWN clears all three, and one
     * is set only while all three are false.
     */
    protected boolean mNeedChangePosition ;
    protected boolean mNeedChangeVolume ;
    protected boolean mNeedChangeBrightness ;
    /**
     * Seek target in milliseconds, recomputed on every move and passed to seekTo on release.
     */
    private long mNewPosition;
    /**
     * mGestureDownVolume, mGestureDownPosition and mGestureDownBrightness are baselines captured
     * when the gesture kind is chosen; each move adds its whole offset to them.
     */
    private int mGestureDownVolume;
    private long mGestureDownPosition ;
    private float mGestureDownBrightness ;

    public BasePlayController(Context context) {
        this(context , null) ;
    }

    public BasePlayController(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    /**
     * init() runs inside this constructor, so subclass overrides of init() and getLayoutId()
     * execute before the subclass's own field initializers.
     */
    public BasePlayController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setVideoPlayerView(IPlayerView playerView) {
        // A null player is rejected at once, because the touch and click paths dereference
        // mVideoPlayer without checks.
        if (playerView == null){
            throw new IllegalArgumentException("play view is null") ;
        }
        this.mVideoPlayer = playerView ;
    }

    /**
     * 仅在全屏模式下处理手势
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gestures are considered only in play mode 1002; setOnTouch also requires full screen.
        int playMode = mVideoPlayer.getPlayMode() ;
        if (playMode == 1002){
            return setOnTouch(v ,event) ;
        } else {
            return false ;
        }
    }

    /**
     * 播放器 和 控制器 都统一使用 OnClickListener 的方式注册事件，不需要显式的调用 performClick() 方法
     * ps：也不能显式调用，需要传入对应的 MotionEvent
     */
    protected void init() {
        // Created before inflation so that it exists before any subclass code in init() runs.
        mControllerHandler = new ControllerHandler(this) ;
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true) ;
        // Both listeners are set: when onTouch returns false the view's own touch handling runs
        // and can fire the click, while a consumed drag suppresses it.
        setOnTouchListener(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks toggle the bar only while playing or paused.
                if (mVideoPlayer.isPlaying() || mVideoPlayer.isPaused()){
                    onControlBarLogic() ;
                }
            }
        });
    }

    /**
     * 处理控制逻辑
     */
    private void onControlBarLogic(){
        // Any pending hide is dropped first, so a fresh show always gets the full delay and a
        // click-hide leaves no stale message.
        mControllerHandler.removeMessages(MSG_HIDE_CONTROL_BAR) ;
        isControlBarVisible = !isControlBarVisible ;
        if (isControlBarVisible){
            showControlBar() ;
            // 消失的时间都为 mTimeHideDelay
            mControllerHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR , mTimeHideDelay) ;
        } else {
            hideControlBar() ;
        }
    }

    @Override
    public int getPlayerState() {
        int state = mVideoPlayer.getCurrState();
        return state;
    }

    @Override
    public int getPlayerLayoutState() {
        int playerState = mVideoPlayer.getPlayerLayoutState();
        return playerState;
    }

    /**
     * 用于统一处理事件的通信逻辑
     * 既用于播放器 mVideoPlayer 的内容类型事件统一上报
     * 也用于 控制器 mController 的内容类型事件上报
     */
    @Override
    public void onEvent(int eventCode) {
        mVideoPlayer.onEvent(eventCode);
    }

    private boolean setOnTouch(View v, MotionEvent event) {
        if (!mVideoPlayer.isFullScreen()){
            return false ;
        }
        // Without active playback, any open indicator is closed and the event is not consumed.
        if (mVideoPlayer.isIdle() || mVideoPlayer.isError() || mVideoPlayer.isPreparing()
                || mVideoPlayer.isPrepared() || mVideoPlayer.isCompleted()) {
            hideChangePosition();
            hideChangeBrightness();
            hideChangeVolume();
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        int eventAction = event.getAction() ;
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                // 在按下的时候更新取值
                mDownX = x ;
                mDownY = y ;
                mNeedChangePosition = false ;
                mNeedChangeVolume = false ;
                mNeedChangeBrightness = false ;
                // ACTION_DOWN falls through to return false, so onTouchEvent still takes the down
                // and the view, clickable through setOnClickListener, keeps receiving the gesture.
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动距离在放大 3 倍
                // 手势移动时更新取值
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                // The horizontal test comes first, so a diagonal drag past the threshold on both
                // axes becomes a seek when seeking is allowed.
                if (!mNeedChangePosition && !mNeedChangeVolume && !mNeedChangeBrightness) {
                    // 1：当 mNeedChangePosition 为 FALSE ，audio & brightness 都也为 FALSE 的时候，先判断快进 or 快退，
                    if (absDeltaX >= THRESHOLD && isCanChangePosition) {
                        // The periodic progress update is stopped so it does not overwrite the
                        // drag preview; it is restarted on release.
                        cancelUpdateProgressTimer();
                        mNeedChangePosition = true;
                        mGestureDownPosition = mVideoPlayer.getCurrentPosition();
                    } else if (absDeltaY >= THRESHOLD) {
                        // 2：不快进，快退的时候就判断是否为音量调节 or 亮度调节，也是根据改变的位置长度来判定
                        if (mDownX < getWidth() * 0.5f) {
                            // 亮度调节
                            mNeedChangeBrightness = true;
                            mGestureDownBrightness = OrientationUtils.getActivity(getContext()).getWindow().getAttributes().screenBrightness;
                            // -1 is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, meaning
                            // the window follows the system setting, so the screen brightness is
                            // read instead.
                            if (mGestureDownBrightness == -1) {
                                // 窗口未设置亮度时取当前的屏幕亮度
                                mGestureDownBrightness = OrientationUtils.getScreenBrightness(OrientationUtils.getActivity(getContext()));
                            }
                        } else {
                            // 音量调节
                            mNeedChangeVolume = true;
                            mGestureDownVolume = mVideoPlayer.getVolume();
                        }
                    }
                }
                // 如果是时间控制，就进行真正的进度条移动位置动画
                if (mNeedChangePosition) {
                    long totalTimeDuration = mVideoPlayer.getDuration();
                    // 当超过阈值时就开始按比例的公式来确定播放进度，同时保证播放区间
                    mNewPosition = (int) (mGestureDownPosition + deltaX * totalTimeDuration / getWidth());
                    mNewPosition = Math.max(0, Math.min(mNewPosition , totalTimeDuration)) ;
                    // A target clamped to the end is pulled back 10 ms so the seek lands just
                    // before the duration.
                    if (mNewPosition == totalTimeDuration){
                        mNewPosition = totalTimeDuration - 10 ;
                    }
                    LogUtil.i("BasePlayController actionMove mNewPosition = " + mNewPosition + ";totalTimeDuration = " + totalTimeDuration);
                    String seekTime = OrientationUtils.formatTime(mNewPosition);
                    String totalTime = OrientationUtils.formatTime(totalTimeDuration);
                    // 显示进度调节
                    showChangePosition(deltaX, seekTime, mNewPosition, totalTime, totalTimeDuration);
                }
                if (mNeedChangeBrightness) {
                    // Screen Y grows downward, so negating it makes an upward drag positive. Only
                    // one flag is set per gesture, so deltaY is negated only once.
                    deltaY = -deltaY;
                    // A drag of one third of the height moves brightness by 1.0; for example, 200
                    // px up on a 1000 px view adds 0.6 before clamping to 0..1.
                    float deltaBrightness = deltaY * 3 / getHeight();
                    float newBrightness = mGestureDownBrightness + deltaBrightness;
                    newBrightness = Math.max(0, Math.min(newBrightness, 1)) ;
                    WindowManager.LayoutParams params = OrientationUtils.getActivity(getContext()).getWindow().getAttributes();
                    params.screenBrightness = newBrightness;
                    // 设置当前窗口的亮度参数
                    OrientationUtils.getActivity(getContext()).getWindow().setAttributes(params);
                    int newBrightnessPercentage = (int) (newBrightness * 100);
                    showChangeBrightness(newBrightnessPercentage);
                }
                if (mNeedChangeVolume) {
                    deltaY = -deltaY;
                    int maxVolume = mVideoPlayer.getMaxVolume();
                    // Example: maxVolume 15, height 1000 and 100 px up give (int)(15 * 100 * 3 /
                    // 1000) = 4 steps.
                    int deltaVolume = (int) (maxVolume * deltaY * 3 / getHeight());

                    // With a maximum of 0, nothing is set or shown, which also keeps the division
                    // on the progress line from dividing by zero.
                    if (maxVolume > 0) {
                        int newVolume = Math.max(0, Math.min(maxVolume, mGestureDownVolume + deltaVolume));
                        //回调播放器接口调节声音。
                        mVideoPlayer.setVolume(newVolume);
                        // Percentage built from the unrounded offset rather than from newVolume:
                        // start 5 of 15 plus 100 px up on 1000 px gives 33 + 30 = 63.
                        int progress = (int) (mGestureDownVolume * 100 / maxVolume + deltaY * 3 * 100 / getHeight());
                        progress = Math.max(0, Math.min(100, progress));
                        showChangeVolume(progress);
                    }
                }
                // Every move reaching here is consumed, including moves below the threshold.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 当播放时间有变化的时候才需要做上层的文本更新和 seekTo 函数调用
                if (mNeedChangePosition) {
                    LogUtil.i("BasePlayController actionUp mNewPosition = " + mNewPosition);
                    mVideoPlayer.seekTo(mNewPosition);
                    hideChangePosition();
                    startUpdateProgressTimer();
                    // 时间调节结束
                    onEvent(12);
                    return true;
                }
                // 否则就是隐藏所有动画即可
                if (mNeedChangeBrightness) {
                    hideChangeBrightness();
                    return true;
                }
                if (mNeedChangeVolume) {
                    // 音量调节结束
                    onEvent(11);
                    hideChangeVolume();
                    return true;
                }
                // A tap with no gesture returns false, letting the click listener toggle the bar.
                break;
        }
        return false;
    }

    /**
     * 开始定期更新进度条数据
     */
    protected void startUpdateProgressTimer() {
        if (mControllerHandler != null){
            // Removing pending updates first keeps a single self-rescheduling chain running.
            cancelUpdateProgressTimer() ;
            mControllerHandler.sendEmptyMessage(MSG_VIDEO_PROGRESS_UPDATE) ;
        }
    }

    protected void cancelUpdateProgressTimer() {
        if (mControllerHandler != null){
            mControllerHandler.removeMessages(MSG_VIDEO_PROGRESS_UPDATE) ;
        }
    }

    protected void cancelControlBarMsg() {
        if (mControllerHandler != null) {
            mControllerHandler.removeMessages(MSG_HIDE_CONTROL_BAR);
        }
    }

    protected void restartControlBarMsg() {
        if (mControllerHandler != null) {
            // Adds a delayed hide without removing pending ones; cancelControlBarMsg is the way to
            // remove them.
            mControllerHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR, mTimeHideDelay);
        }
    }

    /**
     * True once destroy() has nulled the handler.
     */
    protected boolean isDestroy() {
        if (mControllerHandler == null) {
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        if (mControllerHandler != null){
            // Drops all queued messages and the weak reference, so anything still delivered finds
            // no controller and returns early.
            mControllerHandler.removeCallbacksAndMessages(null);
            mControllerHandler.clearReference();
            mControllerHandler = null;
        }
    }

    public void setCanChangePosition(boolean canChangePosition) {
        isCanChangePosition = canChangePosition;
    }

    /**
     * Static and weakly referencing, so queued messages do not keep the controller alive.
     */
    private static class ControllerHandler extends Handler{

        WeakReference<BasePlayController> controllerRef ;

        ControllerHandler(BasePlayController layout){
            this.controllerRef = new WeakReference<>(layout) ;
        }

        public void clearReference() {
            if (controllerRef != null) {
                controllerRef.clear();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            BasePlayController play = controllerRef.get() ;
            // Stops here once the controller is collected or clearReference has run.
            if (play == null){
                return ;
            }
            int action = msg.what ;
            switch (action){
                // 更新视频进度条数据
                case MSG_VIDEO_PROGRESS_UPDATE:
                    // Rechecked each tick so the loop ends after destroy() nulls the handler.
                    if (play.mControllerHandler != null){
                        play.updateProgress() ;
                        // 每隔 1s 进行一次进度条的数据更新
                        play.mControllerHandler.sendEmptyMessageDelayed(MSG_VIDEO_PROGRESS_UPDATE , 1 * 1000) ;
                    }
                    break ;
                case MSG_HIDE_CONTROL_BAR:
                    play.isControlBarVisible = false ;
                    play.hideControlBar();
                    break ;
            }
        }
    }

}

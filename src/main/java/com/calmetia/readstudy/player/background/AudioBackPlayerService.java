/*
 * Runs a bound background audio service that owns one MusicPlayer and relays its duration,
 * position, state and completion events to a single outside listener. It also handles audio focus,
 * incoming calls and screen-off. onCreate builds the player, registers a screen receiver and a
 * call-state listener, and onDestroy releases them through releasePlayer. Starting or resuming
 * playback requests focus first, and pause gives it up, with hasAudioFocus keeping either step
 * from repeating. Start commands carrying the toggle or stop actions only pause audio that is
 * playing; the stop action also leaves foreground state.
 */
package com.calmetia.readstudy.player.background;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.quatevex.common.Core;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.main.activity.LockActivity;
import com.calmetia.readstudy.main.course.utils.AudioFocusManager;
import com.calmetia.readstudy.player.MusicPlayer;
import com.calmetia.readstudy.player.OnPlayerListener;

public class AudioBackPlayerService extends Service implements IAudioPlayer, OnPlayerListener {

    private final static String TAG = "AudioBackPlayerService";
    private static final String ACTION_PLAY_TOGGLE = "com.calmetia.wordstudy.musicplayer.ACTION.PLAY_TOGGLE";
    private static final String ACTION_STOP_SERVICE = "com.calmetia.wordstudy.musicplayer.ACTION.STOP_SERVICE";



    private AudioFocusManager mAudioFocusManager;
    /**
     * Updated by ACTION_LOCK broadcasts. While true, screen-off does not launch LockActivity.
     */
    private boolean isLocked;//锁屏时需要
    /**
     * Set true only by the focus listener's play callback, and false by its pause callback or by
     * abandonAudioFocus. requestAudioFocus skips while it is true; abandonAudioFocus skips while
     * it is false.
     */
    private boolean hasAudioFocus;
    public PhoneStateListener phoneStateListener;	//电话状态监听器
    public TelephonyManager telephonyManager; 		//电话设备管理器
    public static final String ACTION_LOCK = "com.wm.remusic.lock";

    /**
     * Returns the service object itself, so clients in the same process call its methods directly
     * rather than through IPC.
     */
    public class LocalBinder extends Binder {
        public AudioBackPlayerService getService() {
            return AudioBackPlayerService.this;
        }
    }

    private final Binder binder = new LocalBinder();

    private MusicPlayer player;
    /**
     * Single outside listener, replaced rather than added to by setPlayerListener. When it is
     * null, player events are dropped.
     */
    private OnPlayerListener playerListener;

    private void pauseOnFocusLoss() {
        pause();//只做暂停，不处理界面变化
    }

    private void abandonAudioFocus() {
        if (!hasAudioFocus) {
            logInfo("abandonFocus", "没有抢焦点，不需要释放！");
            return;
        }
        mAudioFocusManager.abandonFocus();
        hasAudioFocus = false;
    }

    private void requestAudioFocus() {
        if (hasAudioFocus) {
            logDebug("checkFocus", "音频焦点，已经获取了焦点：" + hasAudioFocus);
            return;
        }
        // A new listener object is created for each request that passes the check above.
        mAudioFocusManager.requestFocus(new AudioFocusManager.AudioListener() {
            @Override
            public void pause() {
                // Cleared before pausing, so the pause() call below meets the early return in
                // abandonAudioFocus and does not abandon again.
                hasAudioFocus = false;
                boolean playing = isPlaying();
                logDebug("requestAudioFocus", "pause()焦点被抢！停止播放！playing:" + playing);
                if (playing) {
                    pauseOnFocusLoss();
                }
            }

            @Override
            public void play() {
                hasAudioFocus = true;
                logDebug("requestAudioFocus", "play()重新得到焦点！");

            }
        });
    }

    private void logInfo(String className,String message) {
        LogUtil2.warn(TAG, "AudioBackPlayerService->" + className + " " + message);
    }

    private void logDebug(String className,String message) {
        LogUtil2.debug(TAG, "AudioBackPlayerService->" + className + " " + message);
    }

    private void registerScreenReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(ACTION_LOCK);
        registerReceiver(screenReceiver, filter);
    }


    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            LogUtil2.debug(TAG, "AudioBackPlayerService->onReceive()  action=" + action +" mIsLocked="+isLocked);
            // Screen-off launches LockActivity only while audio is playing and isLocked is false.
            // NEW_TASK is needed because the start comes from a service, not an activity.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (isPlaying()) {
                    if (!isLocked) {
                        Intent activityIntent = new Intent(AudioBackPlayerService.this,
                                LockActivity.class);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(activityIntent);
                    }
                }
            } else if (ACTION_LOCK.equals(action)) {
                // A lock broadcast without the islock extra counts as locked.
                isLocked = intent.getBooleanExtra("islock", true);
                LogUtil2.debug(TAG, "AudioBackPlayerService->onReceive() mIsLocked=" + isLocked);
            }
        }
    };

    /**
     * Stops call-state callbacks with LISTEN_NONE and drops both references, so a second call does
     * nothing.
     */
    private void releasePhoneListener() {
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
            telephonyManager = null;
        }
    }


    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        logInfo("isPlaying", "播放服务异常，mPlayer is null!");
        return false;
    }

    public void setPlayerListener(OnPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MusicPlayer(Core.getContext());
        // The player reports back to this service, which relays each event to playerListener.
        player.setPlayerListener(this);
        player.setUpdatePlaying(true);
        logInfo("onCreate","音频播放服务启动");
        registerScreenReceiver();
        if (null == player) {
            logInfo("onCreate","音频播放服务启动失败！player is null!");
        }
        mAudioFocusManager = new AudioFocusManager(this);
        // 相关电话监控的调用
        try {
            // 初始化电话监听器
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state,
                                               String incomingNumber) {
                    logDebug(
                            "onCallStateChanged","电话来电状态监听：" + state);
                    // Only RINGING pauses. IDLE and OFFHOOK leave playback as it is, so nothing
                    // here resumes audio after a call.
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            break;
                        case TelephonyManager.CALL_STATE_RINGING: // 在播放音频时,如果手机来电后,手机应该是响铃状态,停止播放音频
                            pause();
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK: // 手机处于通话状态
                            break;
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };

            // 获取系统服务TELEPHONY_SERVICE，返回一个 TelephonyManager 对象
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // 为上述TelephonyManager 对象添加一个电话状态监听器，监听通话状态
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player, focus and call listener before unregistering the receiver added in
        // onCreate.
        releasePlayer();
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    /**
     * Each of these callbacks forwards the MusicPlayer event unchanged and drops it when no
     * listener is set.
     */
    @Override
    public void onDurationChanged(int duration) {
        if (playerListener != null) {
            playerListener.onDurationChanged(duration);
        }
    }

    @Override
    public void onPlaybackCompleted() {
        if (playerListener != null) {
            playerListener.onPlaybackCompleted();
        }
    }

    @Override
    public void onPositionChanged(int position) {
        if (playerListener != null) {
            playerListener.onPositionChanged(position);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            logDebug("onStartCommand","action:" + action);
            // The toggle action only pauses playing audio; it never resumes.
            if (ACTION_PLAY_TOGGLE.equals(action)) {//暂停
                if (isPlaying()){
                    pause();
                }
            } else if (ACTION_STOP_SERVICE.equals(action)) {//关闭
                if (isPlaying()) {
                    pause();
                }
                stopForeground(true);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent, which the check above ignores.
        return START_STICKY;
    }

    @Override
    public void onStateChanged(int state) {
        if (playerListener != null) {
            playerListener.onStateChanged(state);
        }
    }

    @Override
    public void pause() {
        // Focus is given up before the player is paused, even when player is null.
        abandonAudioFocus();
        if (player != null) {
            player.pause();
        } else {
            logInfo("pause","播放服务异常，mPlayer is null!");
        }
    }

    @Override
    public void releasePlayer() {
        logDebug("releasePlayer", "PlayerService 释放播放资源！");
        // Abandons focus through the manager directly, without checking or clearing hasAudioFocus.
        if (mAudioFocusManager != null) {
            mAudioFocusManager.abandonFocus();
        }
        if (player != null) {
            player.release();
        }
        releasePhoneListener();
        super.onDestroy();
    }

    @Override
    public void resume() {
        if (player != null) {
            // Focus is requested before play, and play runs whatever the request's outcome, since
            // nothing here checks it.
            requestAudioFocus();
            player.play();
        } else {
            logInfo("play","播放服务异常，mPlayer is null！无法切换上一首！");
        }
    }

    @Override
    public void seekTo(int progress) {
        if (player != null) {
            player.seekTo(progress);
        }
    }

    @Override
    public void startPlay(String path) {
        if (player != null) {
            requestAudioFocus();
            // The path goes to loadMedia as given; this method does no null or empty check.
            player.loadMedia(path);
        } else {
            logInfo("play","播放服务异常，mPlayer is null！无法切换上一首！");
        }
    }

    @Override
    public boolean stopService(Intent name) {
        // Leaves foreground state and removes its notification before the normal stop.
        stopForeground(true);
        return super.stopService(name);
    }

    @Override
    public void stopPlay() {
    }

}

/*
 * Watches system volume-change broadcasts and reports the music stream's current volume to one
 * listener. registerReceiver registers a receiver on the given context. That receiver holds the
 * observer only weakly, keeps only music-stream events, and reads the volume back through
 * AudioManager. unregisterReceiver removes the receiver and also drops the listener, so
 * setVolumeChangeListener must be called again after registering anew. The AudioManager is taken
 * from the application context.
 */
package com.quatevex.videoplayerlib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class VolumeChangeObserver {
    /**
     * These must match the system volume broadcast's action and stream-type extra, which onReceive
     * compares against.
     */
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";

    private Context context;
    private VolumeBroadcastReceiver volumeBroadcastReceiver;
    private VolumeChangeListener volumeChangeListener;
    private AudioManager audioManager;
    private boolean registered = false;

    public VolumeChangeObserver(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 获取当前音量
     *
     * @return 当前音量值
     */
    public int getCurrentVolume() {
        // Returns -1 when no AudioManager was obtained.
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
    }

    public int getMaxVolume() {
        // Falls back to 15 when no AudioManager was obtained.
        return audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 15;
    }

    public VolumeChangeListener getVolumeChangeListener() {
        return volumeChangeListener;
    }

    /**
     * 注册音量监听广播
     */
    public void registerReceiver() {
        // Each registration builds a fresh receiver, and that receiver is the one
        // unregisterReceiver later removes.
        volumeBroadcastReceiver = new VolumeBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_VOLUME_CHANGED);
        context.registerReceiver(volumeBroadcastReceiver, intentFilter);
        this.registered = true;
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.volumeChangeListener = listener;
    }

    /**
     * 反注册广播
     */
    public void unregisterReceiver() {
        // The registered flag prevents unregistering a receiver that was never registered. If
        // unregisterReceiver throws, the exception is printed and both the listener and the
        // registered flag stay as they were.
        if (registered) {
            try {
                context.unregisterReceiver(volumeBroadcastReceiver);
                volumeChangeListener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //接口
    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    //广播接收器
    private static class VolumeBroadcastReceiver extends BroadcastReceiver {
        /**
         * A weak reference, so the registered receiver does not keep the observer alive. Once the
         * observer is collected, broadcasts are ignored.
         */
        private WeakReference<VolumeChangeObserver> observerRef;

        public VolumeBroadcastReceiver(VolumeChangeObserver observer) {
            observerRef = new WeakReference<>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only music-stream changes pass. An intent without the extra reads -1, which
                // never equals STREAM_MUSIC.
                if (ACTION_VOLUME_CHANGED.equals(intent.getAction())
                        && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {

                    VolumeChangeObserver observer = observerRef.get();
                    if (observer != null) {
                        VolumeChangeListener listener = observer.getVolumeChangeListener();
                        if (listener != null) {
                            listener.onVolumeChanged(observer.getCurrentVolume());
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}

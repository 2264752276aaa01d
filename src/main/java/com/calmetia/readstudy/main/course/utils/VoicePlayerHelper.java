/*
 * Plays audio through one MediaPlayer for the TextToSpeechListener interface, either from a URL or
 * path (speakText) or from an asset descriptor (playAsset). init must run first because it sets
 * the context, the listener, the focus manager and the headset receiver. A flag updated by the
 * headset receiver picks speaker or earpiece routing each time playback starts. stopSpeaking
 * releases the player and sets it to null, so each later play builds a new one.
 */
package com.calmetia.readstudy.main.course.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.image.ImageLoader2;
import com.xs.utils.AiUtil;

import java.io.File;

import print.OnTextToSpeechInitListener;
import print.TextToSpeechListener;

public class VoicePlayerHelper implements TextToSpeechListener {
    private Context context;
    private MediaPlayer mediaPlayer;

    private AudioFocusManager audioFocusManager;

    /**
     * Set true only by playAsset; cleared on end, error or stop. Both play methods return at once
     * while it is set.
     */
    boolean busy = false;
    private boolean speakerOn = true;
    private OnTextToSpeechInitListener listener;

    public static String getAudioUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        //判断是否是http开头
        if (url.startsWith("http")) {
            return ImageLoader2.resolveUrl(url);
        }

        String savePath = "";
        try {
            File file = AiUtil.getFilesDir(Core.getContext());
            savePath = file.getPath();
            LogUtil2.debug("AiStudyLog", "VoicePlayerHelper->getAudioUrl()  savePath=" + savePath);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(savePath)) {
            if (url.startsWith(savePath)) {
                return url;
            } else {
                return ImageLoader2.resolveUrl(url);
            }
        }else{
            if(url.startsWith("/storage/")){
                return url;
            }else{
                return ImageLoader2.resolveUrl(url);
            }
        }
    }


    // Switches to earpiece routing when a headset is plugged in, back to speaker when audio becomes noisy
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                    // Plugging in (state 1) selects the earpiece. Unplugging (state 0) changes
                    // nothing; the becoming-noisy broadcast is what selects the speaker again. The
                    // flag only takes effect at the next configureAudioRoute.
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {
                        speakerOn = false;
                    }
                } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    speakerOn = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void registerHeadsetReceiver() {
        // One receiver is registered under two filters, so the single unregisterReceiver call
        // removes both registrations.
        context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        context.registerReceiver(headsetReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    private void unregisterHeadsetReceiver() {
        try {
            // Unregistering a receiver that is not registered throws; the exception is caught
            // here, so release can be called more than once.
            context.unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configureAudioRoute(AudioManager audioManager) {
        // Speaker route: normal mode with speakerphone on. Earpiece route: speakerphone off in
        // in-call mode. The stream type stays music either way and is set before the data source.
        if (speakerOn) {

            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {

            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    private void startPlay(String url) {
        try {
            // An empty URL ends playback at once, so the listener still gets onPlayEnd.
            if (TextUtils.isEmpty(url)) {
                LogUtil2.warn("AiStudyLog", "VoicePlayerHelper->startPlay() url=" + url);
                busy = false;
                if(null != listener){
                    listener.onPlayEnd();
                }
                return;
            }

            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil2.warn("AiStudyLog", "VoicePlayerHelper->onError()  what="+what+" extra="+extra);
                    busy = false;
                    if(null != listener){
                        listener.onPlayEnd();
                    }
                    // Returning false makes MediaPlayer also call the completion listener after
                    // this.
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil2.debug("AiStudyLog", "VoicePlayerHelper->onCompletion()");
                    busy = false;
                    // Releases the player and abandons focus before the listener hears the end.
                    stopSpeaking();
                    if(null != listener){
                        listener.onPlayEnd();
                    }
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    if(null != listener){
                        listener.onPrepared(true);
                    }
                }
            });
            // Fires as soon as async preparation is requested, before onPrepared reports the
            // player as started.
            if(null != listener){
                listener.onStartPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.errorWithThrowable("AiStudyLog", "startPlay()", e);
            busy = false;
            if(null != listener){
                listener.onPlayEnd();
            }
        }
    }

    public int getCurrentPosition() {
        // A paused or prepared but not yet started player reports 0, not its paused position.
        if (isPlaying()) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public int getDuration() {
        // After stopSpeaking the player is null, so the duration reads 0.
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    public boolean isPlaying() {
        try {
            // Any throwable from the player is treated as not playing.
            return (mediaPlayer != null && mediaPlayer.isPlaying());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void playAsset(AssetFileDescriptor fileDescriptor) {
        if (busy) {
            return;
        }

        // Unlike speakText, this path requests no audio focus, and it stays busy until completion
        // calls stopSpeaking.
        busy = true;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Reset returns a reused player to its idle state, so it can take a new data source.
        mediaPlayer.reset();
        configureAudioRoute(audioManager);
        try {
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(null != listener){
                        // The listener is told before stopSpeaking clears busy, so a new play
                        // started from the callback is ignored.
                        listener.onPlayEnd();
                    }
                    stopSpeaking();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
        }
    }


    @Override
    public void init(Context context, OnTextToSpeechInitListener listener) {
        this.context = context;
        this.listener = listener;
        // The focus manager gets the application context so it does not hold the passed-in
        // context.
        audioFocusManager = new AudioFocusManager(context.getApplicationContext());
        registerHeadsetReceiver();
    }

    public void resume() {
        // With no player, for example after stopSpeaking, this does nothing.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }


    public void seekTo(int duration) {
        try {
            // With no player this throws, and the catch swallows it.
            mediaPlayer.seekTo(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void release() {
        // After release, init must run again to register the headset receiver.
        unregisterHeadsetReceiver();
        stopSpeaking();
    }


    @Override
    public void speakText(String url) {
        LogUtil2.debug("AiStudyLog", "VoicePlayerHelper->speakText()  isBusy=" + busy + " url=" + url);
        // Only playAsset sets busy, so a speakText call during another speakText replaces the
        // current audio.
        if (busy) {
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        // A playing player is stopped, and the player is reset so setDataSource can be called on it again.
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        mediaPlayer.reset();

        configureAudioRoute(audioManager);
        // Focus is requested before each URL play and abandoned in stopSpeaking.
        audioFocusManager.requestFocus(null);
        startPlay(url);
    }

    @Override
    public void stopSpeaking() {
        LogUtil2.debug("AiStudyLog", "VoicePlayerHelper->stopSpeaking()");
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // Releasing and setting the player to null frees it, and the next play call
                // creates a new player.
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        busy = false;
        if(null != audioFocusManager){
            audioFocusManager.abandonFocus();
        }

    }
}

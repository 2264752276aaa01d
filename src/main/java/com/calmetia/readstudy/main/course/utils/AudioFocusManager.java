package com.calmetia.readstudy.main.course.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks for and gives up the audio focus for music playback. The listener's play() runs when focus
 * is granted or regained, pause() when another app takes it.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    public interface AudioListener {
        void pause();

        void play();
    }

    private final AudioManager audioManager;
    private AudioListener audioListener;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * @param audioListener may be null when the caller only needs others to go quiet
     */
    public void requestFocus(AudioListener audioListener) {
        this.audioListener = audioListener;
        if (audioManager == null) {
            return;
        }
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && audioListener != null) {
            audioListener.play();
        }
    }

    public void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (audioListener == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                audioListener.play();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                audioListener.pause();
                break;
            default:
                break;
        }
    }
}

/*
 * Declares the playback operations that the background service implements and the helper forwards
 * to.
 */
package com.calmetia.readstudy.player.background;

public interface IAudioPlayer {
    boolean isPlaying();

    void pause();

    void releasePlayer();

    void resume();

    void seekTo(int progress);

    void startPlay(String path);

    void stopPlay();
}

/*
 * Process-wide holder for one background-music MusicPlayer, which is created lazily on the first
 * playFile and dropped by release. playFile loads an asset path and registers this object as the
 * listener. The player is then started when the state callback reports 4. When playback completes,
 * the same path is reloaded, so the track keeps looping until pause or release. play, pause and
 * isPlaying do nothing, or return false, while no player exists.
 */
package com.calmetia.readstudy.e.utils;

import android.text.TextUtils;

import com.quatevex.common.Core;
import com.calmetia.readstudy.player.MusicPlayer;
import com.calmetia.readstudy.player.OnPlayerListener;

public class BackgroundMusicManager implements OnPlayerListener {

    private MusicPlayer player;

    private String currentPath;

    public static BackgroundMusicManager getInstance() {
        return BackgroundMusicManager.SingletonHolder.INSTANCE;
    }

    public void playFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (null == player) {
            //初始化背景音乐播放器
            player = new MusicPlayer(Core.getContext());
        }
        // Kept so that onPlaybackCompleted can reload the same track.
        currentPath = filePath;
        player.loadAssetsMedia(currentPath);
        player.setPlayerListener(BackgroundMusicManager.this);
    }

    public void play() {
        if (null != player) {
            player.play();
        }
    }

    public void pause() {
        if (null != player) {
            player.pause();
        }
    }

    public void release() {
        if (null != player) {
            player.release();
            // Clearing the reference lets the next playFile build a fresh player, and it turns
            // later play or pause calls into no-ops.
            player = null;
        }
    }

    public boolean isPlaying() {
        return null != player ? player.isPlaying() : false;
    }

    @Override
    public void onPlaybackCompleted() {
        playFile(currentPath);
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 4) {
            if (null != player) {
                player.play();
            }
        }
    }

    @Override
    public void onDurationChanged(int duration) {

    }

    @Override
    public void onPositionChanged(int position) {

    }

    private BackgroundMusicManager() {
    }

    private static class SingletonHolder {
        private static final BackgroundMusicManager INSTANCE = new BackgroundMusicManager();
    }

}

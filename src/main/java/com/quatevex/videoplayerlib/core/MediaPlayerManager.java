/*
 * Holds one IjkMediaPlayer behind a lazily created singleton, so callers drive playback without
 * keeping the player themselves. createPlayer makes a new player and attaches the stored listener,
 * and setMediaPlayerListener also attaches at once, so either can come first. The player needs
 * setDataSource before prepareAsync and start, and reset or release ends it. Control calls catch
 * IllegalStateException and only log it, so a call in the wrong player state changes nothing.
 */
package com.quatevex.videoplayerlib.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.quatevex.videoplayerlib.listener.IMediaPlayerListener;
import com.quatevex.videoplayerlib.utils.LogUtil;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The one player shared by all presenters. createPlayer makes a new player, reset and release free
 * it; every call made while there is no player does nothing and the getters return 0.
 */
public class MediaPlayerManager {

    /**
     * Created on first getInstance; the synchronized getter stops two threads from each creating
     * one.
     */
    private static MediaPlayerManager instance;

    /**
     * Null before createPlayer and after reset or release.
     */
    private IjkMediaPlayer mMediaPlayer;
    /**
     * Kept across reset, so a player created later reports to the same listener.
     */
    private IMediaPlayerListener mListener;

    private MediaPlayerManager() {
    }

    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public void createPlayer() {
        // The stored listener is attached at once, so a listener set earlier needs no second call.
        mMediaPlayer = new IjkMediaPlayer();
        attachListener();
    }

    public void setMediaPlayerListener(IMediaPlayerListener listener) {
        mListener = listener;
        // Attaches now if a player exists; otherwise createPlayer attaches it later.
        attachListener();
    }

    private void attachListener() {
        // One listener object receives all eight callback types.
        if (mMediaPlayer == null) return;
        mMediaPlayer.setOnPreparedListener(mListener);
        mMediaPlayer.setOnCompletionListener(mListener);
        mMediaPlayer.setOnBufferingUpdateListener(mListener);
        mMediaPlayer.setOnSeekCompleteListener(mListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mListener);
        mMediaPlayer.setOnErrorListener(mListener);
        mMediaPlayer.setOnInfoListener(mListener);
        mMediaPlayer.setOnTimedTextListener(mListener);
    }

    /**
     * Stops and frees the current player; the listener stays.
     */
    public void reset() {
        if (mMediaPlayer == null) return;
        try {
            // An exception from either call is logged, and the player is still dropped below.
            mMediaPlayer.reset();
            mMediaPlayer.release();
        } catch (RuntimeException e) {
            LogUtil.e2("MediaPlayerManager reset", e);
        }
        // Nulled even after a failure, so later calls become no-ops.
        mMediaPlayer = null;
    }

    /**
     * Frees the player and drops the listener.
     */
    public void release() {
        reset();
        mListener = null;
    }

    /**
     * A source that cannot be set is reported through onError (what 1, unknown) on the main
     * thread, after the caller has had the chance to set its listener.
     */
    public void setDataSource(Context context, String url, Map<String, String> headers) {
        if (mMediaPlayer == null) return;
        try {
            mMediaPlayer.setDataSource(context, Uri.parse(url), headers);
        } catch (Exception e) {
            LogUtil.e2("MediaPlayerManager setDataSource " + url, e);
            // The posted error is skipped if createPlayer or reset has replaced this player before
            // the runnable runs.
            final IMediaPlayer failed = mMediaPlayer;
            // Posting to the main looper delivers the error after setDataSource returns, on the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null && failed == mMediaPlayer) {
                        mListener.onError(failed, 1, 0);
                    }
                }
            });
        }
    }

    public void setSurface(Surface surface) {
        if (mMediaPlayer == null) return;
        mMediaPlayer.setSurface(surface);
    }

    public void prepareAsync() {
        if (mMediaPlayer == null) return;
        try {
            // Returns at once; readiness arrives through the listener's onPrepared.
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            LogUtil.e2("MediaPlayerManager prepareAsync", e);
        }
    }

    public void start() {
        if (mMediaPlayer == null) return;
        try {
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            LogUtil.e2("MediaPlayerManager start", e);
        }
    }

    public void stop() {
        if (mMediaPlayer == null) return;
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            LogUtil.e2("MediaPlayerManager stop", e);
        }
    }

    public void pause() {
        if (mMediaPlayer == null) return;
        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            LogUtil.e2("MediaPlayerManager pause", e);
        }
    }

    public void seekTo(long pos) {
        if (mMediaPlayer == null) return;
        try {
            mMediaPlayer.seekTo(pos);
        } catch (IllegalStateException e) {
            LogUtil.e2("MediaPlayerManager seekTo", e);
        }
    }

    /**
     * Returns the player's speed, or the given value when there is no player.
     */
    public float getSpeed(float speed) {
        return mMediaPlayer != null ? mMediaPlayer.getSpeed(speed) : speed;
    }

    public void setSpeed(float speed) {
        if (mMediaPlayer == null) return;
        try {
            mMediaPlayer.setSpeed(speed);
        } catch (IllegalStateException e) {
            LogUtil.e2("MediaPlayerManager setSpeed", e);
        }
    }

    public long getCurrentPosition() {
        // 0 is returned both with no player and when the position cannot be read, so a 0 alone
        // cannot tell these apart from the start of the media.
        if (mMediaPlayer == null) return 0;
        try {
            return mMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public long getDuration() {
        if (mMediaPlayer == null) return 0;
        try {
            return mMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public long getTcpSpeed() {
        return mMediaPlayer != null ? mMediaPlayer.getTcpSpeed() : 0;
    }

    public int getVideoWidth() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
    }

    /**
     * Sample aspect ratio parts as the player reports them; both are 0 without a player.
     */
    public int getVideoSarNum() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoSarNum() : 0;
    }

    public int getVideoSarDen() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoSarDen() : 0;
    }
}

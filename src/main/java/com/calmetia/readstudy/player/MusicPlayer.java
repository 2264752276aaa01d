/*
 * Wraps one Android MediaPlayer that plays audio from an asset file, a raw resource or a URL, and
 * reports state codes, duration and playback position to a single OnPlayerListener. Each load
 * method records its source in the fields and clears the others, so reset can reload the last
 * source. URL loads go through AudioFileManager, which downloads the file first and falls back to
 * streaming the resolved URL when the download fails. Preparation ends in medisaPreparedCompled,
 * which reports the duration and state 4; play then starts the player and, when position updates
 * are on, a single-thread scheduler that polls the position every refreshIntervalTime. release
 * cancels any pending download, stops the timer and frees the player, after which getContext
 * returns null.
 */
package com.calmetia.readstudy.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;

import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.image.ImageLoader2;

import java.lang.ref.SoftReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MusicPlayer implements IPlayerAdapterListener{
    /**
     * Held softly so this player does not keep the context alive; stays null when the constructor
     * got null, and then getContext returns null and loadAssetsMedia does nothing.
     */
    private SoftReference<Context> contextRef;
    private MediaPlayer mediaPlayer;
    private ScheduledExecutorService scheduler;
    /**
     * URL whose download is still awaited; cleared once the download succeeds so later callbacks
     * for the same URL are ignored.
     */
    private String musicUrl;
    /**
     * Last URL source, kept after the download finishes so reset can load it again.
     */
    private String mediaUrl;
    private String filePath;
    /**
     * 0 whenever another source is active; reset falls back to loadRawMedia with this value.
     */
    private int rawResId;
    /**
     * When true, play starts the position timer and completion or reset stops it.
     */
    private boolean updatePlaying = false;
    private OnPlayerListener listener;
    /**
     * Period in milliseconds between position reports.
     */
    private long refreshIntervalTime = 1000;
    private Runnable positionTask;

    public MusicPlayer(Context context){
        if(context == null){
            return;
        }
        this.contextRef = new SoftReference<>(context);
    }

    /**
     * Creates a player only when there is none, but attaches the three listeners every time, so a
     * player built by MediaPlayer.create also gets them.
     */
    private void initMediaPlayer() {
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil2.debug("AudioFileManager", "MusicPlayer->onCompletion() ");
                if(isUpdatePlaying()){
                    // Passing true also reports position 0, so a progress display returns to the
                    // start after completion.
                    stopPositionTimer(true);
                }
                if(listener != null){
                    listener.onStateChanged(3);
                    listener.onPlaybackCompleted();
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtil2.debug("AudioFileManager", "MusicPlayer->onPrepared() ");
                medisaPreparedCompled();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil2.debug("AudioFileManager", "MusicPlayer->onError() "
                        + " what=" + what + " extra=" + extra
                );
                if(listener != null){
                    listener.onStateChanged(-1);
                }
                // Returning false makes MediaPlayer call onCompletion too, so after an error the
                // listener sees state -1 followed by state 3.
                return false;
            }
        });
    }

    /**
     * Any running scheduler is shut down and replaced first, so repeated play calls never stack a
     * second polling task; with an initial delay of 0 the first position goes out at once.
     */
    private void startPositionTimer() {
        if(scheduler == null){
            scheduler = Executors.newSingleThreadScheduledExecutor();
        } else {
            try {
                scheduler.shutdownNow();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        if(positionTask == null) {
            positionTask = new Runnable() {
                @Override
                public void run() {
                    // Runs on the scheduler's thread, not the caller's, so onPositionChanged is
                    // called from that background thread.
                    updatePosition();
                }
            };
        }
        scheduler.scheduleAtFixedRate(positionTask, 0, refreshIntervalTime, TimeUnit.MILLISECONDS);
    }

    /**
     * Drops the scheduler and task so the next startPositionTimer builds fresh ones.
     */
    private void stopPositionTimer(boolean isStopCompleted){
        if(scheduler == null){
            return;
        }
        try {
            scheduler.shutdownNow();
            scheduler = null;
            positionTask = null;
            if(isStopCompleted) {
                if (listener != null) {
                    listener.onPositionChanged(0);
                }
            }
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    private void updatePosition(){
        // Only a playing player reports, so while paused the timer keeps running but sends
        // nothing.
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            int position = mediaPlayer.getCurrentPosition();
            if(listener != null){
                listener.onPositionChanged(position);
            }
        }
    }

    @Nullable
    public Context getContext() {
        if(contextRef == null){
            return null;
        }
        return contextRef.get();
    }

    @Override
    public boolean isPlaying() {
        if(mediaPlayer != null){
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    public boolean isUpdatePlaying() {
        return updatePlaying;
    }

    public void setPlayerListener(OnPlayerListener l) {
        this.listener = l;
    }

    @Override
    public void loadAssetsMedia(String filePath) {
        LogUtil2.debug("AudioFileManager", "MusicPlayer->loadAssetsMedia()"
                + " filePath=" + filePath);
        // An empty path returns before any state is reported.
        if(StringUtils.isEmpty(filePath)){
            return;
        }
        if(getContext() == null){
            return;
        }
        if(listener != null){
            listener.onStateChanged(5);
        }
        // Recording this source and clearing the others makes reset reload this asset.
        this.filePath = filePath;
        this.musicUrl = null;
        this.mediaUrl = null;
        this.rawResId = 0;
        try {
            initMediaPlayer();
            // reset returns a player that already had a source to the idle state, which
            // setDataSource requires.
            mediaPlayer.reset();
            AssetFileDescriptor descriptor = getContext().getAssets().openFd(filePath);
            try {
                mediaPlayer.setDataSource(
                        descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(),
                        descriptor.getLength());
            } finally {
                // Closed as soon as setDataSource returns, which the platform allows, and in a
                // finally so a failing setDataSource does not leak it.
                descriptor.close();
            }
            // Returns at once; readiness arrives later through onPrepared.
            mediaPlayer.prepareAsync();
        } catch(Throwable e){
            e.printStackTrace();
            LogUtil2.errorWithThrowable("AudioFileManager", "MusicPlayer->loadAssetsMedia()", e);
            if(listener != null){
                listener.onStateChanged(-1);
            }
        }
    }

    @Override
    public void loadMedia(final String url) {
        // A failure while decoding the URL for the log is caught so it never stops the load.
        try {
            LogUtil2.debug("AudioFileManager", "MusicPlayer->loadMedia()"
                    + " url=" + StringUtils.urlDecode(url));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if(StringUtils.isEmpty(url)){
            return;
        }
        if(listener != null){
            listener.onStateChanged(5);
        }
        initMediaPlayer();
        // Captured in a final local so onError can tell whether this load is still the current
        // one.
        final String resolvedUrl = ImageLoader2.resolveUrl(url);
        this.musicUrl = resolvedUrl;
        this.mediaUrl = resolvedUrl;
        this.rawResId = 0;
        this.filePath = null;
        AudioFileManager.getInstance().downloadAudioFile(musicUrl, new AudioFileManager.OnOkHttpDownloadListener() {
            @Override
            public void onSuccess(String uri, String filePath) {
                // release sets mediaPlayer to null, so a download that finishes after release does
                // nothing.
                if (mediaPlayer == null) {
                    LogUtil2.warn("AudioFileManager", "MusicPlayer->loadMedia()&onSuccess()"
                            + " url=" + StringUtils.urlDecode(uri) + " mMediaPlayer is NULL");
                    return;
                }
                LogUtil2.info("AudioFileManager", "MusicPlayer->loadMedia()&onSuccess()"
                        + " musicUrl=" + StringUtils.urlDecode(musicUrl) + " url=" + StringUtils.urlDecode(uri));
                // A newer load has replaced musicUrl, so this result is stale: load A then B, A's
                // onSuccess gets uri=A while musicUrl=B, and it returns.
                if (!uri.equals(musicUrl)) {
                    return;
                }
                try {
                    // Clearing musicUrl marks this download as consumed; a later onError for the
                    // same URL then stops at its own check.
                    musicUrl = null;
                    initMediaPlayer();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepareAsync();
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtil2.errorWithThrowable("AudioFileManager", "MusicPlayer->loadMedia()", e);
                    if (listener != null) {
                        listener.onStateChanged(-1);
                    }
                }
            }

            @Override
            public void onProgress(long currentBytes, long allbytes) {

            }

            @Override
            public void onStart(String uri) {
                LogUtil2.debug("AudioFileManager", "MusicPlayer->loadMedia()&onProgress()"
                        + " url=" + StringUtils.urlDecode(uri));
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil2.debug("AudioFileManager", "MusicPlayer->loadMedia()&onError()"
                        + " musicUrl=" + StringUtils.urlDecode(musicUrl)
                        + " code=" + code
                        + " msg=" + msg
                );
                // Download failed: fall back to streaming the url directly
                try {
                    // Same staleness check as onSuccess: streaming happens only while this
                    // resolved URL is still the awaited one.
                    if(mediaPlayer == null || !resolvedUrl.equals(musicUrl)){
                        return;
                    }
                    initMediaPlayer();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(resolvedUrl);
                    mediaPlayer.prepareAsync();
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtil2.errorWithThrowable("AudioFileManager", "MusicPlayer->loadMedia()", e);
                    if (listener != null) {
                        listener.onStateChanged(-1);
                    }
                }
            }

            @Override
            public void onCancel(String url) {
                LogUtil2.debug("AudioFileManager", "MusicPlayer->loadMedia()&onCancel()"
                        + " url=" + StringUtils.urlDecode(url));
            }
        });
    }

    @Override
    public void loadRawMedia(int resId) {
        LogUtil2.debug("AudioFileManager", "MusicPlayer->loadRawMedia()"
                + " resId=" + resId);
        // Negative ids are rejected; 0 goes on to MediaPlayer.create.
        if(resId < 0){
            return;
        }
        this.rawResId = resId;
        this.musicUrl = null;
        this.mediaUrl = null;
        this.filePath = null;
        if(listener != null){
            listener.onStateChanged(5);
        }
        try {
            // The old player is released rather than reused because create builds a new one.
            if(mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // create returns a player that is already prepared, or null. initMediaPlayer then
            // attaches the listeners, or creates an empty player when create returned null. A
            // prepared player never calls onPrepared, so its readiness is reported here.
            mediaPlayer = MediaPlayer.create(getContext(), resId);
            boolean prepared = mediaPlayer != null;
            initMediaPlayer();
            if(prepared){
                medisaPreparedCompled();
            } else if(listener != null){
                // create returned null, so the player from initMediaPlayer has no source and the
                // load is reported as an error.
                listener.onStateChanged(-1);
            }
        } catch (Throwable e) {
            LogUtil2.errorWithThrowable("AudioFileManager", "MusicPlayer->loadRawMedia()", e);
            e.printStackTrace();
            if(listener != null){
                listener.onStateChanged(-1);
            }
        }
    }

    public void setUpdatePlaying(boolean updatePlaying) {
        this.updatePlaying = updatePlaying;
    }

    @Override
    public void medisaPreparedCompled() {
        int duration = mediaPlayer.getDuration();
        if(listener != null){
            listener.onDurationChanged(duration);
            listener.onPositionChanged(0);
            listener.onStateChanged(4);
        }
    }

    /**
     * Takes effect at the next play; a timer that is already running keeps its old period.
     */
    public void configureUpdates(boolean updatePlaying, long intervalTime){
        this.updatePlaying = updatePlaying;
        this.refreshIntervalTime = intervalTime;
    }

    @Override
    public void pause() {
        try {
            // Only an actual pause reports state 1; pausing an idle or stopped player sends
            // nothing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                if (listener != null) {
                    listener.onStateChanged(1);
                }
            }
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void play() {
        try {
            // Starting only a non-playing player keeps repeated play calls from re-reporting state
            // 0 or restarting the timer.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                if (listener != null) {
                    listener.onStateChanged(0);
                }
                if (isUpdatePlaying()) {
                    startPositionTimer();
                }
            }
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        LogUtil2.debug("AudioFileManager", "MusicPlayer->release()");
        // Cancels a download that is still pending; after a successful download musicUrl is
        // already null.
        AudioFileManager.getInstance().cancelDownload(musicUrl);
        this.musicUrl = null;
        this.filePath = null;
        this.rawResId = 0;
        if(contextRef != null){
            // From here on getContext returns null.
            contextRef.clear();
        }
        if(mediaPlayer == null){
            return;
        }
        if(scheduler != null){
            stopPositionTimer(false);
        }
        try {
            // stop throws IllegalStateException in states such as idle; catching it lets the
            // player still be released.
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void reset() {
        LogUtil2.debug("AudioFileManager", "MusicPlayer->reset()");
        if(mediaPlayer != null){
            // Tried in this order; each load clears the other sources, so normally only one of
            // them is set.
            if(mediaUrl != null){
                loadMedia(mediaUrl);
            } else if(filePath != null){
                loadAssetsMedia(filePath);
            } else {
                loadRawMedia(rawResId);
            }
            if(listener != null){
                listener.onStateChanged(2);
            }
            if(isUpdatePlaying()) {
                stopPositionTimer(true);
            }
        }
    }

    @Override
    public void seekTo(int position) {
        if(mediaPlayer != null){
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Maps the state codes sent to the listener to display labels: 0 playing, 1 paused, 2 reset, 3
     * completed, -1 error, 4 loaded, 5 loading; any other code gives an empty string.
     */
    public static String stateToString(int state){
        switch (state){
            case 0:
                return "正在播放";
            case 1:
                return "暂停播放";
            case 2:
                return "重置";
            case 3:
                return "播放完成";
            case -1:
                return "播放错误";
            case 4:
                return "媒体流装载完成";
            case 5:
                return "媒体流加载中";
            default:
                return "";
        }
    }
}

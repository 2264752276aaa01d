package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), which no registry serves:
 * hands every call on to android.media.MediaPlayer and its events back as IMediaPlayer events.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private final MediaPlayer player = new MediaPlayer();
    private float speed = 1.0f;

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    /**
     * The platform player reports no sample aspect ratio, so pixels count as square (1:1).
     */
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    /**
     * Takes effect on API 23 and later, where the platform player has playback params.
     */
    public void setSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = player.getPlaybackParams();
            player.setPlaybackParams(params.setSpeed(speed));
            this.speed = speed;
        }
    }

    /**
     * Below API 23 this returns defaultSpeed. From 23 on, it returns the last value given to
     * setSpeed, which is 1.0 after construction or reset, rather than a rate read back from the
     * player as in ijkplayer.
     */
    public float getSpeed(float defaultSpeed) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? speed : defaultSpeed;
    }

    /**
     * The platform player does not report its download speed, so this is always 0.
     */
    public long getTcpSpeed() {
        return 0;
    }

    @Override
    public void reset() {
        player.reset();
        speed = 1.0f;
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, getVideoSarNum(), getVideoSarDen());
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Info codes arrive as the platform player sends them. The platform player never
                // sends 10001 (MEDIA_INFO_VIDEO_ROTATION_CHANGED), so, unlike ijkplayer, no
                // rotation change is ever reported.
                return listener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnTimedTextListener(final OnTimedTextListener listener) {
        player.setOnTimedTextListener(listener == null ? null : new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mp, TimedText text) {
                // Unlike ijkplayer, whose timed text holds the subtitle and its bounds, the
                // listener gets an empty IjkTimedText, or null when the platform passes null.
                listener.onTimedText(IjkMediaPlayer.this, text == null ? null : new IjkTimedText());
            }
        });
    }
}

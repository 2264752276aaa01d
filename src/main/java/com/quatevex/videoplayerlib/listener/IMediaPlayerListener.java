package com.quatevex.videoplayerlib.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * All player callbacks in one listener, as MediaPlayerManager hands them on.
 */
public interface IMediaPlayerListener extends IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnTimedTextListener {
}

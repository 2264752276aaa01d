/*
 * Shared presenter logic that forwards playback commands to a MediaPlayerManager and holds the
 * rendering Surface until a play item is set up. Subclasses implement the remaining IPlayPresenter
 * methods.
 */
package com.quatevex.videoplayerlib.presenter;

import android.content.Context;
import android.view.Surface;

import com.quatevex.videoplayerlib.model.PlayItem;
import com.quatevex.videoplayerlib.core.MediaPlayerManager;
import com.quatevex.videoplayerlib.listener.IMediaPlayerListener;

public abstract class BasePlayPresenter implements IPlayPresenter {

    protected MediaPlayerManager playerCore;
    protected Context context;
    private Surface surface;

    /**
     * Both arguments are required. Either one being null throws IllegalArgumentException.
     */
    public BasePlayPresenter(Context context, MediaPlayerManager playerCore) {
        if (playerCore == null || context == null) {
            throw new IllegalArgumentException("playerCore or context is null");
        }
        this.context = context;
        this.playerCore = playerCore;
    }

    @Override
    public void destroy() {
        playerCore.release();
    }

    @Override
    public long getTcpSpeed() {
        return playerCore.getTcpSpeed();
    }

    @Override
    public void reset(){
        playerCore.reset();
    }

    @Override
    public void setIMediaPlayerListener(final IMediaPlayerListener IMediaPlayerListener) {
        playerCore.setMediaPlayerListener(IMediaPlayerListener);
    }

    @Override
    public void setSurface(Surface surface) {
        // The surface is only stored here. It reaches the player during setUp, so it must be set
        // before setUp is called.
        this.surface = surface;
    }

    @Override
    public void setUp(PlayItem item) {
        if (item == null) {
            throw new IllegalArgumentException("playItem is null");
        }

        // The order is: clear the previous player, create a new one, give it the URL and headers,
        // attach the stored surface, and only then start asynchronous preparation.
        playerCore.reset();
        playerCore.createPlayer();
        playerCore.setDataSource(context, item.getUrl(), item.getHeaders());
        playerCore.setSurface(surface);
        playerCore.prepareAsync();
    }

    @Override
    public void start() {
        playerCore.start();
    }

    @Override
    public void stop() {
        playerCore.stop();
    }
}

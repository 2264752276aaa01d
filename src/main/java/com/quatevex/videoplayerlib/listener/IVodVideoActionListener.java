package com.quatevex.videoplayerlib.listener;

/**
 * Event listener of the on-demand player views.
 */
public interface IVodVideoActionListener extends IVideoActionListener {
}

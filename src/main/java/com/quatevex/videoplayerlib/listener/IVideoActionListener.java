package com.quatevex.videoplayerlib.listener;

/**
 * Receives the player's event codes (500-523 and 6-12) with the current orientation index.
 */
public interface IVideoActionListener {

    void onEvent(int eventCode, int orientation);
}

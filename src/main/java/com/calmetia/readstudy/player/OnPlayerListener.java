/*
 * Callbacks a player sends when its state, duration or position changes, and when playback
 * completes.
 */
package com.calmetia.readstudy.player;

public interface OnPlayerListener {
	void onStateChanged(int playerState);

	void onDurationChanged(int duration);

	void onPositionChanged(int position);

	void onPlaybackCompleted();
}

/*
 * Declares a player adapter's operations: loading media from a URL, an asset or a raw resource,
 * controlling playback, and releasing it.
 */
package com.calmetia.readstudy.player;

public interface IPlayerAdapterListener {
	void loadMedia(String url);

	void loadAssetsMedia(String fileName);

	void loadRawMedia(int resId);

	void play();

	void pause();

	void seekTo(int position);

	boolean isPlaying();

	void medisaPreparedCompled();

	void release();

	void reset();
}

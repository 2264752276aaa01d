/*
 * Integer player states used as a source-only marker: -1 for error, and 0 to 5 for idle through
 * completed.
 */
package com.calmetia.readstudy.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayerState {
	int STATE_ERROR = -1;

	int STATE_IDLE = 0;

	int STATE_PREPARING = 1;

	int STATE_PLAYING = 2;

	int STATE_PAUSED = 3;

	int STATE_STOPPED = 4;

	int STATE_COMPLETED = 5;
}

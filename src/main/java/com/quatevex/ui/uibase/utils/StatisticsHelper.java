/*
 * Writes page start, page end, track and duration calls to the debug log under the tag "tag".
 * onEvent has an empty body, and no method here sends data anywhere else.
 */
package com.quatevex.ui.uibase.utils;

import android.util.Log;

/**
 * 统计帮助类
 */

public class StatisticsHelper {

    private boolean enabled = false;

    public void addTrack(String title, String page) {
        Log.d("tag", "Statistics addTrack title:" + title + ";url:" + page);
    }

    public void onEvent(String id) {
    }

    public void onPageEnd(final String page) {
        Log.d("tag", "Statistics onPageEnd:" + page);
    }

    public void onPageStart(final String page) {
        Log.d("tag", "Statistics onPageStart:" + page);
    }

    public void reportTrackTime(long duration) {
        Log.d("tag", "Statistics reportTrackTime duration:" + duration);
    }
}

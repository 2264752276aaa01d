/*
 * Declares page statistics hooks. Each hook takes the tracked object as part, and two of them also
 * take a page flag and a name.
 */
package com.calmetia.readstudy.readstudybase.inter;

/**
 *
 * 统计action
 */

public interface IStatistics {

    void startPageDuration(Object part, boolean page, String pageDurationName, final long pageEnterMillis);

    void onPageStart(Object part, boolean page, final String fragmentName);

    void onResume(Object part);

    void onPause(Object part);

}

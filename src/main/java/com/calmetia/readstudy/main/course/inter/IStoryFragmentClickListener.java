/*
 * Click callbacks from inside a story page: toggle auto page turning, or replay.
 */
package com.calmetia.readstudy.main.course.inter;

/**
 * 故事页面内部点击监听
 */
public interface IStoryFragmentClickListener {
    void changeAutoTurnPage();

    void replay();
}

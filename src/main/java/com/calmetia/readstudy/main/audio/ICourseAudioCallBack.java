/*
 * Callbacks that CourseAudioManager invokes with the current audio item when the item, progress or
 * state changes, and with the new mode.
 */
package com.calmetia.readstudy.main.audio;

public interface ICourseAudioCallBack<T> {
    //监听是否播放到新的资源
    void onCurrentPlay(T audio);

    //播放进度
    void onPlayProgress(T audio);

    //播放状态
    void onPlayStatus(T audio);

    //切换了播放模式
    void onPlayMode(int playMode);
}

package com.quatevex.videoplayerlib.controller;

import android.view.View;

import com.quatevex.videoplayerlib.model.PlayItem;
import com.quatevex.videoplayerlib.view.IPlayerView;

/**
 * <pre>
 *     desc  : 用于实现播放器的控制功能的接口
 * </pre>
 */

public interface IPlayController {

    /**
     * 返回控制层的布局 id
     */
    int getLayoutId();

    /**
     * 设置一个外部引用，供控制层使用，来获取播放器的数据，播放器也会在合适的时机回调一些事件
     */
    void setVideoPlayerView(IPlayerView playerView);

    /**
     * 获取播放器的状态
     */
    int getPlayerState();

    /**
     * 获取播放器 UI 的布局状态
     */
    int getPlayerLayoutState();
    /**
     * 手动上报一些事件到播放器
     */
    void onEvent(int eventCode);

    /**
     * 处理手势移动带来的进度更新
     *
     * @param distance           手势直接位移偏差
     * @param seekTime           快进时间文本 ,基于真实的位移值进行展现
     * @param seekTimePosition   拖动后的播放进度
     * @param totalTime          总时间文本
     * @param totalTimeDuration  总时间时间戳
     */
    void showChangePosition(float distance, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration);

    /**
     * 手离开屏幕后隐藏快进图标
     */
    void hideChangePosition();

    /**
     * 设置 视频额外信息
     */
    void onShowVideoInfo(PlayItem playItemInfo);

    /**
     * 设置是否有下一期
     */
    void setHasNextVideo(boolean hasNext);

    /**
     * 刷新播放器的收藏按钮状态
     */
    void setVideoCollectionState(boolean isCollected) ;

    /**
     * 显示加载图标
     */
    void showLoading();

    /**
     * 隐藏加载图标
     */
    void dismissLoading();

    /**
     * 显示或者隐藏视频的分享信息
     */
    void showOrHideSharePop(boolean isOpen, String shareFrom);

    /**
     * 显示控制状态栏
     */
    void showControlBar();

    /**
     * 隐藏控制状态栏
     */
    void hideControlBar();

    /**
     * 显示播放器错误 UI
     */
    void showPlayerErrorUi();

    /**
     * 显示手 滑动来进行亮度动画逻辑
     */
    void showChangeBrightness(int progress);

    /**
     * BasePlayController calls this when a brightness gesture ends and whenever a touch arrives in
     * a state that allows no gestures.
     */
    void hideChangeBrightness();

    /**
     * 显示手 滑动来进行声音增益逻辑
     */
    void showChangeVolume(int progress);

    /**
     * BasePlayController calls this when a volume gesture ends and whenever a touch arrives in a
     * state that allows no gestures.
     */
    void hideChangeVolume();

    /**
     * 播放完成时的结束 UI
     */
    void playEndShowEntryUi(int vColor);

    /**
     * 返回当前这个 View
     */
    View getControllerView();

    /**
     * May return null. CustomPlayController does.
     */
    View getThumbView() ;

    /**
     * back 键事件
     * @return 返回 TRUE 表示事件已被消费
     */
    boolean onBackPress();

    /**
     * 返回是否为锁屏状态
     * @return 返回 TRUE 表示处于锁屏状态
     */
    boolean isScreenLock() ;

    /**
     * 更新进度条
     */
    void updateProgress() ;

    /**
     * 播放模式发生变化时回调
     */
    void onPlayModeChanged(int playMode);

    /**
     * 播放器状态发生变更时回调
     */
    void onPlayStateChanged(int newState, int what, int extra);

    /**
     * CustomPlayController forwards this with what and extra both 0.
     */
    void onPlayStateChanged(int newState);

    /**
     * 显示无网络的 UI
     */
    void showNoNetUi() ;

    /**
     * 显示无WIFI的 UI
     */
    void showNoWifiUi() ;

    /**
     * After this, BasePlayController stops its timers and drops its handler, and isDestroy() then
     * returns true.
     */
    void destroy();
}

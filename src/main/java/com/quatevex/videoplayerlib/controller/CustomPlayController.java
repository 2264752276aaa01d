/*
 * Fills in the controller contract with empty UI hooks and translates player state and mode
 * changes into fixed onEvent codes sent to the player. Subclasses supply getLayoutId() and
 * initView() and override only the hooks they draw. State 3 starts the base class's one-second
 * progress loop, whose ticks call updateProgress() and report event 523; states 4 and 7 stop it.
 */
package com.quatevex.videoplayerlib.controller;

import android.content.Context;
import android.view.View;

import com.quatevex.videoplayerlib.model.PlayItem;

/**
 * <pre>
 *     desc  : 自定义控制层的基类，UI 相关方法默认方法体为空，由子类按需实现
 *     <p>
 * </pre>
 */

public abstract class CustomPlayController extends BasePlayController {

    /**
     * Only the context constructor is exposed, so instances are built in code.
     */
    public CustomPlayController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // The base init() inflates the layout first, so initView(this) can look up child views.
        super.init();
        initView(this) ;
    }

    public abstract void initView(View view);

    @Override
    public boolean onBackPress() {
        // Consumed only when it leaves full screen; otherwise the back press passes on.
        boolean isBack = false;
        if (mVideoPlayer.isFullScreen()){
            isBack = true ;
            mVideoPlayer.exitFullScreen() ;
        }
        return isBack ;
    }

    /**
     * 状态改变时，对外上报的事件都采用固定的事件编码
     * 在子类的 onEvent() 方法中，各个子类可以进行对应的处理逻辑
     */
    @Override
    public void onPlayStateChanged(int newState, int what, int extra) {
        switch (newState) {
            // State 1 reports 500, then 7 or 9 depending on play mode, then shows loading.
            case 1:
                onEvent(500);
                if (mVideoPlayer.getPlayMode() == 1002) {
                    onEvent(7);
                } else {
                    onEvent(9);
                }
                showLoading();
                break;
            case 2:
                dismissLoading() ;
                onStatePrepared() ;
                break;

            // 以下每个状态的处理都会做统一的事件上报 ： onEvent()，子类进行对应的逻辑处理
            case 3:
                // 播放过程中定期更新进度
                super.startUpdateProgressTimer();
                onEvent(503);
                break;

            // State 4 stops the loop started in state 3 and reports 502.
            case 4:
                super.cancelUpdateProgressTimer();
                onEvent(502);
                break;

            case 7:
                // Stops the progress loop and reports 509, 504 and 6 in that order.
                cancelUpdateProgressTimer();
                onEvent(509);
                onEvent(504);
                onEvent(6);
                break;

            case -1:
                // Event 505 is sent only when none of these what/extra codes match; loading is
                // dismissed either way.
                if (what != 38 &&
                        extra != -38 &&
                        what != -38 &&
                        extra != 38 &&
                        extra != -19) {
                    // 以上几种错误码不上报错误事件
                    onEvent(505);
                }
                dismissLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayStateChanged(int newState) {
        // Passes 0 for what and extra, so state -1 from here always reports 505.
        onPlayStateChanged(newState , 0 , 0) ;
    }

    @Override
    public void onPlayModeChanged(int playMode) {
        // Mode 1002 reports 7, mode 1001 reports 9 then 8, and any other mode reports nothing.
        if (playMode == 1002){
            onEvent(7);
        } else if (playMode == 1001) {
            onEvent(9);
            onEvent(8);
        }
    }

    /**
     * 准备完成时上报事件
     */
    private void onStatePrepared(){
        onEvent(501);
    }

    @Override
    public void showNoNetUi() {
        // The layout state is set on the player rather than drawn here.
        mVideoPlayer.setPlayerLayoutState(8) ;
    }

    @Override
    public void showNoWifiUi() {
        mVideoPlayer.setPlayerLayoutState(9) ;
    }

    public void hideErrorUi(){

    }

    @Override
    public void showChangePosition(float distance, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
    }

    @Override
    public void hideChangePosition() {
    }

    @Override
    public void onShowVideoInfo(PlayItem playItemInfo) {
    }

    @Override
    public void setHasNextVideo(boolean hasNext) {
    }

    @Override
    public void setVideoCollectionState(boolean isCollected){
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showOrHideSharePop(boolean isOpen, String shareFrom) {
    }

    @Override
    public void showPlayerErrorUi() {
    }

    @Override
    public void showControlBar() {
    }

    @Override
    public void hideControlBar() {
    }

    @Override
    public void showChangeBrightness(int progress) {
    }

    @Override
    public void hideChangeBrightness() {
    }

    @Override
    public void showChangeVolume(int progress) {
    }

    @Override
    public void hideChangeVolume() {
    }

    @Override
    public void playEndShowEntryUi(int entryColor) {

    }

    @Override
    public View getControllerView() {
        // The controller itself is the view placed over the player.
        return this;
    }

    @Override
    public View getThumbView() {
        // Null by default: no thumbnail view.
        return null;
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public boolean isScreenLock(){
        // Never locked by default, so subclasses with a lock must override this.
        return false ;
    }

    @Override
    public void updateProgress() {
        // Runs once per second from the base's handler loop while playing.
        onEvent(523);
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}

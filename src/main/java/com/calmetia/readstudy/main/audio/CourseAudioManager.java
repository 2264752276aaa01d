/*
 * Process-wide controller for course audio. It holds the current playlist and index, drives the
 * shared AudioBackPlayerHelper, and passes player events on to registered ICourseAudioCallBack
 * listeners. The player reports back through the OnPlayerListener methods: state 4 resumes
 * playback, announces the current item and seeks to the offset saved by startPlay, and any other
 * state is stored on the current item and may trigger a study report. Reports are sent only for
 * LessonItemBean entries, with completion tracked per audio id in doneLessons and study time
 * measured from lastPlayTime. playAudio, playNext and playPrevious go through playAt to startPlay,
 * which replaces the list and index, and release clears lists, listeners and flags but keeps the
 * player listener.
 */
package com.calmetia.readstudy.main.audio;

import android.text.TextUtils;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.course.model.CourseStudyModel;
import com.calmetia.readstudy.main.audio.bean.AudioBean;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.ReportExtraBean;
import com.calmetia.readstudy.main.course.bean.audio.CourseAudioListBean;
import com.calmetia.readstudy.main.course.bean.audio.Lesson;
import com.calmetia.readstudy.main.course.bean.audio.LessonItemBean;
import com.calmetia.readstudy.main.course.bean.audio.Task;
import com.calmetia.readstudy.main.course.bean.audio.TaskItem;
import com.calmetia.readstudy.player.OnPlayerListener;
import com.calmetia.readstudy.player.background.AudioBackPlayerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseAudioManager implements OnPlayerListener {

    private static String LOG_TAG = "AiStudyLog";

    /**
     * The holder class creates the instance on the first call, and the constructor attaches it as
     * the player's listener.
     */
    public static CourseAudioManager getInstance() {
        return InstanceHolder.instance;
    }

    //是否加载了音频的面板标记
    private boolean needShowMiniPlayer;

    //播放进度
    private int playProgress;

    //播放总时长
    private int duration;

    //上次点击的播放时间
    private long lastPlayTime;

    //播放的资源列表
    private List<AudioBean> audioList = new ArrayList<>();

    //播放的顺序
    private int playIndex = 0;

    //播放模式，0为顺序播放
    private int playMode = 0;

    //回调Listener
    private List<ICourseAudioCallBack> callBackListeners = new ArrayList<>();

    //完成的课程
    private Map<String, Boolean> doneLessons = new HashMap<>();

    //课程音频列表的数据缓存
    private CourseAudioListBean courseAudioListBean;

    /**
     * Created on the first report by getCourseReportManager.
     */
    private CourseStudyModel courseReportManager;

    @Override
    public void onDurationChanged(int duration) {
        // Kept so that notifyPlayProgress can write it onto the current item with each progress
        // update.
        this.duration = duration;
    }

    @Override
    public void onPlaybackCompleted() {
        //自动播放下一个
        if (playMode == 0) {
            // In mode 0 the list loops: after the last item, playback starts again at index 0. No
            // other mode starts anything here.
            if (hasNext()) {
                playNext();
            } else {
                //重新从0开始播放
                playIndex = 0;
                playAt(0);
            }
        }
    }

    @Override
    public void onPositionChanged(int position) {
        //播放进度改变
        this.playProgress = position;
        notifyPlayProgress(position);
    }

    /**
     * Offset stored by startPlay and applied when the player reports state 4. playAt always
     * passes 0.
     */
    private int seekPosition;

    @Override
    public void onStateChanged(int playerState) {
        // State 4 is never passed to notifyPlayStatus, so listeners see it only as an
        // onCurrentPlay call. Every other state goes to notifyPlayStatus.
        LogUtil2.warn(LOG_TAG, "CourseAudioManager->onStateChanged()  state=" + playerState);
        //应该先置为播放状态后再 回到播放进度
        if (playerState == 4) {
            AudioBackPlayerHelper.getInstance().resume();
            //更新播放资源的刷新
            notifyCurrentPlay();
            // Example: startPlay(list, 2, 30000) makes this seek to 30000 once the player reports
            // state 4 for item 2.
            seekTo(seekPosition);
        } else {
            //播放状态刷新
            notifyPlayStatus(playerState);
        }
    }

    private CourseAudioManager() {
        // Registering in the constructor means the singleton receives every callback from the
        // shared player from its first getInstance onward.
        AudioBackPlayerHelper.getInstance().setPlayerListener(this);
    }

    public void seekTo(int position) {
        // Negative positions are ignored. The stored progress is updated before the player seeks,
        // so later reports use the new value.
        if (position < 0) {
            return;
        }
        LogUtil.printDebug(LOG_TAG, "-----> seekTo position = " + position);
        playProgress = position;
        AudioBackPlayerHelper.getInstance().seekTo(playProgress);
    }


    public void setCourseAudioListBean(CourseAudioListBean courseAudioListBean) {
        // A null bean never clears the cache; clearCourseAudioListBean does that.
        if (courseAudioListBean == null) {
            return;
        }
        this.courseAudioListBean = courseAudioListBean;
    }

    public void setNeedShowMiniPlayer(boolean needShowMiniPlayer) {
        this.needShowMiniPlayer = needShowMiniPlayer;
        LogUtil2.debug(LOG_TAG, "CourseAudioManager->setNeedShowMiniPlayer()  isNeedShowMiniPlayer=" + needShowMiniPlayer);
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
        // Listeners are notified on every call, even when the mode has not changed.
        notifyPlayMode(playMode);
    }

    public void playAt(int playIndex) {
        // An empty list or an out-of-range index does nothing, so neither playNext nor the looping
        // in onPlaybackCompleted can start past the end of the list.
        if (CollectionUtils.isListEmpty(audioList) || playIndex < 0 || playIndex >= audioList.size()) {
            return;
        }
        int startTime = 0;
        startPlay(audioList, playIndex, startTime);
    }

    public void startPlay(List<AudioBean> targetAudioList, int currentIndex, int seekPosition) {
        LogUtil2.debug(LOG_TAG, "CourseAudioManager->startPlay()  playIndex=" + currentIndex + " seekPosition=" + seekPosition);
        if (CollectionUtils.isListEmpty(targetAudioList) || currentIndex < 0 || currentIndex >= targetAudioList.size()) {
            return;
        }

        // The list is kept as the given reference, not copied, so later changes by the caller and
        // the clear in release act on the same list.
        this.audioList = targetAudioList;
        this.playIndex = currentIndex;
        this.seekPosition = seekPosition;

        AudioBean audioBean = targetAudioList.get(currentIndex);
        // The offset is not applied here. onStateChanged seeks to it once the player reports state
        // 4.
        AudioBackPlayerHelper.getInstance().startPlay(audioBean.getAudioUrl());
        // Start point for learnTimes in reportTask.
        lastPlayTime = System.currentTimeMillis();
    }

    public void removeCallBackListener(ICourseAudioCallBack callBackListener) {
        if (callBackListeners == null) {
            return;
        }
        callBackListeners.remove(callBackListener);
    }

    public void clearCourseAudioListBean() {
        courseAudioListBean = null;
    }

    public CourseAudioListBean getCourseAudioListBean() {
        return courseAudioListBean;
    }

    /**
     * Returns null for an empty or missing list. Otherwise it returns the item at playIndex, which
     * startPlay and the play methods set only to valid indexes.
     */
    public AudioBean getCurrentAudio() {
        if (CollectionUtils.isListEmpty(audioList)) {
            return null;
        }
        return audioList.get(playIndex);
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * Example: with 3 items and playIndex 2, nextIndex is 3, so there is no next item.
     */
    public boolean hasNext() {
        int nextIndex = playIndex + 1;
        boolean isHasNext = nextIndex < audioList.size();

        LogUtil.printDebug(LOG_TAG, "isHasNext result = " + isHasNext);
        return isHasNext;
    }

    public boolean hasPrevious() {
        int previousIndex = playIndex - 1;
        boolean isHasPrevious = previousIndex >= 0;
        LogUtil.printDebug(LOG_TAG, "isHasPrevious result = " + isHasPrevious);
        return isHasPrevious;
    }

    public boolean isNeedShowMiniPlayer() {
        LogUtil2.debug(LOG_TAG, "CourseAudioManager->isNeedShowMiniPlayer()  isNeedShowMiniPlayer=" + needShowMiniPlayer);
        return needShowMiniPlayer;
    }

    public boolean isPlaying() {
        return AudioBackPlayerHelper.getInstance().isPlaying();
    }

    public void pausePlayback() {
        AudioBackPlayerHelper.getInstance().pause();
    }

    /**
     * Marks the previous item with state 1 directly, so no pause report is sent for it. It then
     * moves playIndex to the item with the same id, notifies state 5 and the new current item, and
     * starts it from 0. Because playIndex moves first, the state 5 notice lands on the new item.
     */
    public void playAudio(AudioBean audioBean) {
        if (audioBean == null) {
            return;
        }
        //把上一个置为暂停状态
        if (audioList != null && playIndex >= 0 && playIndex < audioList.size()) {
            audioList.get(playIndex).setPlayerState(1);
        }
        playIndex = indexOfAudio(audioBean.getId());
        //重置播放状态
        notifyPlayStatus(5);
        notifyCurrentPlay();
        playAt(playIndex);
    }

    /**
     * 播放上一首歌
     */
    public void playPrevious() {
        // Unlike completion in mode 0, a manual previous at the first item only shows a toast and
        // does not wrap.
        if (CollectionUtils.isListEmpty(audioList)) {
            return;
        }
        if (!hasPrevious()) {
            ToastUtils.showShortText("已经是第一集了哦～");
            return;
        }
        if (audioList != null && playIndex >= 0 && playIndex < audioList.size()) {
            audioList.get(playIndex).setPlayerState(1);
        }
        playIndex = playIndex - 1;
        LogUtil2.debug(LOG_TAG, "CourseAudioManager->playPrevious() 上一首 currentPlayIndex=" + playIndex);
        notifyPlayStatus(5);
        notifyCurrentPlay();
        playAt(playIndex);
    }

    public void playNext() {
        if (CollectionUtils.isListEmpty(audioList)) {
            return;
        }
        // A manual next at the last item only shows a toast. Only onPlaybackCompleted wraps back
        // to index 0.
        if (!hasNext()) {
            ToastUtils.showShortText("已经是最后一集了哦～");
            return;
        }
        if (audioList != null && playIndex >= 0 && playIndex < audioList.size()) {
            audioList.get(playIndex).setPlayerState(1);
        }
        playIndex = playIndex + 1;
        LogUtil2.debug(LOG_TAG, "CourseAudioManager->playNext() 下一首 currentPlayIndex=" + playIndex);

        notifyPlayStatus(5);
        notifyCurrentPlay();
        playAt(playIndex);
    }

    /**
     * 播放/暂停
     */
    public void togglePlayPause() {
        // Resuming resets lastPlayTime, so learnTimes in the next report counts from this resume
        // rather than from the original start.
        if (isPlaying()) {
            AudioBackPlayerHelper.getInstance().pause();
        } else {
            lastPlayTime = System.currentTimeMillis();
            AudioBackPlayerHelper.getInstance().resume();
        }

    }

    /**
     * @description ------------提供订阅与发布方法--------
     */

    public void addCallBackListener(ICourseAudioCallBack callBackListener) {
        // Listeners are not deduplicated: adding one twice makes it receive every notice twice,
        // and removeCallBackListener drops only one copy.
        if (callBackListeners == null) {
            callBackListeners = new ArrayList<>();
        }
        callBackListeners.add(callBackListener);
    }

    public void release() {
        // playIndex, playProgress, duration and seekPosition keep their values. Once the list is
        // emptied, getCurrentAudio returns null and notifications stop until startPlay sets a new
        // list.
        if (isPlaying()) {
            pausePlayback();
        }
        if (callBackListeners != null) {
            callBackListeners.clear();
        }
        if (audioList != null) {
            audioList.clear();
        }
        if (doneLessons != null) {
            doneLessons.clear();
        }
        needShowMiniPlayer = false;
        lastPlayTime = 0;
        playMode = 0;
        courseAudioListBean = null;
        LogUtil.printDebug(LOG_TAG, "release ...");
    }

    /**
     * 标记完成任务字段，为数据上報做准备
     */
    private void markDone(String lessonId) {
        // Entries are only ever set to true and stay until release. Once an id is done, every
        // later report for it carries the done flags and the score.
        if (doneLessons == null) {
            doneLessons = new HashMap<>();
        }
        doneLessons.put(lessonId, true);
    }

    private boolean isDone(String lessonId) {
        // A missing or empty id counts as not done, and a null map is recreated instead of
        // failing.
        if (TextUtils.isEmpty(lessonId)) {
            return false;
        }
        if (doneLessons == null) {
            doneLessons = new HashMap<>();
        }
        Boolean done = doneLessons.get(lessonId);
        if (done == null) {
            return false;
        }
        return done;
    }


    /**
     * @description ------------notify回调方法--------
     */

    private void notifyCurrentPlay() {
        if (CollectionUtils.isListEmpty(callBackListeners)) {
            return;
        }

        AudioBean currentAudio = getCurrentAudio();
        if (currentAudio == null) {
            return;
        }
        for (ICourseAudioCallBack callBack : callBackListeners) {
            callBack.onCurrentPlay(currentAudio);
        }
    }

    private void notifyPlayMode(int playMode) {
        if (CollectionUtils.isListEmpty(callBackListeners)) {
            return;
        }
        for (ICourseAudioCallBack callBack : callBackListeners) {
            callBack.onPlayMode(playMode);
        }
    }

    private void notifyPlayProgress(int currentProgress) {
        if (CollectionUtils.isListEmpty(callBackListeners)) {
            return;
        }

        AudioBean currentAudio = getCurrentAudio();
        if (currentAudio == null) {
            return;
        }
        // The last duration from onDurationChanged and the current position are written onto the
        // item itself, so listeners read both from the bean they receive.
        currentAudio.setDuration(duration);
        currentAudio.setProgress(currentProgress);

        for (ICourseAudioCallBack callBack : callBackListeners) {
            callBack.onPlayProgress(currentAudio);
        }
    }

    private void notifyPlayStatus(int playerState) {
        if (CollectionUtils.isListEmpty(callBackListeners)) {
            return;
        }
        AudioBean currentAudio = getCurrentAudio();
        if (currentAudio == null) {
            return;
        }


        //在播放完成后，进行数据的上报
        if (playerState == 3) {
            // State 3 marks the id done before reporting, so this report already carries the done
            // flags. State 1 reports without marking the id.
            markDone(currentAudio.getId());
            reportTask(currentAudio, true);
        } else if (playerState == 1) {
            //暂停的时候上报
            reportTask(currentAudio, false);
        } else if (playerState == -1) {
            ToastUtils.showShortText("播放错误");
        }


        // The state is stored on the item after any report, and listeners receive the updated
        // item.
        currentAudio.setPlayerState(playerState);

        for (ICourseAudioCallBack callBack : callBackListeners) {
            callBack.onPlayStatus(currentAudio);
        }

    }

    /**
     * 根据音频id获取在列表中的位置，找不到时返回0
     */
    private int indexOfAudio(String audioId) {
        // Example: for ids a, b, c and audioId c, this returns 2. An unknown id returns 0, the
        // same as a, so playAudio then plays the first item.
        if (TextUtils.isEmpty(audioId) || CollectionUtils.isListEmpty(audioList)) {
            return 0;
        }

        for (int i = 0; i < audioList.size(); i++) {
            if (audioId.equals(audioList.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }


    private void reportTask(AudioBean audioBean, boolean isComplete) {

        // Only LessonItemBean entries are reported. Other AudioBean types return here without
        // sending a request.
        if (!(audioBean instanceof LessonItemBean)) {
            return;
        }
        LessonItemBean lessonItemBean = (LessonItemBean) audioBean;
        //1.拼装参数
        CourseReportInfo reportInfo = new CourseReportInfo();
        reportInfo.setCourseId(lessonItemBean.getCourseId());
        reportInfo.setClassId(lessonItemBean.getClassId());
        reportInfo.setUnitId(lessonItemBean.getUnitId());

        Lesson parseLesson = lessonItemBean.getLesson();
        // A missing lesson is sent with an empty lesson id instead of skipping the report.
        String lessonId = (parseLesson != null) ? parseLesson.getLessonId() : "";
        reportInfo.setLessonId(lessonId);

        //标记完成任务字段
        if (isDone(audioBean.getId())) {
            reportInfo.setIsLessonDone(1);
        }

        List<Task> tasks = (parseLesson != null) ? parseLesson.getTasks() : null;
        //取第一个任务
        Task task = !CollectionUtils.isListEmpty(tasks) ? tasks.get(0) : null;
        // Exercise, score, extra data and page id are filled only when the lesson has at least one
        // task. Only the first task and its first task item are used.
        if (task != null) {
            reportInfo.setExerciseId(task.getTaskId());
            reportInfo.setExerciseType(task.getTaskType());

            //只有完成的时候才记录为满分
            if (isDone(audioBean.getId())) {
                reportInfo.setScore(3);
            }

            reportInfo.setDuration(0L);

            //初始化 参与扩展字段
            ReportExtraBean reportExtraBean = new ReportExtraBean();
            //学习时间
            int learnTimes = (int) (System.currentTimeMillis() - lastPlayTime) / 1000;
            // Example: a report 95,400 ms after the last start or resume gives learnTimes 95,
            // because integer division drops the remainder. A negative difference is clamped to 0.
            learnTimes = (learnTimes < 0) ? 0 : learnTimes;
            reportExtraBean.setLearnTimes(learnTimes);

            //刷新播放进度
            if (isComplete) {
                // On completion the reported position is the item's duration rather than the last
                // progress tick, and that duration also replaces playProgress.
                playProgress = audioBean.getDuration();
            }

            //设置播放的时间
            LogUtil2.debug(LOG_TAG, "CourseAudioManager->reportTask() isComplete=" + isComplete + " playProgress=" + playProgress);
            // Integer division by 1000, so 125,000 becomes 125.
            reportExtraBean.setViewAutioTimes(playProgress / 1000);
            //扩展字段
            reportInfo.setExtraData(reportExtraBean);

            //任务的页面id
            TaskItem taskItem = !CollectionUtils.isListEmpty(task.getTaskItems()) ? task.getTaskItems().get(0) : null;
            if (taskItem != null) {
                reportInfo.setPageId(taskItem.getPageId());
            }
        }

        //完成任务的标记
        if (isDone(audioBean.getId())) {
            // isTaskDone is set for done ids whether or not the lesson has a task.
            reportInfo.setIsTaskDone(1);
        }

        // Every report is sent with type 3, and the callback only logs the outcome.
        reportInfo.setReportType(3);
        getCourseReportManager().reportStudy(reportInfo, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                LogUtil2.debug(LOG_TAG, "CourseAudioManager->reportTask()&onSuccess()");
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil2.warn(LOG_TAG, "CourseAudioManager->reportTask()&onError()  errorCode=" + code + " errorMessage=" + msg);
            }
        });

    }

    private CourseStudyModel getCourseReportManager() {
        // Created lazily and then reused for every later report.
        if (courseReportManager == null) {
            courseReportManager = new CourseStudyModel();
        }
        return courseReportManager;
    }


    private static class InstanceHolder {
        private static final CourseAudioManager instance = new CourseAudioManager();
    }
}

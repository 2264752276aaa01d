/*
 * Runs one page's score report as a chain of stages: get an upload signature, convert the
 * recording, upload it, then submit the report, with each stage's result arriving in an overridden
 * callback that starts the next stage. start resets the state and picks the first stage, and retry
 * resumes after the furthest stage already finished, using the stored uploadInfo, mp3FilePath and
 * audioUrl. Each failure callback repeats its stage using the shared reportCount, and a signature
 * or upload that keeps failing falls through to reporting without audio. Once cancelled is set,
 * every callback returns early. Final outcomes are posted through Core's message handler to the
 * listener.
 */
package com.calmetia.readstudy.main.course.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quatevex.common.Core;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.main.bean.UploadInfoBean;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.ReportExtraBean;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

import java.util.concurrent.atomic.AtomicInteger;

public class Report extends IReport {
    /**
     * Retry counter for the stage now running, kept in the range 0 to 2. It is reset by start, by
     * retry, and whenever a stage hands off to reporting, so the report stage gets its own
     * retries.
     */
    private final AtomicInteger reportCount = new AtomicInteger(0);
    private String taskId; // 作业ID
    /**
     * Stays -1 until start is called.
     */
    private int page = -1; // 页码
    private volatile int from;  // 1:翻页上报 2:点击退出上报
    private String filePath; // 录音文件路径
    private String mp3FilePath; // 录音mp3文件路径
    private String audioUrl; // cdn路径
    private volatile boolean cancelled = false; // 是否取消上报
    /**
     * Stays 0 until start runs, so a Report that was never started reads as neither in progress
     * nor failed.
     */
    private final AtomicInteger status = new AtomicInteger(0); // 上报状态 1:上报中 2:上报失败 3:上报成功

    private CourseReportInfo reportInfo;
    private UploadInfoBean uploadInfo;
    private OnReportListener listener;

    public int getStatus() {
        return status.get();
    }

    public String getTaskId() {
        return taskId;
    }

    public int getPage() {
        return page;
    }

    public int getFrom() {
        return from;
    }

    public CourseReportInfo getReportInfo() {
        return reportInfo;
    }

    /**
     * reportInfo must be non-null because the log line below already dereferences it.
     * ScoreReportManager builds a new Report before each start, so audioUrl, mp3FilePath and
     * uploadInfo begin as null.
     */
    public void start(CourseReportInfo reportInfo, String filePath, String taskId,
                      int page, int from, OnReportListener listener) {
        this.reportInfo = reportInfo;
        this.filePath = filePath;
        this.taskId = taskId;
        this.page = page;
        this.from = from;
        this.listener = listener;
        this.reportCount.set(0);
        this.cancelled = false;
        this.status.set(1);
        LogUtil2.debug("AiStudyLog","Report->start()"
                + "  taskId=" + this.taskId
                + " filePath="+filePath
                + " page="+page
                + " from="+from
                + " isLessonDone="+reportInfo.getIsLessonDone()
                + " extra="+ JSON.toJSONString(reportInfo.getExtraData())
        );

        // An empty path means there is no recording, so the signature, conversion and upload
        // stages are skipped and only the report is sent.
        if (TextUtils.isEmpty(this.filePath)) {
            // 语音文件为空
            reportCourse(reportInfo);
        } else {
            // 开始获取上传文件参数
            requestUploadSign("mp3", 1);
        }
    }

    /**
     * Only sets the flag. Calls already in flight still finish, but their callbacks return early,
     * so the listener is never called and status keeps its last value.
     */
    public void cancel() {
        cancelled = true;
    }

    public void retry(int from){
        LogUtil2.info("AiStudyLog","Report->retry()"
                + " 成绩上报重试  taskId=" + taskId
                + " from="+from
                + " page="+page
                + " filePath="+filePath
                + " mp3FilePath="+mp3FilePath
                + " (uploadInfo is null)="+(uploadInfo == null)
        );

        // 已经取消时，直接返回
        if (cancelled){
            LogUtil2.warn("AiStudyLog","Report->retry()"
                    + " 成绩上报取消  taskId=" + taskId);
            return;
        }

        // The new from replaces the old one, which changes how onReportSuccess2 judges the result
        // and whether retryAllPage picks this page again.
        this.from = from;
        this.reportCount.set(0);
        this.status.set(1);

        // The checks go from the latest finished stage back to the earliest. For example, if the
        // signature and conversion succeeded but all uploads failed, audioUrl is empty and
        // mp3FilePath is set, so only the upload is repeated.
        if (TextUtils.isEmpty(filePath)){
            // 空语音文件，重新上报
            reportCourse(reportInfo);
        } else if (!TextUtils.isEmpty(audioUrl)){
            // 语音文件cdn上传成功，重新上报
            reportCourse(reportInfo);
        } else if (!TextUtils.isEmpty(mp3FilePath)){
            // 重新上传cdn
            uploadAudioFile(mp3FilePath, uploadInfo);
        } else if (uploadInfo != null){
            // 重新转码
            convertAudio(filePath);
        } else {
            // 重新获取上传参数
            requestUploadSign("mp3", 1);
        }
    }

    @Override
    public void onAudioConverted(String mp3FilePath) {
        // 音频转码成功
        if (cancelled){
            LogUtil2.warn("AiStudyLog","Report->onTranscodedFile()"
                    + " 成绩上报取消  taskId=" + taskId);
            return;
        }
        // Kept so a later retry can upload without converting again.
        this.mp3FilePath = mp3FilePath;
        // uploadInfo is the one stored by onUploadSignSuccess, which is the only place conversion
        // starts from a fresh run.
        uploadAudioFile(mp3FilePath, uploadInfo);
    }

    @Override
    public void onReportFailed(final int errorCode, final String errorMessage) {
        if (cancelled){
            LogUtil2.warn("AiStudyLog","Report->onReportError()"
                    + " 成绩上报取消  taskId=" + taskId
                    + " from="+ from
                    + " errorCode="+errorCode
                    + " errorMsg="+errorMessage
            );
            return;
        }

        LogUtil2.warn("AiStudyLog","Report->onReportError()"
                + " 成绩上报失败  taskId=" + taskId
                + " from="+ from
                + " reportCount="+reportCount
                + " errorCode="+errorCode
                + " errorMsg="+errorMessage
        );

        // The counter goes 0 to 1 to 2 across failures, so the report is sent at most three times
        // before it gives up.
        if (reportCount.get() < 2) {
            reportCount.incrementAndGet();
            reportCourse(reportInfo);
            return;
        }

        // Status becomes 2 before the post, so a status query made while the runnable is still
        // queued already reads as failed.
        status.set(2);
        Core.getMessageHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReportError(taskId, page, from);
                }
            }
        });
    }

    /**
     * 成绩上报成功回调
     */
    @Override
    public void onReportSuccess2() {
        if (cancelled){
            LogUtil2.warn("AiStudyLog","Report->onReportSuccess()"
                    + " 成绩上报取消  taskId=" + taskId);
            return;
        }


        // An exit report counts as a success even without audio. With a recording, a missing
        // audioUrl means the upload was abandoned and the report went out without audio, so the
        // page is marked failed even though the server accepted it.
        if (this.from == 2){
            // 点击退出上报编码,即退出时上报成功，算上报成功
            status.set(3);
        } else if (TextUtils.isEmpty(filePath)){
            // 录音文件路径为空，算上报成功
            status.set(3);
        } else if (TextUtils.isEmpty(audioUrl)) {
            // 录音文件上传失败，算上报失败
            status.set(2);
        } else {
            // 录音文件上传成功
            status.set(3);
        }
        // The key is built from taskId, so only this task's cached answer is removed.
        if(reportInfo.isLastPage()){
            // 最后一页上报时，清除该作业的询问结果
            AppParamsCache.getInstance().getParamsCacheManager().removeFromMemory("USER_SELECT_ASK_ANSWER_" + taskId);
        }


        LogUtil2.warn("AiStudyLog","Report->onReportSuccess()"
                + " 成绩上报成功  taskId=" + taskId
                + " from="+ from
                + " status="+ status
                + " filePath="+ filePath
                + " audioUrl="+ audioUrl
        );

        Core.getMessageHandler().post(new Runnable() {
            @Override
            public void run() {
                // Task state is 1 only when getIsTaskDone returns exactly 1, and 0 for any other
                // value.
                AppParamsCache.getInstance().getParamsCacheManager().putInMemory("load_result_page_type",1);
                int taskState = 0;
                if (reportInfo.getIsTaskDone() == 1){
                    taskState = 1;
                }
                CourseReportUtils.setTaskStatus(reportInfo.getExerciseId(), taskState);
                // The listener gets a success only for status 3. A report accepted without its
                // audio is passed on as an error, which lets retryAllPage pick the page up again.
                if (status.get() == 3){

                    LogUtil2.warn("AiStudyLog","Report->onReportSuccess()"
                            + " 成绩上报成功回调UI线程  taskId=" + taskId
                            + " from="+ from
                            + " taskState="+ taskState
                    );

                    if (listener != null) {
                        listener.onReportSuccess(taskId, page, getFrom());
                    }
                } else {

                    LogUtil2.warn("AiStudyLog","Report->onReportSuccess()"
                            + " 成绩上报成功回调UI线程(但是音频没有上传成功)  taskId=" + taskId
                            + " from="+ from
                            + " taskState="+ taskState
                    );

                    if (listener != null) {
                        listener.onReportError(taskId, page, getFrom());
                    }
                }
            }
        });
    }

    /**
     * 上传文件失败回调
     */
    @Override
    public void onUploadFailed() {
        if (cancelled){
            LogUtil2.warn("AiStudyLog","Report->onFileUploadError()"
                    + " 成绩上报取消  taskId=" + taskId);
            return;
        }
        LogUtil2.warn("AiStudyLog","Report->onFileUploadError()"
                + " 录音文件上传失败 reportCount="+reportCount.get()
        );
        // The upload is repeated with the stored mp3FilePath up to two more times. After that, the
        // counter resets and the report is sent without audio, which onReportSuccess2 then marks
        // as status 2 unless from is 2.
        if (reportCount.get() < 2) {
            reportCount.incrementAndGet();
            uploadAudioFile(mp3FilePath, uploadInfo);
            return;
        }
        reportCount.set(0);
        reportCourse(reportInfo);
    }

    /**
     * 上传文件成功回调
     */
    @Override
    public void onUploadSuccess(String audioUrl) {
        if (cancelled){
            LogUtil2.warn("AiStudyLog","Report->onFileUploadSuccess()"
                    + " 成绩上报取消  taskId=" + taskId);
            return;
        }
        // Stored so that a later retry goes straight to reporting instead of uploading again.
        this.audioUrl = audioUrl;

        LogUtil2.warn("AiStudyLog","Report->onFileUploadSuccess()"
                + " 录音文件上传成功 audioUrl="+audioUrl
        );

        ReportExtraBean reportExtraBean = reportInfo.getExtraData();
        // When the report has no extra data yet, a new bean is attached so the URL is still sent.
        if (reportExtraBean != null) {
            reportExtraBean.setAudioUrl(audioUrl);
        } else {
            reportExtraBean = new ReportExtraBean();
            reportExtraBean.setAudioUrl(audioUrl);
            reportInfo.setExtraData(reportExtraBean);
        }
        reportCount.set(0);
        reportCourse(reportInfo);
    }

    @Override
    public void onUploadSignFailed(int errorCode, String errorMsg) {
        if (cancelled){
            LogUtil2.warn("AiStudyLog","Report->onUploadSignatureError()"
                    + " 成绩上报取消  taskId=" + taskId);
            return;
        }
        LogUtil2.warn("AiStudyLog","Report->onUploadSignatureError()"
                + " 上传参数获取失败"
                + "  taskId=" + taskId
                + " reportCount="+reportCount
                +" errorCode=" + errorCode
                + " errorMsg=" + errorMsg
        );
        // Signature requests follow the same rule of two extra attempts, then fall back to
        // reporting without audio.
        if (reportCount.get() < 2) {
            reportCount.incrementAndGet();
            requestUploadSign("mp3", 1);
            return;
        }
        reportCount.set(0);
        reportCourse(reportInfo);
    }

    @Override
    public void onUploadSignSuccess(UploadInfoBean uploadInfo) {
        if (cancelled){
            LogUtil2.warn("AiStudyLog","Report->onUploadSignatureSuccess()"
                    + " 成绩上报取消  taskId=" + taskId);
            return;
        }
        // Kept so retry can convert again without requesting a new signature.
        this.uploadInfo = uploadInfo;
        LogUtil2.warn("AiStudyLog","Report->onUploadSignatureSuccess()"
                + " 上传参数获取成功  taskId=" + taskId);
        // Conversion starts only after a signature exists, because onAudioConverted passes the
        // stored uploadInfo on to the upload.
        convertAudio(filePath);
    }

    /**
     * Implemented by ScoreReportManager, which turns these calls into observer notifications.
     */
    public interface OnReportListener {
        void onReportSuccess(String taskId, int page, int from);

        void onReportError(String taskId, int page, int from);
    }
}

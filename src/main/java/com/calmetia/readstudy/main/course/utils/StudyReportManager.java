/*
 * Lazily created singleton that holds one report's context, CourseReportInfo and recorded audio
 * path, set together by initReport. The audio is converted to MP3 asynchronously, falling back to
 * the unconverted file when conversion fails. The chosen path then goes to uploadAudio, which
 * queues work on the shared thread pool. submitReport sends the report through CourseStudyModel:
 * success records the task status, and failure enters retrySubmit, which counts attempts against
 * MAX_RETRY_COUNT. All state lives on the single instance, so a new initReport replaces the
 * previous report.
 */
package com.calmetia.readstudy.main.course.utils;

import android.content.Context;
import android.text.TextUtils;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.thread.ThreadPoolManager;
import com.calmetia.readstudy.course.model.CourseStudyModel;
import com.calmetia.readstudy.course.model.UploadModel;
import com.calmetia.readstudy.main.bean.UploadInfoBean;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;

import java.io.File;

/**
 * Deprecated----无此方法用了
 */
@Deprecated
public class StudyReportManager {
    public static final String TAG = "StudyReportManager";
    private Context context;

    private CourseReportInfo reportInfo;
    private String filePath;
    /**
     * Failed submissions since the last initReport.
     */
    private int retryCount = 0;

    private UploadModel uploadRepository;
    private CourseStudyModel reportRepository;

    public static final int MAX_RETRY_COUNT = 3;

    /**
     * All three arguments are required; if any is missing the previous report state is kept. The
     * retry counter is reset so attempts are counted per report.
     */
    public void initReport(Context context, CourseReportInfo reportInfo, String filePath) {
        if (context == null || reportInfo == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        this.context = context;
        this.reportInfo = reportInfo;
        this.filePath = filePath;
        this.retryCount = 0;
        checkPendingUpload();
    }

    private void checkPendingUpload() {
        if (reportInfo != null && TextUtils.isEmpty(filePath)) {
        }
    }

    /**
     * Needs a prior successful initReport. The callbacks run after convert returns, and a
     * successful conversion with a null or empty path uploads nothing.
     */
    private void uploadReportAudio(final UploadInfoBean uploadInfo) {
        if (context == null || reportInfo == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                if (convertedFile != null && !TextUtils.isEmpty(convertedFile.getPath())) {
                    uploadAudio(convertedFile.getPath(), uploadInfo);
                }
            }

            @Override
            public void onFailure(Exception error) {
                //转换失败也直接上传
                uploadAudio(filePath, uploadInfo);
            }
        };
        AndroidAudioConverter.with(context)
                .setFile(file)
                .setFormat(AudioFormat.MP3)
                .setCallback(callback)
                .convert();
    }

    /**
     * The filePath parameter shadows the field, so this uploads whichever file the caller chose.
     */
    private void uploadAudio(final String filePath, final UploadInfoBean uploadInfoBean) {
        if (reportInfo == null || uploadInfoBean == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new SafeRunnable() {
            @Override
            public void execute() {
            }
        });
    }

    /**
     * Created on first use and reused afterwards.
     */
    private UploadModel getUploadRepository() {
        if (uploadRepository == null) {
            uploadRepository = new UploadModel();
        }
        return uploadRepository;
    }

    /**
     * Uses the passed report, not the field. Only an isTaskDone of exactly 1 is stored as done;
     * for example 2 is stored as 0.
     */
    private void submitReport(final CourseReportInfo reportInfo) {
        if (reportInfo == null) {
            return;
        }
        getReportRepository().doReport(reportInfo, false, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                int isTaskDone = reportInfo.getIsTaskDone() != 1 ? 0 : 1;
                CourseReportUtils.setTaskStatus(reportInfo.getExerciseId(), isTaskDone);
            }

            @Override
            public void onError(int code, String error) {
                retrySubmit();
            }
        });
    }

    private CourseStudyModel getReportRepository() {
        if (reportRepository == null) {
            reportRepository = new CourseStudyModel();
        }
        return reportRepository;
    }


    /**
     * The holder class is initialised on first call, so exactly one instance exists without
     * explicit locking.
     */
    public static final StudyReportManager getInstance() {
        return ReportManagerHolder.instance;
    }

    private static class ReportManagerHolder {
        private static final StudyReportManager instance = new StudyReportManager();
    }

    private StudyReportManager() {
    }


    /**
     * The counter increases before the check, so with a limit of 3 the first three failures
     * continue and the fourth stops.
     */
    private void retrySubmit() {
        retryCount++;
        if (retryCount > MAX_RETRY_COUNT) {
            return;
        }
        checkPendingUpload();
    }

}

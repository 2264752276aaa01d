/*
 * Base class for course reporting. Its protected helpers request an upload signature, convert a
 * recording to MP3, upload the file and post the exercise report, and each one ends by calling an
 * abstract callback. A subclass chains the steps by calling the next helper from the previous
 * callback, for example starting the upload from onUploadSignSuccess. Failures also arrive as
 * callbacks, carrying error codes from the network layer, or -1 when no report data was given.
 */
package com.calmetia.readstudy.main.course.manager;

import android.text.TextUtils;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.alibaba.fastjson.JSON;
import com.quatevex.common.Core;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.course.model.UploadModel;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.http.AppSimpleHttpListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.bean.UploadInfoBean;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.request.CommonRequestParam;

import java.io.File;

public abstract class IReport {

    /**
     * 默认重新重试的次数
     */
    public static final int DEFAULT_RETRY_COUNT = 2;

    /**
     * Codes for the page a report comes from.
     */
    public interface From {
        int EXERCISE_PAGE = 1;
        int RESULT_PAGE = 2;
    }

    /**
     * Report progress states as int codes, running from not started through reporting to failed or
     * succeeded.
     */
    public interface Status {
        int NONE = 0;
        int REPORTING = 1;
        int REPORT_FAILED = 2;
        int REPORT_SUCCESS = 3;
    }

    protected final void uploadAudioFile(final String filePath, final UploadInfoBean uploadInfo) {
        // The upload runs on a pool thread, so onUploadSuccess and onUploadFailed are called on
        // that thread rather than the caller's.
        ThreadPoolManager.getInstance().execute(new SafeRunnable() {
            @Override
            public void execute() {
                String uploadUrl = "https://" + uploadInfo.getHost() + uploadInfo.getFileName();
                String uploadCdnUrl = uploadInfo.getFileName();
                LogUtil2.debug("AiStudyLog", "IReport->uploadAudioFile() 录音文件准备上传" +
                        " filePath=" + filePath + " uploadUrl=" + uploadUrl + " uploadCdnUrl=" + uploadCdnUrl);

                UploadModel uploadModel = new UploadModel();
                // uploadToUrl runs synchronously here, and its boolean result picks the callback.
                boolean result = uploadModel.uploadToUrl(filePath, uploadUrl, uploadInfo);

                if (result) {
                    onUploadSuccess(uploadCdnUrl);
                } else {
                    onUploadFailed();
                }
            }
        });
    }

    /**
     * 第一步：根据文件后缀，补签URL
     *
     * @param fileExt
     * @param uploadType
     */
    protected void requestUploadSign(String fileExt, final int uploadType) {
        // Requests a signature for the given file extension and upload type, authorised with the
        // login access token. The result arrives in onUploadSignSuccess, or in onUploadSignFailed
        // with the error code and message.
        String url = HostConfig.getInstance().getApiHost() + "/upload/al/getsign/v1.1";
        CommonBaseRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        requestParam.put("appType", "APP_TYPE_READ");
        requestParam.put("upType", uploadType);
        requestParam.put("fileExt", fileExt);

        HttpManager.requestNet(requestParam, new SimpleHttpTaskListener<UploadInfoBean>(UploadInfoBean.class) {

            @Override
            public void onDataReceived(UploadInfoBean data) {
                super.onDataReceived(data);
                //上传补签成功，对文件进行上传
                onUploadSignSuccess(data);
            }

            @Override
            public void onTaskError(NetError<UploadInfoBean> error) {
                super.onTaskError(error);
                onUploadSignFailed(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });


    }

    /**
     * 音频编码
     *
     * @param filePath 待转码的音频文件路径
     */
    protected final void convertAudio(final String filePath) {
        // Converts the file to MP3. onAudioConverted receives the converted path only when that
        // output file exists, and the original path otherwise, so a failed conversion still lets
        // the next step go on with the source file.
        LogUtil2.debug("AiStudyLog", "IReport->audioConverter() 开始转码 filePath=" + filePath);

        File wavFile = new File(filePath);

        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                if (convertedFile != null && convertedFile.exists()) {
                    LogUtil2.debug("AiStudyLog", "IReport->audioConverter()&onSuccess 转码成功");
                    onAudioConverted(convertedFile.getAbsolutePath());
                } else {
                    LogUtil2.warn("AiStudyLog", "IReport->audioConverter()&onSuccess 转码失败");
                    onAudioConverted(filePath);
                }
            }

            @Override
            public void onFailure(Exception error) {
                onAudioConverted(filePath);
                LogUtil2.errorWithThrowable("AiStudyLog", "IReport->audioConverter()&onFailure() 转码失败", error);
            }
        };

        AndroidAudioConverter
                .with(Core.getContext())
                .setFile(wavFile)
                .setFormat(AudioFormat.MP3)
                .setCallback(callback)
                .convert();
    }

    /**
     * 课程上报
     *
     * @param info 需要上报的数据
     */
    protected final void reportCourse(CourseReportInfo info) {
        // A null report fails at once with code -1 and sends nothing.
        if (info == null) {
            onReportFailed(-1, "CourseReportInfo is NULL");
        } else {
            //执行上报
            String host = HostConfig.getInstance().getApiHost();
            String url = host + "/learn/exercise/report/v1.3";
            CommonBaseRequestParam requestParam = new CommonRequestParam(url, 1);
            requestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
            // Extra data is sent as a single JSON string.
            if (info.getExtraData() != null) {
                requestParam.put("extraData", JSON.toJSONString(info.getExtraData()));
            }

            // String fields are sent only when they are non-empty.
            if (!TextUtils.isEmpty(info.getCourseId())) {
                requestParam.put("courseId", info.getCourseId());
            }

            if (!TextUtils.isEmpty(info.getLessonId())) {
                requestParam.put("lessonId", info.getLessonId());
            }

            if (!TextUtils.isEmpty(info.getClassId())) {
                requestParam.put("classId", info.getClassId());
            }

            if (!TextUtils.isEmpty(info.getUnitId())) {
                requestParam.put("unitId", info.getUnitId());
            }

            if (!TextUtils.isEmpty(info.getExerciseId())) {
                requestParam.put("exerciseId", info.getExerciseId());
            }

            if (!TextUtils.isEmpty(info.getExerciseType())) {
                requestParam.put("exerciseType", info.getExerciseType());
            }

            // Numeric fields are sent only when they are not -1, so -1 means unset: a score of 0
            // is sent, while a score of -1 is left out.
            if (info.getPageId() != -1) {
                requestParam.put("pageId", info.getPageId());
            }

            if (info.getSort() != -1) {
                requestParam.put("sort", info.getSort());
            }

            if (info.getScore() != -1) {
                requestParam.put("score", info.getScore());
            }

            if (info.getDuration() != -1) {
                requestParam.put("duration", info.getDuration());
            }

            if (info.getIsTaskDone() != -1) {
                requestParam.put("isTaskDone", info.getIsTaskDone());
            }

            if (info.getIsLessonDone() != -1) {
                requestParam.put("isLessonDone", info.getIsLessonDone());
            }

            if (info.getCourseStatus() != -1) {
                requestParam.put("courseStatus", info.getCourseStatus());
            }

            if (info.getReportType() != -1) {
                requestParam.put("reportType", info.getReportType());
            }

            HttpManager.requestNet(requestParam, new AppSimpleHttpListener<Object>(Object.class) {
                @Override
                public void onDataReceived(Object data) {
                    // Any successful response counts as success; the body is not read.
                    onReportSuccess2();
                }

                @Override
                public void afterTaskError(NetError error) {
                    super.onTaskError(error);
                    // Passes the network error code and message on to onReportFailed.
                    onReportFailed(error.getErrorCode(), error.getErrorMessage());
                }

                @Override
                public boolean hasCanceled() {
                    return false;
                }
            });
        }
    }

    /**
     * 补签成功，开始向云端上传音频文件
     *
     * @param uploadInfo
     */
    public abstract void onUploadSignSuccess(UploadInfoBean uploadInfo);

    /**
     * 获取补签失败
     *
     * @param errorCode
     * @param errorMessage
     */
    public abstract void onUploadSignFailed(int errorCode, String errorMessage);

    /**
     * 音频文件转码结束
     *
     * @param filePath
     */
    public abstract void onAudioConverted(String filePath);

    /**
     * 音频文件上传成功
     *
     * @param url
     */
    public abstract void onUploadSuccess(String url);

    /**
     * 音频文件上传失败
     */
    public abstract void onUploadFailed();

    /**
     * 上报成功
     */
    public abstract void onReportSuccess2();

    /**
     * 上报失败
     *
     * @param errorCode
     * @param errorMessage
     */
    public abstract void onReportFailed(int errorCode, String errorMessage);

}

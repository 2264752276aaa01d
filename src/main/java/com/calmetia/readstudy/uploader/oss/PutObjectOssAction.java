/*
 * Uploads a single file to an OSS bucket and reports progress, success, failure or cancellation to
 * an IFilePutCallback. doStartPut stores the params and the file, then startUpload builds a fresh
 * OSSClient and request from them and starts an asynchronous put; the returned task is kept so
 * that doCancel can stop it. A put counts as successful only when the server callback body carries
 * a url, and every other outcome is reported as a failure with a code and a message. The callback
 * field is read when each event fires, so with no bound callback the events are dropped.
 */
package com.calmetia.readstudy.uploader.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quatevex.common.Core;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.upload.bean.FileData;
import com.calmetia.readstudy.upload.bean.FileUploadHeader;
import com.calmetia.readstudy.upload.bean.OssUploadParams;
import com.calmetia.readstudy.upload.inter.IFilePutCallback;
import com.calmetia.readstudy.upload.inter.IPutObjectAction;

public class PutObjectOssAction<DATA extends OssUploadParams> implements IPutObjectAction<DATA> {

    private final String logTag = "PutObjectOSSAction";

    /**
     * Set only after asyncPutObject returns; until then doCancel does nothing.
     */
    private OSSAsyncTask asyncTask;

    private IFilePutCallback putCallback;

    private DATA config;

    private FileData fileData;

    /**
     * Timeouts are in milliseconds, so 15 * 1000 gives 15 s for both connect and socket. It also
     * allows one retry after an error and at most five concurrent requests, enables HTTP DNS and
     * turns on SDK logging globally.
     */
    private ClientConfiguration buildConfiguration() {
        OSSLog.enableLog();
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(1);
        conf.setHttpDnsEnable(true);
        return conf;
    }

    /**
     * Takes the bucket from the params and the object key and local path from the file, and copies
     * every configured header into the object metadata.
     */
    private PutObjectRequest buildPutRequest() {
        PutObjectRequest pro = new PutObjectRequest(config.getBucketName(),
                fileData.getObject(),
                fileData.getFilePath());
        ObjectMetadata metadata = new ObjectMetadata();
        for (FileUploadHeader header : config.getHeaders()) {
            LogUtil.printInfo(logTag, "setHeader: " + header.getName() + "=" + header.getValue());
            metadata.setHeader(header.getName(), header.getValue());
        }
        pro.setMetadata(metadata);
        pro.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Reports the fraction done; for example, 512 of 2048 bytes gives 0.25, and a
                // total of 0 yields NaN or infinity rather than an exception.
                if (putCallback != null) {
                    putCallback.onProgress(fileData.getFilePath(), currentSize / (double) totalSize);
                }
            }
        });

        return pro;
    }

    private void startUpload() {
        LogUtil.logDebug(logTag, "OssUrl=" + config.getOssUrl());

        // Every signing request returns the configured OSS URL value as the signature, whatever
        // content the SDK passes in.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                LogUtil.logDebug(logTag, "signContent()");
                return config.getOssUrl();
            }
        };
        LogUtil.logDebug(logTag, "BucketName=" + config.getBucketName() + "Endpoint=" + config.getEndPoint());
        // Uses the application context from Core, so Core must already be initialised.
        OSSClient ossClient = new OSSClient(Core.getContext().getApplicationContext(),
                config.getEndPoint(),
                credentialProvider,
                buildConfiguration());
        OSSAsyncTask putTask = ossClient.asyncPutObject(buildPutRequest(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.logDebug(logTag, "PutObject  UploadSuccess() " + Thread.currentThread().getName());
                LogUtil.logDebug(logTag, "ETag  " + result.getETag());
                LogUtil.logDebug(logTag, "RequestId  " + result.getRequestId());
                LogUtil.logDebug(logTag, "ServerCallbackReturnBody  " + result.getServerCallbackReturnBody());
                // The uploaded file's address comes only from the url field of the server callback
                // body; a missing or empty value is reported as failure code 1001 even though the
                // put itself succeeded.
                String url = DataParserUtil.getString(DataParserUtil.parseMap(result.getServerCallbackReturnBody()), "url");
                if (TextUtils.isEmpty(url)) {
                    notifyFailure(1001, "上传失败");
                } else {
                    notifySuccess(url);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                LogUtil.logError(logTag, "onFailure() " + Thread.currentThread().getName());
                String message = "上传失败";
                // These defaults are reported when there is no service exception, as when only a
                // client exception occurred, which is printed but not passed on.
                int errorCode = 1001;
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }

                if (serviceException != null) {
                    message = serviceException.getRawMessage();
                    // A service error code that is not an integer makes parsing throw, so the code
                    // stays 1001 while the raw message is still passed on.
                    try {
                        errorCode = Integer.valueOf(serviceException.getErrorCode());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    LogUtil.logError(logTag, "ErrorCode  " + serviceException.getErrorCode());
                    LogUtil.logError(logTag, "RequestId  " + serviceException.getRequestId());
                    LogUtil.logError(logTag, "HostId    " + serviceException.getHostId());
                    LogUtil.logError(logTag, "RawMessage   " + serviceException.getRawMessage());
                }
                notifyFailure(errorCode, message);
            }
        });
        asyncTask = putTask;
    }

    private void notifyFailure(int code, String message) {
        if (putCallback != null) {
            putCallback.onFailure(code, message, config);
        }
    }

    private void notifySuccess(String url) {
        if (putCallback != null) {
            putCallback.onSuccess(url, config);
        }
    }

    @Override
    public void bindPutCallback(IFilePutCallback callback) {
        this.putCallback = callback;
    }

    @Override
    public void doCancel() {
        // Only a started and unfinished task is cancelled, and onCancel is sent right after
        // cancel().
        if (asyncTask != null && !asyncTask.isCompleted()) {
            asyncTask.cancel();
            if (putCallback != null) {
                putCallback.onCancel();
            }
        }
    }

    @Override
    public void doStartPut(DATA config, FileData data) {
        // Both fields must be set before startUpload, which reads them while it builds the client
        // and the request.
        this.config = config;
        this.fileData = data;
        startUpload();
    }
}

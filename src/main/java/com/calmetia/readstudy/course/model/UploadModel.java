/*
 * Handles file uploads in two steps. First a signature is fetched from the upload API, either
 * asynchronously with requestUploadSign or synchronously with getUploadSignSync or
 * getLogUploadSign. The returned UploadInfoBean then supplies the headers for uploadToUrl, which
 * sends the file with an HTTP PUT through OkHttp. uploadToUrl blocks through OkHttp's execute(),
 * so it belongs off the Android main thread. The upload outcome is reduced to a boolean that is
 * true only for status 200.
 */
package com.calmetia.readstudy.course.model;

import android.os.Build;

import com.quatevex.common.Core;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.bean.UploadInfoBean;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadModel extends BaseParentModel {
    private static final String logTag = "q";

    /**
     * Reads the file at path and PUTs it to imageUploadUrl, returning the HTTP status code. An
     * IOException from the call propagates to the caller.
     */
    private int uploadFile(UploadInfoBean uploadInfoBean, String imageUploadUrl, String path) throws IOException {

        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse(""), file);

        // The authorization, date and Host headers are all taken from the signature bean, paired
        // with the given URL.
        Request request = new Request.Builder()
                .addHeader("authorization", uploadInfoBean.getSign())
                .addHeader("date", uploadInfoBean.getDate())
                .addHeader("Host", uploadInfoBean.getHost())
                .url(imageUploadUrl)
                .put(fileBody)
                .build();
        // A new client is built for each upload with long timeouts: 600 s to connect, 200 s for
        // reads and 600 s for writes.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS).build();

        // execute() is synchronous and blocks until a response arrives or a timeout is reached.
        Response response = okHttpClient.newCall(request).execute();
        int code = response.code();
        // Closing releases the connection. Only the status code is used; the body is never read.
        response.close();
        return code;
    }

    /**
     * Asynchronous signature request. callBack may be null, in which case the result is dropped
     * after the base handlers run.
     */
    public void requestUploadSign(String upfileExt, int upType, final DataCallBack callBack) {
        CommonBaseRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/upload/al/getsign/v1.1", 1);
        httpParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        httpParam.put("appType", "APP_TYPE_READ");
        httpParam.put("upType", upType);
        LogUtil.logDebug(logTag, "上传文件后缀：" + upfileExt);
        httpParam.put("fileExt", upfileExt);
        HttpManager.requestNet(httpParam, new SimpleHttpTaskListener<UploadInfoBean>(UploadInfoBean.class) {
            @Override
            public void onDataReceived(UploadInfoBean result) {
                super.onDataReceived(result);
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onTaskError(NetError<UploadInfoBean> netError) {
                super.onTaskError(netError);
                if (callBack != null) {
                    callBack.onError(netError.getErrorCode(), netError.getErrorMessage());
                }
            }
        });
    }

    /**
     * Same request as requestUploadSign, but it returns the BaseNet wrapper directly instead of
     * using a callback.
     */
    public BaseNet<UploadInfoBean> getUploadSignSync(String upFileExt, int upType) {
        CommonBaseRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/upload/al/getsign/v1.1", 1);
        httpParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        httpParam.put("appType", "APP_TYPE_READ");
        httpParam.put("upType", upType);
        LogUtil.logDebug(logTag, "上传文件后缀：" + upFileExt);
        httpParam.put("fileExt", upFileExt);
        return HttpManager.requestSyncResult(httpParam, UploadInfoBean.class);

    }

    /**
     * 获取上传日志签名
     */
    public BaseNet<UploadInfoBean> getLogUploadSign(String upFileExt) {
        // Signature for log uploads: upType is fixed at 0 and level at info, and the app version
        // and Android release are added.
        CommonBaseRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/upload/al/uploadloggetsign/v1.0", 1);
        httpParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        httpParam.put("appType", "APP_TYPE_READ");
        httpParam.put("fileExt", upFileExt);
        httpParam.put("upType", 0);
        httpParam.put("level", "info");
        httpParam.put("deviceType", "android");
        httpParam.put("appVersion", ClickUtils.getAppVersion(Core.getContext()));
        httpParam.put("osVersion", Build.VERSION.RELEASE);
        return HttpManager.requestSyncResult(httpParam, UploadInfoBean.class);
    }

    public boolean uploadToUrl(String file, String uploadUrl, UploadInfoBean infoBean) {
        // Stays 0 if uploadFile throws, which makes the method return false.
        int code = 0;
        try {
            code = uploadFile(infoBean, uploadUrl, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.logDebug(logTag, "上传文件完成结果:" + code);
        // Only exactly 200 counts as success; for example, a 201 or 204 from the server also
        // returns false.
        return code == 200;
    }


}

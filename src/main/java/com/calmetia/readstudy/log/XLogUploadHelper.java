/*
 * Uploads the newest batch of log files and reports each one to the backend. upload stores the
 * listener and starts uploadLogFiles, which runs on the shared thread pool. That job flushes the
 * xlog appender, waits briefly, lists the log directory and trims the list to the requested count.
 * For each file it fetches an upload signature, uploads the file to the signed URL and, on
 * success, calls reportLog with the file's date. Results collected per file decide whether the
 * listener gets onSuccess or onError, and all listener callbacks run on the pool thread.
 */
package com.calmetia.readstudy.log;

import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quatevex.common.Core;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DateUtils;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.course.model.UploadModel;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.main.bean.UploadInfoBean;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.request.CommonRequestParam;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XLogUploadHelper {

    private final String logTag = XLogManager.TAG;

    /*日志上传工具类*/
    private UploadModel uploader = new UploadModel();
    /**
     * Replaced on every upload call, so a job still running reports to whichever listener was set
     * most recently.
     */
    private LogUploadListener listener;

    /**
     * Results are keyed by file path, and the map is cleared before each batch. The final check
     * therefore covers only the files of the current call.
     */
    private final Map<String, Boolean> uploadResults = new HashMap<>();

    /*从log文件夹读文件日志列表,并上传*/
    private void uploadLogFiles(final int count) {
        // All network calls in this job are synchronous, so the whole batch runs one file after
        // another on this pool thread.
        ThreadPoolManager.getInstance().execute(new SafeRunnable() {
            @Override public void execute() {
                XLogManager.getInstance(Core.getContext()).flush();
                try {
                    // The half-second pause after flushing gives the appender time to write
                    // buffered entries before the files are read.
                    Thread.sleep(500);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                String path = XLogManager.getInstance(Core.getContext()).getLogDir();
                File fileDir = new File(path);

                if (!fileDir.exists()) {
                    // Error codes used here: -1 means no log directory, -2 an empty directory, -3
                    // nothing left after trimming to count, and -4 at least one file failed.
                    if (null != listener) {
                        listener.onError(-1, "");
                    }
                    return;
                }

                File[] files = fileDir.listFiles();
                if (files == null || files.length == 0) {
                    if (null != listener) {
                        listener.onError(-2, "");
                    }
                    return;
                }

                ArrayList<String> logPathList = new ArrayList<>();
                // listFiles gives no guaranteed order, so which files survive the trim below
                // depends on the order the file system returns.
                for (File file : files) {
                    logPathList.add(file.getAbsolutePath());
                }
                int allNum = logPathList.size();
                // Keeps only the first count paths. With 5 files and count 2, three are dropped; a
                // count of 0 or less empties the list and leads to error -3.
                if (allNum > count) {
                    logPathList.subList(count, logPathList.size()).clear();
                }

                LogUtil2.debug(logTag, "uploadLogFile() 上传日志集合 logPathList=" + logPathList);

                if (logPathList.size() == 0) {
                    if (null != listener) {
                        listener.onError(-3, "");
                    }
                    return;
                }

                if (null != listener) {
                    listener.onStart();
                }

                if (uploader == null) {
                    uploader = new UploadModel();
                }
                uploadResults.clear();

                for (String filePath : logPathList) {
                    // A fresh signature is requested for each file; a null response, a missing
                    // body or an unsuccessful response marks that file failed and moves on to the
                    // next.
                    BaseNet<UploadInfoBean> net = uploader.getLogUploadSign("xlog");
                    LogUtil2.debug(logTag, "uploadLogFile() 上传参数请求结果 baseNet=" + JSON.toJSONString(net));
                    if (net == null || net.getBody() == null) {
                        uploadResults.put(filePath, false);
                        continue;
                    }
                    if (!net.isSuccess()) {
                        uploadResults.put(filePath, false);
                        continue;
                    }
                    UploadInfoBean bean = net.getBody();
                    String uploadUrl = "https://" + bean.getHost() + bean.getFileName();
                    boolean success = uploader.uploadToUrl(filePath, uploadUrl, bean);

                    LogUtil2.info(logTag, "uploadLogFile() 上传log结果 success=" + success + " filePath=" + filePath + " uploadUrl=" + uploadUrl);

                    if (success) {
                        //上传成功后处理
                        String format = "yyyy-MM-dd";
                        // Today's date is the fallback. It is replaced by characters 8–11, 12–13
                        // and 14–15 of the file name joined with hyphens, and a name too short for
                        // those substrings keeps the fallback.
                        String dateStr = DateUtils.getCurrentDate(format);
                        String fileName = new File(filePath).getName();
                        try {
                            dateStr = fileName.substring(8, 12) + "-" + fileName.substring(12, 14) + "-" + fileName.substring(14, 16);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        String logUrl = bean.getFileName();
                        BaseNet<Object> result = reportLog(logUrl, dateStr);
                        if (result != null && result.isSuccess()) {
                            LogUtil2.info(logTag, "uploadLogFile() 日志上报成功");
                        } else {
                            LogUtil2.error(logTag, "uploadLogFile() 日志上报失败");
                            // A file counts as uploaded only if both the upload and the report
                            // succeed.
                            success = false;
                        }
                    }
                    uploadResults.put(filePath, success);
                }

                // Any false entry fails the batch, while a null entry is not counted as failure.
                // Because the map was cleared at the start of the job, only this call's files are
                // judged.
                boolean allSuccess = true;
                for (String s : uploadResults.keySet()) {
                    Boolean success = uploadResults.get(s);
                    if (success != null && !success) {
                        allSuccess = false;
                        break;
                    }
                }
                if (allSuccess) {
                    if (null != listener) {
                        listener.onSuccess();
                    }
                } else {
                    if (null != listener) {
                        listener.onError(-4, "");
                    }
                }
            }
        });
    }

    /*调用接口,上报文件日志*/
    public BaseNet<Object> reportLog(String logUrl, String date) {
        // Sends one synchronous request to the API host's upload-log endpoint. The request carries
        // the access token as an authorization header, along with the app type, device, app
        // version, OS release, the uploaded file's logUrl and the log date. The result is returned
        // to the caller.
        Log.i(logTag, "logPost() logUrl=" + logUrl + "  date=" + date);
        String uploadLogUrl = HostConfig.getInstance().getApiHost() + "/upload/al/uploadlog/v1.0";
        CommonBaseRequestParam param = new CommonRequestParam(uploadLogUrl, 1);
        param.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());

        param.put("appType", "APP_TYPE_READ");
        param.put("upType", 0);
        param.put("logUrl", logUrl);
        param.put("deviceType", "android");
        param.put("appVersion", ClickUtils.getVersionName(Core.getContext()));
        param.put("osVersion", Build.VERSION.RELEASE);
        param.put("date", date);

        return HttpManager.requestSyncResult(param, Object.class);
    }

    /**
     * The value is used as the maximum number of files to upload, not as a number of days. The
     * call returns at once, and the work and listener callbacks happen later on a pool thread.
     */
    public void upload(int
                               maxDay, LogUploadListener listener) {
        this.listener = listener;
        uploadLogFiles(maxDay);
    }

    /**
     * Callbacks arrive on a background thread, so implementations that touch views must switch to
     * the main thread themselves.
     */
    public interface LogUploadListener {
        void onStart();//开始上传

        void onError(int code, String msg);//上传失败

        void onSuccess();//上传成功
    }

}

/*
 * Checks for a newer app version, shows the update prompt, downloads the APK and hands the file to
 * the system installer. checkUpdate stores the activity and flags, then asks the presenter, which
 * calls back onCallUpdateInfo; when an update exists, showUpdateDialog either defers to a hidden
 * MainActivity or opens an UpdateNoticeDialog whose confirm and cancel callbacks start or pause
 * the download. The download listener posts message codes to a Handler, which pushes progress into
 * the dialog, installs on finish, or shows a toast on failure. All state lives in one lazily
 * created instance, and release clears it so the next getInstance builds a fresh manager.
 */
package com.calmetia.readstudy.update.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.downloadlibrary.DownloadClient;
import com.quatevex.downloadlibrary.core.db.DownloadDbManager;
import com.quatevex.downloadlibrary.core.model.Progress;
import com.quatevex.downloadlibrary.core.request.GetRequest;
import com.quatevex.downloadlibrary.http.HttpClient;
import com.quatevex.downloadlibrary.task.DownloadListener;
import com.quatevex.downloadlibrary.task.DownloadTask;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.event.update.UpdateEvents;
import com.calmetia.readstudy.main.activity.MainActivity;
import com.calmetia.readstudy.popup.PopupListener;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.update.bean.UpdateInfo;
import com.calmetia.readstudy.update.contract.UpdateNoticeListener;
import com.calmetia.readstudy.update.presenter.UpdatePresenter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.Serializable;

/**
 * @desc APP自动更新模块管理类
 */
public class AppUpdateManager implements UpdatePresenter.IUpdateView {

    private static final String LOG_TAG = "AppUpdateManager";

    /**
     * Message codes the download listener posts to handler; handleMessage switches on them, and
     * any other code is ignored.
     */
    private static final int WHAT_PROGRESS = 1;
    private static final int WHAT_DOWNLOAD_OVER = 2;
    private static final int WHAT_DOWNLOAD_FAILED = 3;

    /**
     * Created in the constructor with no explicit Looper, so it is bound to the Looper of the
     * thread that first calls getInstance.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler;
    /**
     * Shared manager, set by getInstance and reset to null by release.
     */
    private static AppUpdateManager instance;
    /**
     * Activity from the latest checkUpdate; used to host the prompt, run the install and be
     * finished on a failed forced update.
     */
    private Activity activity;
    /**
     * Shows a toast when there is no update or the check fails.
     */
    private boolean showTips;
    /**
     * Tells onCallUpdateInfo to hide the progress dialog that checkUpdate opened.
     */
    private boolean showLoading;
    /**
     * Created lazily in showNoticeDialog and nulled on dismiss, so the next prompt builds a new
     * dialog.
     */
    private UpdateNoticeDialog noticeDialog;
    /**
     * Created lazily by getPresenter; getUpdateInfo reads it without creating it.
     */
    private UpdatePresenter presenter;
    /**
     * 升级进度
     */
    private int progress;

    /**
     * Latest task touched by a new download, a restore or a pause; release and a finished download
     * detach the listener from it.
     */
    private DownloadTask downloadTask;
    /**
     * One listener tagged "AppUpdate"; unregister detaches it by that same tag.
     */
    private DownloadListener downloadListener;
    /**
     * apk下载完成后的存放地址
     */
    private String apkPath;

    /**
     * Every download uses this name, so deleteInstalledApk can rebuild the path from the download
     * folder alone.
     */
    private final String apkFileName = "wordstudy.apk";

    public AppUpdateManager() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case WHAT_PROGRESS:
                            // progress is the field that onProgress sets just before posting this
                            // message.
                            LogUtil.logDebug(LOG_TAG, "update progress:" + progress);
                            if (noticeDialog != null) {
                                noticeDialog.updateProgress(progress);
                            }
                            break;
                        case WHAT_DOWNLOAD_OVER://下载完成
                            // Dismiss the prompt and detach the listener before installing, so
                            // later listener events no longer reach this manager.
                            dismissNoticeDialog("handleMessage DOWN_OVER");
                            if (downloadTask != null) {
                                downloadTask.unregister("AppUpdate");
                            }
                            // apkPath is set by onFinish, or by downloadApk when a finished record
                            // exists, before WHAT_DOWNLOAD_OVER is posted.
                            install(activity, new File(apkPath));
                            break;
                        case WHAT_DOWNLOAD_FAILED://下载失败
                            dismissNoticeDialog("handleMessage DOWN_FAILD");
                            ToastUtils.showShortText("新版本程序下载失败");
                            // With result "2" a failed download finishes the activity; any other
                            // result, or no info or activity, only shows the toast.
                            UpdateInfo updateInfo = null;
                            if (presenter != null) {
                                updateInfo = presenter.getUpdateInfo();
                            }
                            if (updateInfo != null && activity != null) {
                                // "2"：强制升级
                                if ("2".equalsIgnoreCase(updateInfo.getResult())) {
                                    activity.finish();
                                    return;
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Any exception while handling a message is logged and swallowed.
                    logError("handleMessage", "异常：" + e.getMessage());
                    e.printStackTrace();
                }
            }
        };
        downloadListener = new DownloadListener("AppUpdate") {

            @Override
            public void onStart(Progress progress) {
                logInfo("DownloadListener onStart", "监听开始下载！");
            }

            @Override
            public void onRemove(Progress progress) {
                logInfo("DownloadListener onRemove", "下载移除！");
            }

            @Override
            public void onProgress(Progress progress) {
                logInfo("DownloadListener", "onProgress 在下载");
                long totalSize = progress.totalSize;//获取文件总字节数
                long currentSize = progress.currentSize;
                // Skips the update while the total size is unknown (zero or less), which also
                // avoids dividing by zero.
                if (totalSize > 0) {
                    // Percentage truncated to an int, e.g. 3,000,000 of 12,000,000 bytes gives
                    // 0.25 * 100 = 25.
                    AppUpdateManager.this.progress = (int) (currentSize * 1.0 / totalSize * 100);
                    handler.sendEmptyMessage(WHAT_PROGRESS);
                }
            }

            @Override
            public void onFinish(File file, Progress progress) {
                // Store the path before posting, because the WHAT_DOWNLOAD_OVER branch reads it to
                // install.
                apkPath = file.getAbsolutePath();
                handler.sendEmptyMessage(WHAT_DOWNLOAD_OVER);
                UpdateEvents.onDownloadFinished();
            }

            @Override
            public void onError(Progress progress) {
                // Post the failure for the handler first, then log the cause.
                handler.sendEmptyMessage(WHAT_DOWNLOAD_FAILED);
                reportDownloadError(progress);
            }
        };
    }

    /**
     * Logs the exception message, or a fixed failure text when the Progress carries no exception;
     * a null Progress logs nothing.
     */
    private void reportDownloadError(Progress progress) {
        if (progress != null) {
            Throwable exception = progress.exception;
            logError("uploadFLogInfo", (exception != null) ? exception.getMessage() : "下载失败异常");
            if(exception != null) {
                String message = exception.getMessage();
            }
        }
    }

    private void logInfo(String method, String result) {
        LogUtil.logBusinessInfo(LOG_TAG, "app_update", method, result);
    }

    private void logError(String method, String result) {
        LogUtil.logBusinessError(LOG_TAG, "app_update", method, result);
    }

    /**
     * Refuses a null, missing or non-regular file with an error log; otherwise asks the permission
     * library to install the file, and both grant and deny only log.
     */
    private void install(Activity activity, File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            logError("installApk", "安装Apk失败！" + file);
            return;
        }
        AndPermission.with(activity)
            .install()
            .file(file)
            .onGranted(new Action<File>() {
                @Override
                public void onAction(File data) {
                    logInfo("installApk", "用户同意安装下载的APK!");
                }
            })
            .onDenied(new Action<File>() {
                @Override
                public void onAction(File data) {
                    logInfo("installApk", "用户拒绝安装下载的APK!");
                }
            })
            .start();
    }

    /**
     * from is only a caller tag for the log; nulling the field makes the next showNoticeDialog
     * build a fresh dialog.
     */
    private void dismissNoticeDialog(String from) {
        logInfo("dismissUpdateDlg", "dismiss升级弹窗；" + from + " ;noticeDialog:" + noticeDialog);
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }

    /**
     * Looks up the stored record for this URL and then either installs a finished file, resumes an
     * unfinished one, or removes any old task and starts a new download.
     */
    private void downloadApk(String downloadUrl) {
        logInfo("downLoad", "开始下载apk! task:" + downloadTask + " ;url:" + downloadUrl);
        //1、判断下载记录是否存在
        //2.1 存在且文件存在：
        //2.1.1 已经完成：启动安装
        //2.1.2 未完成，继续下载
        //2.2 否则：移除旧任务，启动新的下载

        //1、 判断是否存在
        Progress progress = DownloadDbManager.getInstance().get(downloadUrl);
        if (progress != null) {
            boolean fileExists = FileUtils.isFileExists(progress.filePath);//文件是否存在
            // A record whose file is gone, or whose status is 0, falls through to removing the old
            // task and downloading again.
            if (fileExists && progress.status != 0) {//0：没任何状态变化的值
                if (progress.status == 5) {//5：下载完成
                    //2.1.1 已经完成：启动安装
                    apkPath = progress.filePath;
                    // Reuse the finished file; the handler installs it as if the download had just
                    // completed.
                    handler.sendEmptyMessage(WHAT_DOWNLOAD_OVER);
                    logInfo("downLoad", "已经下载完成，直接安装：" + apkPath);
                    return;
                }
                //2.1.2 未完成，继续下载
                DownloadTask task = DownloadClient.restore(progress).register(downloadListener);
                downloadTask = task;
                if (task != null) {
                    task.pause();//先暂停，再重新开始下载
                    downloadTask.start();//开始下载
                }
                logInfo("downLoad", "下载任务已经存在，继续下载！");
                return;
            }
            //2.2 移除旧的下载任务
            DownloadTask oldTask = DownloadClient.getInstance().getTask(downloadUrl);
            downloadTask = oldTask;
            if (oldTask != null) {
                oldTask.remove();
            }
        }

        //下载
        UpdateBean updateBean = new UpdateBean();
        updateBean.setUrl(downloadUrl);
        GetRequest<File> download = HttpClient.get(updateBean.getUrl());
        // Sets the folder to the client's default for the activity on every new download;
        // deleteInstalledApk later builds its path from getFolder().
        String cacheDir = DownloadClient.getInstance().getDefaultFolder(activity);
        DownloadClient.getInstance().setFolder(cacheDir);
        DownloadTask task = DownloadClient.request(updateBean.getUrl(), download).extra(updateBean).fileName(apkFileName).save()
                .register(downloadListener);//设置监听
        downloadTask = task;
        if (downloadTask != null) {
            downloadTask.start();//开始下载
        }
        logInfo("downLoad", "开始下载apk! 启动下载task完成！");
    }

    /**
     * True when no activity is held or it is finishing; checkUpdate and onCallUpdateInfo return
     * early on true.
     */
    private boolean isActivityFinished() {
        return activity == null || activity.isFinishing();
    }

    /**
     * Accepts the URL if either the Patterns web URL regex or URLUtil accepts it.
     */
    private boolean isValidUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url);
    }

    /**
     * 开始下载
     */
    private void startDownload(final String updateUrl) {
        //0.检测更新地址是否合法
        if (!isValidUrl(updateUrl)) {
            // An invalid URL closes the prompt, which the update button had already switched to
            // its progress view, and no download starts.
            ToastUtils.showShortText("下载地址错误!");
            dismissNoticeDialog("downloadApk 下载的 URL 地址非法:" + updateUrl);
            LogUtil.logBusinessDebug(LOG_TAG, "app_update", "downloadApk", "downloadApk_url_error_" + updateUrl);
            return;
        }
        downloadApk(updateUrl);
    }

    /**
     * 取消下载
     */
    private void pauseDownload(String updateUrl) {
        // Looks the task up by URL and keeps it in the field so release can detach it; when no
        // task exists nothing is paused.
        DownloadTask downloadTask = DownloadClient.getInstance().getTask(updateUrl);
        this.downloadTask = downloadTask;
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }

    /**
     * 获取App更新管理单例
     *
     * @return AppUpdateManager
     */
    public static synchronized AppUpdateManager getInstance() {
        // Synchronized so concurrent callers share one instance; after release nulls it, the next
        // call builds a new manager.
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    private UpdateInfo getUpdateInfo() {
        // Unlike getPresenter, this does not create the presenter.
        return presenter.getUpdateInfo();
    }

    private UpdatePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UpdatePresenter();
        }
        return presenter;
    }

    /**
     * 显示升级提示弹窗
     *
     * @param mContext          Context
     * @param ignoreVersion     是否需要忽略版本升级
     * @param mUpdateInfo       更新文件信息对象
     * @param popupNoticeListen 回调PopupListener
     */
    public void showNoticeDialog(final Activity mContext, boolean ignoreVersion,
                                 final UpdateInfo mUpdateInfo, final PopupListener popupNoticeListen) {
        try {
            // Null info returns without calling the listener, so the caller gets no dismiss event.
            if (mUpdateInfo == null) {
                logError("showNoticeDialog", " mUpdateInfo == null ");
                return;
            }
            // An existing dialog is reused; UpdateNoticeDialog itself ignores the call while its
            // dialog is showing.
            if (noticeDialog == null) {
                noticeDialog = new UpdateNoticeDialog();
            }
            // Popup events are forwarded to the caller's listener when it is non-null, while
            // cancel and confirm are handled here as pause and start.
            noticeDialog.showDialog(mContext, ignoreVersion, mUpdateInfo, new UpdateNoticeListener() {
                @Override
                public void onPopupShow(Dialog dialog) {
                    if (popupNoticeListen != null) {
                        popupNoticeListen.onPopupShow(dialog);
                    }
                }

                @Override
                public void onPopupDissmis(boolean show) {
                    if (popupNoticeListen != null) {
                        popupNoticeListen.onPopupDissmis(show);
                    }
                }

                @Override
                public void onPopupNext(String popupName, String channelType) {
                    if (popupNoticeListen != null) {
                        popupNoticeListen.onPopupNext(popupName, channelType);
                    }
                }

                @Override
                public void onCancelUpdate(String updateUrl) {
                    pauseDownload(updateUrl);
                }

                @Override
                public void onConfirmUpdate(String updateUrl) {
                    startDownload(updateUrl);
                }
            });
        } catch (Exception e) {
            logError("showNoticeDialog", "异常：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 显示升级弹出框
     *
     * @param mContext      Context
     * @param ignoreVersion 是否需要忽略版本升级
     */
    public void showUpdateDialog(Activity mContext, boolean ignoreVersion) {
        try {
            // While MainActivity is not visible the prompt is handed to it to show later; if this
            // check throws, the prompt is shown here instead.
            if (mContext != null && mContext instanceof MainActivity
                    && !((MainActivity) mContext).isActivityVisible()) {//当前MainActivity不可见，交给MainActivity弹出
                ((MainActivity) mContext).showUpdateDialog();
                logInfo("showUpdateDialog", "showNoticeDialog 检查到升级弹窗要弹: " + mContext.getLocalClassName());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No caller listener here, so popup events go nowhere.
        showNoticeDialog(mContext, ignoreVersion, getUpdateInfo(), null);
    }

    /**
     * 显示升级提示弹出框
     *
     * @param mContext          Context
     * @param ignoreVersion     是否需要忽略版本升级
     * @param noticeListenter   回调PopupListener
     */
    public void showUpdateNoticeWithListener(final Activity mContext, boolean ignoreVersion, final PopupListener noticeListenter) {
        showNoticeDialog(mContext, ignoreVersion, getUpdateInfo(), noticeListenter);
    }

    @Override
    public void onCallUpdateInfo(boolean isSuccess, String errorMsg, boolean ignoreVersion) {
        LogUtil.printInfo(LOG_TAG, "onCallUpdateInfo():" + isSuccess + ";activity:" + activity);
        // A gone activity returns before the loading dialog is hidden or any result is shown.
        if (isActivityFinished()) {
            logError("onCallUpdateInfo", "isActivityFinished!");
            return;
        }
        if (showLoading) {
            // Only BaseTidoActivity has hideProgressDialog; other activities skip this step.
            if (activity instanceof BaseTidoActivity) {
                ((BaseTidoActivity) (activity)).hideProgressDialog();
            }
        }
        if (isSuccess) {
            boolean isUpdate = getPresenter().hasUpdate();
            logInfo("onCallUpdateInfo()", "isUpdate:" + isUpdate + ";isShowTips:" + showTips);
            if (isUpdate) {
                // Every successful check stores the "new_version" flag as true or false.
                AppParamsCache.getInstance().getParamsCacheManager().put("new_version", true);
                showUpdateDialog(activity, ignoreVersion);
            } else {
                AppParamsCache.getInstance().getParamsCacheManager().put("new_version", false);
                if (showTips) {
                    ToastUtils.showShortText("已是最新版本");
                }
            }
        } else {
            logInfo("onCallUpdateInfo()", "isSuccess is false! errorMsg:" +
                    errorMsg + ";isShowTips:" + showTips);
            // The failure message from the presenter is shown only when tips are on.
            if (showTips) {
                ToastUtils.showShortText(errorMsg);
            }
        }
    }

    /**
     * 更新检查
     *
     * @param activity      Context
     * @param canUseCache   是否可以使用缓存
     * @param isShowTips    是否需要给出提示信息
     * @param isShowLoading 是否需要显示加载框
     */
    public void checkUpdate(final Activity activity, boolean canUseCache, boolean isShowTips, boolean isShowLoading, boolean ignoreVersion) {
        // Fields are overwritten on each call, so callbacks use the activity and flags of the
        // latest check.
        this.activity = activity;
        this.showTips = isShowTips;
        showLoading = isShowLoading;

        //显示进度条
        if (isShowLoading) {
            // With loading on, a finished activity stops the check before any request is made;
            // with loading off, onCallUpdateInfo does that check instead.
            if (isActivityFinished()) {
                return;
            }
            // When loading is requested the activity must be a BaseTidoActivity, or this cast
            // throws.
            BaseTidoActivity baseActivity = (BaseTidoActivity) activity;
            baseActivity.showProgressDialog();
        }
        // The presenter reports back through onCallUpdateInfo on this manager.
        getPresenter().requestUpdate(canUseCache, ignoreVersion, this);
    }

    /**
     * 释放相关资源
     */
    public void release() {
        // Dismisses the prompt, detaches the listener, drops queued messages so no pending
        // progress or install runs, then clears the references so getInstance builds a new
        // manager.
        logInfo("clear", "更新退出！" + noticeDialog);
        dismissNoticeDialog("clear");
        if (downloadTask != null) {
            downloadTask.unregister("AppUpdate");
            downloadTask = null;
        }
        handler.removeCallbacksAndMessages(null);
        activity = null;
        presenter = null;
        instance = null;
    }

    /**
     * 删除更新已安装的apk
     */
    public void deleteInstalledApk() {
        // 下载保存的文件夹
        String downFullPath = DownloadClient.getInstance().getFolder() + apkFileName;
        // The folder from getFolder() is joined to apkFileName with no separator added.
        logInfo("deleteInstalledApk", " deleteInstalledApk() filePath:" + downFullPath);
        FileUtils.deleteFile(downFullPath);
    }

    /**
     * Serializable carrier for the download URL, attached to the task as its extra.
     */
    public static class UpdateBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

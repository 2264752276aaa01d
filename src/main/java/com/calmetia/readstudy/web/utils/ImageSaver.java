/*
 * Downloads an image from a URL through AppUtils.downloadPhoto and tells the user the outcome with
 * a toast. The download callbacks post their toasts through runOnUiThread on the given activity. A
 * null activity aborts before any download starts, and on failure the file at the reported path is
 * deleted first.
 */
package com.calmetia.readstudy.web.utils;

import android.app.Activity;

import com.quatevex.common.utils.FileUtils;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.utils.DownloadFile;

/**
 * 下载图片并保存至相册
 */
public class ImageSaver {

    private static String tag = "DSBparamJsonUtils";

    public static void saveImage(final Activity activity, String websiteShareUrl) {
        if (activity == null) {
            return;
        }
        AppUtils.downloadPhoto(websiteShareUrl, new DownloadFile.DownloadListener() {
            @Override
            public void onSuccess(final String path) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortText("图片已保存至相册");
                    }
                });
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onfail(final String path) {
                // Removes whatever was written at the failed path, so no broken image file is left
                // behind.
                FileUtils.deleteFile(path);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortText("图片下载失败");
                    }
                });
            }
        });
    }
}

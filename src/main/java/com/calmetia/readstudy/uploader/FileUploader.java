/*
 * Process-wide singleton that uploads one file per call through a new PutObjectOssAction.
 * configure must be called first, because every later upload passes its params and callback as
 * they stand, null included.
 */
package com.calmetia.readstudy.uploader;

import android.text.TextUtils;

import com.calmetia.readstudy.uploader.oss.PutObjectOssAction;
import com.calmetia.readstudy.upload.bean.FileData;
import com.calmetia.readstudy.upload.bean.OssUploadParams;
import com.calmetia.readstudy.upload.inter.IFilePutCallback;
import com.calmetia.readstudy.upload.inter.IPutObjectAction;

public class FileUploader {

    private OssUploadParams uploadConfig;

    private IFilePutCallback putCallback;

    private static class InstanceHolder {
        private static final FileUploader instance = new FileUploader();
    }

    public static FileUploader getInstance() {
        return InstanceHolder.instance;
    }

    public void configure(OssUploadParams uploadConfig, IFilePutCallback callback) {
        this.uploadConfig = uploadConfig;
        this.putCallback = callback;
    }

    public void upload(FileData file) {
        // A file with no path is dropped silently, and the callback is not told.
        if (file == null || TextUtils.isEmpty(file.getFilePath())) {
            return;
        }
        // A new action per call keeps each upload's config and task apart, so concurrent uploads
        // share only the callback.
        IPutObjectAction<OssUploadParams> putAction = new PutObjectOssAction<>();
        putAction.bindPutCallback(putCallback);
        putAction.doStartPut(uploadConfig, file);
    }

    private FileUploader() {
    }
}

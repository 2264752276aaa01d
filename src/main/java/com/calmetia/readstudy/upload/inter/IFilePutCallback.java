/*
 * Listener for the outcome of one upload. Success and failure each return the source URL and the
 * params used. Progress and cancellation are reported separately; IPutObjectAction.bindPutCallback
 * attaches it.
 */
package com.calmetia.readstudy.upload.inter;

import com.calmetia.readstudy.upload.bean.OssUploadParams;

public interface IFilePutCallback {

	/**
	 * 上传成功
	 */
	void onSuccess(String fromUrl, OssUploadParams uploadParams);

	/**
	 * 上传失败
	 *
	 * @param uploadParams  上传任务的参数
	 */
	void onFailure(int success, String fromUrl, OssUploadParams uploadParams);

	/**
	 * 上传进度回调
	 */
	void onProgress(String singleProgress, double maxProgress);

	/**
	 *  上传取消，回调该方法
	 */
	void onCancel();
}

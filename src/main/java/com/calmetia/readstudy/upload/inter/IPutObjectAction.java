/*
 * Upload action generic over its params type. A callback attached with bindPutCallback receives
 * the results; doStartPut begins a put with params and a FileData, and doCancel stops it.
 */
package com.calmetia.readstudy.upload.inter;

import com.calmetia.readstudy.upload.bean.FileData;
import com.calmetia.readstudy.upload.bean.OssUploadParams;

public interface IPutObjectAction<DATA extends OssUploadParams> {

	void doStartPut(DATA uploadParams, FileData fileData);

	void doCancel();

	void bindPutCallback(IFilePutCallback callback);
}

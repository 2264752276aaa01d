/*
 * Upload parameters whose setters return this, so a full set can be built in one chained
 * expression. The same instance is passed to a put action and handed back through
 * IFilePutCallback.
 */
package com.calmetia.readstudy.upload.bean;

import java.util.ArrayList;

public class OssUploadParams {

	private String bucketName;
	private String endPoint;
	private String ossUrl;
	private ArrayList<FileUploadHeader> headers;

	public OssUploadParams setBucketName(String bucketName) {
		this.bucketName = bucketName;
		return this;
	}

	public OssUploadParams setEndPoint(String endPoint) {
		this.endPoint = endPoint;
		return this;
	}

	public String getBucketName() {
		return bucketName;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public ArrayList<FileUploadHeader> getHeaders() {
		// Creates the list on first access, so callers never get null and can add headers straight
		// to the returned list.
		if (headers == null) {
			headers = new ArrayList<>();
		}
		return headers;
	}

	public String getOssUrl() {
		return ossUrl;
	}

	public OssUploadParams setHeaders(ArrayList<FileUploadHeader> head) {
		// Replaces the held list; passing null brings back lazy creation on the next getHeaders.
		headers = head;
		return this;
	}

	public OssUploadParams setOssUrl(String ossUrl) {
		this.ossUrl = ossUrl;
		return this;
	}
}

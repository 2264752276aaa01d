/*
 * Serializable pair of a file path and an object string, handed to IPutObjectAction.doStartPut
 * together with the upload params.
 */
package com.calmetia.readstudy.upload.bean;

import java.io.Serializable;

public class FileData implements Serializable {

	private String object;
	private String filePath;

	public String getFilePath() {
		return filePath;
	}

	public String getObject() {
		return object;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setObject(String object) {
		this.object = object;
	}

}

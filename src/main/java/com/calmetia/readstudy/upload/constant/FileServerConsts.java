/*
 * Groups the integer constants used by uploads: progress modes, error codes, cancel kinds and file
 * types.
 */
package com.calmetia.readstudy.upload.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FileServerConsts {


	/**
	 * 进度显示方式
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ProgressMode {
		/**
		 * With SOURCE retention the annotation is dropped after compilation; the int members stay
		 * as ordinary constants.
		 */
		int PROGRESS_SINGLE = 1;  // 单个文件的进度
		int PROGRESS_TOTAL = 2;   // 整体的进度
	}

	public interface UploadError {
		/**
		 * ERROR shares 1001 with CANCEL_NORMAL, so a code must be read within its own group.
		 */
		int ERROR = 1001;         // 上传发生错误
		int ERROR_TOKEN = 1005;     // 上传token获取失败
		int ERROR_DNS = 1006;    // 上传token获取失败,dns解析失败
	}

	/**
	 * 上传取消类型
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface UploadCancel {
		int CANCEL_NORMAL = 1001;
		int CANCEL_FORCED = 1002;
	}

	/**
	 * 文件类型
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface FileType {
		/**
		 * Each type is a distinct power of two, so several can be combined with bitwise OR into
		 * one mask.
		 */
		int FILE_TYPE_IMAGE = 1;
		int FILE_TYPE_AUDIO = 2;
		int FILE_TYPE_VIDEO = 4;
		int FILE_TYPE_OTHER = 8;
	}
}

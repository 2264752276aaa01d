/*
 * Appends timestamped log lines to a single file in a folder on external storage. The constructor
 * checks the storage root, creates the folder and the file, empties the file when it is over the
 * size limit, and opens one FileWriter in append mode. write formats each line and flushes it
 * through that writer, and close releases it.
 */
package com.quatevex.common.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class FileLogger {
	private static final String LOG_TAG = "FileLog";
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String LOG_FOLDER_NAME = "TidoLog";
	public static final String LOG_DIR = ROOT_DIR + "/" + LOG_FOLDER_NAME + "/";
	public static final String LOG_FILE = LOG_DIR + LOG_FOLDER_NAME + ".log";
	public static final int MAX_LOG_SIZE_MB = 20;// M

	/**
	 * Indexed directly by android.util.Log priority constants, which run from 2 to 7; slots 0 and
	 * 1 are blank, and a priority outside 0..7 throws ArrayIndexOutOfBoundsException in write.
	 */
	private static String[] LEVEL_NAMES = new String[8];
	private FileWriter writer;

	static {
		LEVEL_NAMES[0] = "";
		LEVEL_NAMES[1] = "";
		LEVEL_NAMES[Log.VERBOSE] = "verbose";
		LEVEL_NAMES[Log.DEBUG] = "debug";
		LEVEL_NAMES[Log.INFO] = "info";
		LEVEL_NAMES[Log.WARN] = "warn";
		LEVEL_NAMES[Log.ERROR] = "error";
		LEVEL_NAMES[Log.ASSERT] = "ASSERT";
	}

	public FileLogger() throws RuntimeException, IOException {
		File rootDir = new File(ROOT_DIR);
		if (!rootDir.exists()) throw new RuntimeException("SD card not exists!");
		FileUtils.createDirectory(LOG_DIR);
		File logFile = new File(LOG_FILE);
		if (!logFile.exists()) {
			boolean isSucc = logFile.createNewFile();
			if (!isSucc) Log.e(LOG_TAG, "Create new file failed.");
		} else {// 删除文件
			// Shifting right by 20 gives whole mebibytes, rounded down: a 21 MiB file is deleted
			// and recreated empty, while a 20.9 MiB file is kept.
			if ((logFile.length() >>> 20) > MAX_LOG_SIZE_MB) {
				try {
					logFile.delete();
					logFile.createNewFile();
				} catch (IOException ignored) {}
			}
		}
		writer = new FileWriter(logFile, true);
	}

	private void ensureFileExists() {
		File logFile = new File(LOG_FILE);
		if (!logFile.exists()) {
			try {
				boolean isSucc = logFile.createNewFile();
				if (!isSucc) Log.e(LOG_TAG, "Create new file failed.");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void close() {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void write(int priority, String tag, String msg) {
		this.ensureFileExists();// SD卡提供写入
		// The kk pattern prints hours 1 to 24, and a new formatter is built on every call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd kk:mm:ss.SSS");
		Date now = new Date();
		StringBuffer buffer = new StringBuffer(sdf.format(now)).append(' ').append(LEVEL_NAMES[priority]).append(' ')
				.append(tag).append(' ').append(msg).append('\n');
		try {
			writer.write(buffer.toString());
			writer.flush();
		} catch (Exception e) {
			Log.e(LOG_TAG, "", e);
		}
	}

}

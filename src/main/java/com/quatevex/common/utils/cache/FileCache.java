/*
 * Stores text files in a per-instance directory under the app's internal cache, at
 * "readstudy/cache/" plus the given subdirectory name. getDefault and forDir each create a new
 * instance, and the constructor creates the directory if it is missing. Reads return null for a
 * missing file or a failed read. Writes use UTF-8 and are synchronized per instance, so two
 * instances for the same directory do not share a lock.
 */
package com.quatevex.common.utils.cache;

import android.os.Environment;
import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.FileUtils;

import java.io.File;
import java.nio.charset.Charset;

public class FileCache {

	private final String ENCODING = "UTF-8";
	private final String PREFIX = "";
	private final String CACHE_ROOT = "readstudy/cache/";
	private String cacheDir; // 缓存文件夹的绝对路径

	/**
	 * A failure here is printed and leaves cacheDir null, which clearCache checks before deleting.
	 */
	private FileCache(String dir) {
		try {
			cacheDir = resolveDir(CACHE_ROOT + dir, true);
			File cacheFile = new File(cacheDir);
			if (!cacheFile.exists()) {
				cacheFile.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean hasFile(String fileName) {
		String filePath = getFilePath(fileName);
		return new File(filePath).exists();
	}

	public static FileCache getDefault() {
		return forDir(CachePath.DEFAULT);
	}

	public static FileCache forDir(String dir) {
		return new FileCache(dir);
	}

	private String getFilePath(String fileName) {
		return cacheDir + File.separator + fileName;
	}

	private static Charset toCharset(final String charset) {
		return charset == null ? Charset.defaultCharset() : Charset.forName(charset);
	}

	private static Charset orDefaultCharset(final Charset charset) {
		return charset == null ? Charset.defaultCharset() : charset;
	}

	/**
	 * Deletes the whole cache root, including every subdirectory created through forDir and not
	 * only this instance's. It runs on ThreadPoolManager, so the deletion may still be running
	 * after this method returns.
	 */
	public void clearCacheAsync() {
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					FileUtils.deleteRecursive(new File(resolveDir(CACHE_ROOT, true)));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Deletes only this instance's directory, synchronously, and does nothing when cacheDir is
	 * null or empty.
	 */
	public void clearCache() {
		if (TextUtils.isEmpty(getCacheDirPath())) {
			return;
		}
		try {
			FileUtils.deleteRecursive(new File(getCacheDirPath()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteFile(final String fileName) {
		try {
			String filePath = getFilePath(fileName);
			File deleteFile = new File(filePath);
			// Only regular files are deleted, so a directory with that name is left in place.
			if (deleteFile.exists() && deleteFile.isFile()) {
				deleteFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the flag is true, the app's internal cache is always used. When it is false, external
	 * storage is chosen if it is mounted or not removable. For example, "readstudy/cache/def" with
	 * true gives <app cache dir>/readstudy/cache/def.
	 */
	public String resolveDir(String dir, boolean useInternalCachedOnly) {
		String dataRoot;
		if (!useInternalCachedOnly && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
			dataRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			dataRoot = Core.getContext().getCacheDir().getPath();
		}
		return dataRoot + File.separator + dir;
	}

	public String getCacheDirPath() {
		return cacheDir;
	}

	public String readFile(String fileName) {
		String result = null;
		try {
			if (hasFile(fileName)) {
				result = FileUtils.readFile(getFilePath(fileName));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * Null or empty content returns early, so an existing file is left unchanged.
	 */
	public synchronized void writeFile(String fileName, String fileContent) {
		try {
			if (TextUtils.isEmpty(fileContent)) {
				return;
			}
			FileUtils.writeFileWithCharset(fileContent, getFilePath(fileName), toCharset(ENCODING));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

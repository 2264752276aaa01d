/*
 * Manages a directory of video thumbnail files. getThumbDir builds the path under
 * MiscUtils.getDirPath once, creates the directory and caches the path in thumbDir.
 * generateThumbPath adds the current time in milliseconds as the file name. deleteVideoThumbs
 * removes the files and the directory, then clears the cache so the next call recreates it.
 */
package cn.quatevex.image.picker.util;

import android.text.TextUtils;

import com.quatevex.common.utils.MiscUtils;

import java.io.File;

public class VideoThumbUtils {
    public static final double KB = 1024;
    public static final double MB = 1048576;
    public static final double GB = 1073741824;

    /**
     * The cached path ends in a separator. A null or empty value means it must be rebuilt.
     */
    private static String thumbDir;

    /**
     * 清除已经存在的视频小图标
     */
    public static void deleteVideoThumbs() {
        try {
            String path = getThumbDir();

            File thumbDir = new File(path);
            if (thumbDir.exists()) {
                File[] thumbFiles = thumbDir.listFiles();
                if (thumbFiles != null && thumbFiles.length > 0) {
                    for (File file : thumbFiles) {
                        file.delete();
                    }
                }
                thumbDir.delete();
                // The cache is cleared only when the directory existed, so the next getThumbDir
                // call recreates the directory.
                VideoThumbUtils.thumbDir = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getThumbDir() {
        if (TextUtils.isEmpty(thumbDir)) {
            thumbDir = MiscUtils.getDirPath(File.separator + "picker_videoThumb") + File.separator;
            File dirFile = new File(thumbDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        }
        return thumbDir;
    }


    //图片名字为系统时间
    public static String generateThumbPath() {
        return getThumbDir() + System.currentTimeMillis();
    }
}

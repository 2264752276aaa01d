package onekeyshare.widget;

import android.content.Context;

import java.io.File;

/**
 * Temporary files of a share, e.g. downloaded share images.
 */
public class ShareFileUtils {

    /**
     * Path of the named directory under the app's external cache, or the internal cache when
     * there is no external storage.
     */
    public static String getTempDir(Context context, String dirName) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, dirName).getAbsolutePath();
    }

    public static boolean ensureDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}

/*
 * Static helpers for an Android app that validate input with regular expressions, clean up
 * strings, read network state, rotate and save bitmaps, delete files, resolve storage paths,
 * measure free space, download files and query the largest EGL pbuffer width. No state is shared
 * between calls beyond the log tag. Several helpers build on one another: downloadPhoto hands its
 * target path to downloadFile, getCameraDir chooses storage using getExternalAvailableMb and
 * getAvailableStorageMb, and getAppDirectory resolves through getDiskCacheDir and
 * hasStoragePermission. saveImageToAlbum and downloadFile do their work on a new thread and report
 * back through a toast or listener callbacks.
 */
package com.calmetia.readstudy.web.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.EditText;

import com.quatevex.common.Core;
import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.utils.DownloadFile;
import com.calmetia.readstudy.utils.StoragePathUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class AppUtils {
    private static final String TAG = "Utility";

    /**
     * 密码检查
     */
    public static boolean isValidPassword(String newPassword) {
        // Only 6 to 16 ASCII letters or digits pass, and matches() checks the whole string, so
        // "abc12" (5 chars) or "abc 123" (space) fail.
        String regex = "^[0-9a-zA-Z]{6,16}$";
        return Pattern.compile(regex).matcher(newPassword).matches();

    }


    /**
     * 验证WIFI网络是否可用
     */
    public static Boolean isWifiConnected(Context ctx) {
        // Any exception from the system service lookup is swallowed and reported as not connected.
        try {
            if (ctx != null) {
                ConnectivityManager connectivity = (ConnectivityManager) ctx
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivity != null) {
                    // Only the currently active network is checked, so a connected but inactive
                    // Wi-Fi still yields false.
                    NetworkInfo info = connectivity.getActiveNetworkInfo();
                    if (info != null)
                        return info.getType() == ConnectivityManager.TYPE_WIFI;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static boolean createDirIfAbsent(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        boolean result = false;
        File dir = new File(dirPath);
        // mkdirs creates missing parent directories too; the result is true if the directory
        // already existed or was just created.
        if (dir.exists() || dir.mkdirs()) {
            result = true;
        }
        return result;
    }

    public static String replaceTokens(String text, Pair<String, String>... replacements) {
        try {
            // Pairs are applied in order to the running result, so a later pair also rewrites text
            // produced by an earlier one: ("a","b") then ("b","c") turns "a" into "c".
            for (Pair<String, String> rep : replacements) {
                text = text.replace(rep.first, rep.second);
            }
        } catch (Exception e) {
            // On failure, such as a null text or pair element, the text as rewritten up to that
            // point is returned.
            e.printStackTrace();
        }
        return text;
    }

    /**
     * 旋转bitmap
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Bitmap result = null;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // The last argument enables filtering so rotated pixels are smoothed rather than
            // nearest-neighbour sampled.
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may hand back the source itself when the matrix changes nothing (for
            // example degree 0), so the input is recycled only when a distinct bitmap was
            // produced; callers must stop using the input afterwards.
            if (result != null && result != bitmap) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If creation failed before a new bitmap existed, the original is returned untouched.
        return result != null ? result : bitmap;
    }


    /**
     * 保留小数位数，四舍五入
     *
     * @param v     数字
     * @param scale 小数位数
     */
    public static double roundDouble(Double v, int scale) {
        if (scale < 0) {
            LogUtil.logBusinessDebug(TAG, "Utility", "round", " 保留小数位数小于0 ");
            // A negative scale returns the value unrounded instead of rounding.
            return v;
        }
        BigDecimal b;
        if (v == null) {
            b = new BigDecimal("0.0");
        } else {
            // Going through Double.toString keeps the short decimal form, so 2.675 at scale 2
            // becomes 2.68; building from the raw double would see 2.67499… and give 2.67.
            b = new BigDecimal(Double.toString(v));
        }
        BigDecimal one = new BigDecimal("1");
        // Dividing by one is used only to apply the scale with half-up rounding: 1.005 at scale 2
        // gives 1.01, and a null input gives 0.0.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 保存图片到相册
     */
    public static void saveImageToAlbum(final Context context, String imagePath) {
        final String inputPath = imagePath;
        // The copy, media insert and scan run off the calling thread; the result is shown as a
        // toast posted back to the UI thread, so context must be an Activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File root = new File(Environment.getExternalStorageDirectory(), "Photo");
                    if (!root.exists()) {
                        root.mkdir();
                    }
                    // Naming the copy after the current millisecond keeps successive saves from
                    // overwriting each other.
                    String fileName = root.getAbsolutePath() + "/"
                            + System.currentTimeMillis() + ".jpg";
                    // Steps run in order: copy into the Photo folder, insert the image into the
                    // system media store, then scan the copy so the gallery lists it.
                    FileUtils.copyFile(inputPath, fileName);
                    // 其次把文件插入到系统图库
                    MediaStore.Images.Media
                            .insertImage(context.getContentResolver(),
                                    inputPath, "ztjy_image_" + new Date().getTime(), null);
                    // 最后通知图库更新
                    MediaScannerConnection.scanFile(context, new String[]{fileName}, null, null);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortText("保存图片到相册成功");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortText("保存图片到相册失败");
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * 存储图片到本地文件
     */

    public static void saveBitmap(Context context, Bitmap bmp, String filePath) {
        try {
            // An empty path is ignored silently, and the bitmap is not recycled in that case.
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            FileOutputStream fOut = new FileOutputStream(filePath);
            try {
                // JPEG quality 92; the bitmap is recycled right after compressing, so the caller
                // must not draw or reuse it later.
                bmp.compress(Bitmap.CompressFormat.JPEG, 92, fOut);
                bmp.recycle();

                fOut.flush();
            } finally {
                // Closing in finally releases the file even if compress or flush throws; the
                // exception is then caught below and only printed.
                fOut.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Move the cursor of editText to its end.
     */
    public static void moveCursorToEnd(EditText editText) {
        Editable etable = editText.getText();
        // Empty text leaves the selection as it is, since there is no later position to move to.
        if (TextUtils.isEmpty(etable)) {
            return;
        }
        if (etable instanceof Spannable) {
            // Setting a collapsed selection at the text length places the caret after the last
            // character.
            Selection.setSelection((Spannable) etable, etable.length());
        }
    }


    /**
     * 处理空格
     *
     * @return String
     */
    public static String removeWhitespace(String str) {
        try {
            String dest = "";
            if (str != null) {
                // \s already covers tab, CR and LF, so every whitespace run is removed; the
                // zero-length matches of \s* remove nothing. Null input yields "".
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(str);
                dest = m.replaceAll("");
            }
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 提取文本中的数字字符
     */
    public static String extractDigits(String str) {
        String newStr = "";
        try {
            // Each character is tested alone, keeping ASCII digits only: "a1b2" gives "12". A null
            // input throws inside the try and returns "".
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(i, i + 1);
                if (temp.matches("[0-9]")) {
                    newStr += temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return newStr;

    }


    /**
     * 复制文本到剪切板
     */
    public static void copyToClipboard(Context ctx, CharSequence content) {
        // Uses the older text-based clipboard service class; the cast and setText assume the
        // service is present.
        ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
        ToastUtils.showShortRes(R.string.copy_ok);
    }

    /**
     * 返回缓存路径
     */
    public static String getCacheDirPath(String dir) {
        if (TextUtils.isEmpty(dir)) {
            // An empty name falls back to a fixed default directory name.
            dir = "ztjy";
        }
        // The external storage root is used when it is mounted or is not removable; only
        // removable, unmounted storage falls back to the app's internal cache. The directory is
        // not created here.
        String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable() ?
                Environment.getExternalStorageDirectory().getAbsolutePath() :
                Core.getContext().getCacheDir().getPath();
        return cachePath + File.separator + dir;
    }

    /**
     * 删除目录下所有文件
     */
    public static void deleteRecursively(String strPath) {
        try {
            File dir = new File(strPath);

            if (!dir.exists()) {
                return;
            }

            // Only files are deleted; directories are walked through but left in place, so the
            // tree shape survives.
            if (dir.isFile()) {
                dir.delete();
            } else {
                File[] files = dir.listFiles();
                // Recursion descends depth-first; any exception, including a null listing, stops
                // the walk silently.
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i].getAbsolutePath());
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 删除路径下文件，不包含路径下的文件夹
     */
    public static void deleteFilesInDir(String strPath) {
        File dir = new File(strPath);
        if (!dir.exists()) {
            return;
        }
        // The filter is used as a visitor: each plain file is deleted inside accept, and returning
        // false keeps the returned array empty, so it is discarded. Subdirectories and their
        // contents are untouched.
        dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
                return false;
            }
        });
    }

    /**
     * 删除路径下文件或空文件夹，包含路径本身
     * @param isDeleteCurrPath 是否删除当前路径
     */
    public static void deleteFileOrEmptyDir(String strPath,boolean isDeleteCurrPath) {
        if (TextUtils.isEmpty(strPath)) {
            return;
        }
        try {
            File dir = new File(strPath);
            // Children are handled first (post-order) with deletion enabled, so nested files go
            // before their parent directory is considered.
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFileOrEmptyDir(files[i].getAbsolutePath(),true);
                }
            }
            // With isDeleteCurrPath false the root itself is kept while its contents are cleared;
            // nested calls always pass true.
            if (isDeleteCurrPath) {
                if (dir.isDirectory()) {
                    // A directory is removed only once it is empty, so a folder holding a file
                    // that failed to delete stays, and so do all its ancestors.
                    if (dir.listFiles().length == 0) {
                        //空文件夹
                        dir.delete();
                    }
                }else {
                    dir.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载文件
     */
    public static void downloadFile(final String downloadUrl, final DownloadFile.DownloadListener listener, final String filePath) {
        // The download runs on a new thread, and every listener callback is invoked on that worker
        // thread, not on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream os = null;
                InputStream is = null;
                try {
                    URL url = new URL(downloadUrl);
                    URLConnection conn = url.openConnection();
                    conn.setReadTimeout(30 * 1000);
                    conn.setConnectTimeout(30 * 1000);
                    // Asking for identity encoding keeps the server from compressing the body, so
                    // the reported content length matches the bytes read and can drive progress.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    is = conn.getInputStream();

                    final int fileSize = conn.getContentLength();

                    // A missing length (-1) or a zero length counts as failure before any file is
                    // created.
                    if (fileSize <= 0) {
                        listener.onfail(filePath);
                        return;
                    }
                    final File file = new File(filePath);
                    os = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int readCount;
                    int readLen = 0;
                    listener.onProgress(0);
                    while ((readCount = is.read(buffer)) != -1) {
                        os.write(buffer, 0, readCount);
                        readLen += readCount;
                        // The long cast keeps readLen * 100 from overflowing int on files over
                        // about 21 MB: 512 of 2048 bytes gives 25.
                        int present = (int) ((long) readLen * 100 / fileSize);
                        listener.onProgress(present);
                    }
                    os.flush();
                    //保存到媒体库，添加到相册
                    MediaScannerConnection.scanFile(Core.getContext(),
                            new String[]{file.getPath()}, null, null);
                    listener.onSuccess(file.getPath());
                } catch (Throwable t) {
                    listener.onfail(filePath);
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 下载图片
     */
    public static void downloadPhoto(final String downloadUrl, final DownloadFile.DownloadListener listener) {
        try {
            // mkdir creates only the Photo folder itself under the external storage root.
            File root = new File(Environment.getExternalStorageDirectory(), "Photo");
            if (!root.exists()) {
                root.mkdir();
            }
            String jpgName = System.currentTimeMillis() + ".jpg";
            // Failures before the thread starts, such as a directory problem, are only printed and
            // the listener is never called.
            downloadFile(downloadUrl, listener, root.getAbsolutePath() + "/" + jpgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String filePath) {
        // Empty or null paths are reported as absent without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File f = new File(filePath);
        return f.exists();
    }

    /**
     * 剔除非数字字符
     */
    public static String stripNonDigits(
            final String str) {
        // Every character outside ASCII 0-9 is removed, so "+86 138-0000" gives "860138"; a null
        // input throws.
        return Pattern.compile("[^0-9]")
                .matcher(str).replaceAll("")
                .trim();
    }


    public static String formatCacheSize(long size) {
        DecimalFormat format = new DecimalFormat("0.0");
        // Sizes from 1 MiB up are shown in M, smaller ones in K with one decimal: 1536 gives "1.5
        // K", 2621440 gives "2.5 M", and 512 bytes gives "0.5 K".
        if (size >= 1024 * 1024) {
            double mbSize = ((double) size) / (1024 * 1024);
            return format.format(mbSize) + " M";
        } else {
            double kbSize = ((double) size) / 1024;
            return format.format(kbSize) + " K";
        }
    }


    /**
     * 格式化手机号码显示（3 4 4）
     */
    public static String formatPhoneNumber(String phone) {
        String strPhone = phone.toString();
        // Non-digits are stripped first, so input spacing or dashes do not affect the grouping.
        String strReturn = strPhone.replaceAll("[^\\d]", "");

        if (strReturn.length() > 3) {
            strReturn = strReturn.substring(0, 3) + " "
                    + strReturn.substring(3, strReturn.length());
        }
        // The check at 8 counts the space already inserted, i.e. three digits, a space and four
        // digits: "13812345678" becomes "138 12345678" and then "138 1234 5678"; "12345" becomes
        // "123 45".
        if (strReturn.length() > 8) {
            strReturn = strReturn.substring(0, 8) + " "
                    + strReturn.substring(8, strReturn.length());
        }
        return strReturn;
    }

    /**
     * 获取系统的可用外存储空间（通常系统会把外存分多个区，一个可用外存区+多个不可用外存区）
     */
    public static int getAvailableStorageMb() {
        int availableSpare = 0;
        try {
            // Only the first listed storage path is measured; an empty list or any exception gives
            // 0.
            List<String> sdList = StoragePathUtils.listStoragePaths();
            if (sdList.size() > 0) {
                String sdPath = sdList.get(0);
                StatFs stat = new StatFs(sdPath);
                long blockSize = stat.getBlockSize();
                long blocks = stat.getAvailableBlocks();
                // The product is computed in long before dividing by 1048576 (1 MiB), so large
                // volumes don't overflow; the result is whole megabytes, truncated.
                availableSpare = (int) (blocks * blockSize / 1048576);
            }
        } catch (Exception e) {
        }
        return availableSpare;
    }

    /**
     * 获取目录路径
     */
    public static String getAppDirPath(String path) {
        String s;
        // The path string is only built, not created; the app folder name comes from a string
        // resource on either branch.
        if (AppUtils.isExternalStorageMounted()) {
            s = Environment.getExternalStorageDirectory() + File.separator + Core.getContext().getString(R.string.app_name_en) + File.separator + path;
        } else {
            s = Core.getContext().getCacheDir() + File.separator
                    + Core.getContext().getString(R.string.app_name_en) + File.separator + path;

        }
        return s;
    }

    /**
     * 获取应用文件夹路径
     */
    public static String getAppDirectory(String subdir) {
        String dir = Core.getContext().getString(R.string.app_name_en) + File.separator + subdir;
        // If the external directory can't be used, getDiskCacheDir returns the bare internal cache
        // directory, without this subdirectory appended.
        File folder = getDiskCacheDir(Core.getContext(), dir);
        return folder.getAbsolutePath();
    }

    public static int sizeOf(List data) {

        // Null is treated as an empty list.
        return data == null ? 0 : data.size();
    }

    /**
     * 返回拍照路径
     */
    public static File getCameraDir() {
        File cameraDir = null;
        try {
            // Primary external storage is preferred when it has at least 100 MB free; otherwise
            // the first listed storage path is tried with the same threshold, and if neither
            // qualifies null is returned.
            if (AppUtils.getExternalAvailableMb() >= 100) {
                cameraDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
                if (!cameraDir.exists()) {
                    // mkdir creates only the last level, so if DCIM is absent the Camera folder
                    // stays missing while the File is still returned.
                    cameraDir.mkdir();
                }
            } else if (AppUtils.getAvailableStorageMb() >= 100) {
                List<String> paths = StoragePathUtils.listStoragePaths();
                cameraDir = new File(paths.get(0), "DCIM/Camera");
                if (!cameraDir.exists()) {
                    cameraDir.mkdir();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cameraDir;
    }

    /**
     * 获取所有EGL配置中最大的Pbuffer宽度，最小返回2048
     */
    public static int getMaxTextureSize() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        // The display must be initialized before configs can be queried; eglTerminate below
        // releases it again.
        egl.eglInitialize(display, version);

        int[] num_config = new int[1];
        // Called first with a null array only to learn the config count, then again to fill an
        // array of that size.
        egl.eglGetConfigs(display, null, 0, num_config);

        int numConfigs = num_config[0];

        EGLConfig[] eglConfigs = new EGLConfig[numConfigs];

        egl.eglGetConfigs(display, eglConfigs, numConfigs, num_config);

        int maxSize = 0;
        int[] iValue = new int[1];
        // Loops over the count the second call actually filled in, taking the largest pbuffer
        // width reported by any config.
        for (int i = 0; i < num_config[0]; i++) {
            egl.eglGetConfigAttrib(display, eglConfigs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, iValue);
            if (maxSize < iValue[0]) {
                maxSize = iValue[0];
            }
        }
        egl.eglTerminate(display);

        // The result is never below 2048, including when no config reports a width.
        return Math.max(maxSize, 2048);
    }

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     *
     * @param context The context to use
     * @param uniqueName A unique directory name to append to the cache dir
     * @return The cache dir
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Use external storage if media is mounted and write permission is granted,
        // otherwise use internal cache dir
        File cachePath = null;
        // External storage is used only when it is mounted and the write permission is granted;
        // any failure to create the directory also falls through to the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                hasStoragePermission(context)) {
            cachePath = new File(Environment.getExternalStorageDirectory(), uniqueName);
        }
        if (cachePath != null) {
            if (cachePath.exists() || cachePath.mkdirs()) {
                return cachePath;
            }
        }
        return context.getCacheDir();
    }

    /**
     * 是否拥有外部存储写权限
     */
    private static boolean hasStoragePermission(Context context) {
        // Checks the permission for the calling process or this app itself.
        return context.checkCallingOrSelfPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 去掉协议头和路径，返回URL中的主机部分
     */
    public static String stripProtocol(final String sourceUrl) {
        String sourceUrl_ = sourceUrl;
        if(!TextUtils.isEmpty(sourceUrl_))
        {
            // Leading and trailing spaces are trimmed before the scheme check; only http and https
            // prefixes are removed.
            sourceUrl_ = sourceUrl_.trim();
            if (sourceUrl_.startsWith("http://")) {
                sourceUrl_ = sourceUrl_.substring(7, sourceUrl_.length());
            } else if (sourceUrl_.startsWith("https://")) {
                sourceUrl_ = sourceUrl_.substring(8, sourceUrl_.length());
            }
            if (sourceUrl_.contains("/")) {
                sourceUrl_ = sourceUrl_.substring(0, sourceUrl_.indexOf("/"));
            }
        }
        return sourceUrl_;
    }

    /**
     * 获取可用的外存
     */
    public static int getExternalAvailableMb() {
        String path;
        int size = 0;
        // Only the primary external storage is measured; when it is not mounted the result is 0.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File f = Environment.getExternalStorageDirectory();
            path = f.getPath();
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long blocks = stat.getAvailableBlocks();
            // Same whole-megabyte calculation as getAvailableStorageMb, done in long before the
            // int cast.
            size = (int) (blocks * blockSize / 1048576);
        }
        return size;
    }

    /**
     * 是否装载了外部存储
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    //验证是否是身份证号
    public static boolean isIdCard(String cardno) {
        // Accepts 15 digits, or 18 where the last character may also be x or X; matches() requires
        // the whole string to fit.
        String regex = "\\d{15}(\\d\\d[0-9xX])?";
        return Pattern.compile(regex).matcher(cardno).matches();
    }

    /**
     * 是否第一次启动了应用
     */
    public static boolean isFirstLaunch() {

        // The stored counter defaults to 0 when absent.
        Long startCount = Core.getParamsCacheManager().getParam("app_start_times",
                Long.class, 0L);
        LogUtil.printInfo(TAG, "startCount = " + startCount);


        // Both 0 (never recorded) and 1 count as the first launch.
        if (startCount <= 1L) {
            return true;
        } else {
            return false;
        }
    }

    //验证手机号码合法 true为验证通过
    public static boolean isMobileNumber(String mobiles) {
        // Requires exactly 11 digits starting with 1; any other character fails the whole match.
        final String Compile = "1[0-9]{10}";//手机号码正则表达式
        return Pattern.compile(Compile).matcher(mobiles).matches();
    }


    /**
     * 判断是否有网络
     *
     * @return Boolean
     */
    public static Boolean isNetworkAvailable(Context ctx) {
        if (ctx != null) {
            ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // Only the active network is checked; with no active network, or a null context or
                // service, the result is false.
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null)
                    return info.isAvailable();
            }
        }

        return false;
    }


}

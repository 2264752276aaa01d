/*
 * Static helpers for the clipboard, app directories on external storage, image URL parameters,
 * phone number and password checks, network and main-thread checks, and string cleanup. Every
 * directory getter passes a subdirectory wrapped in separators to getDirPath, which creates it if
 * needed. getDirPath builds the path from the external storage root, the "app_name_en" value in
 * Core's parameter cache (default "app") and that subdirectory.
 */
package com.quatevex.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类：剪切板、目录、图片链接、校验、网络与线程判断
 */
public class MiscUtils {

    // region 剪切板
    public static void copyToClipboard(Context context, CharSequence text) {
        // The text-only android.text.ClipboardManager replaces the clipboard contents, and the
        // copy_ok toast follows without checking the result.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
        ToastUtils.showToastRes(context, R.string.copy_ok);
    }
    // endregion

    public static String getDirPath(String dirName) {

        // For example, with app_name_en "demo" and dirName "/audio/", the path is <external
        // root>/demo/audio/. The result of mkdirs is ignored, so the path is returned even if
        // creation failed, and getAbsolutePath gives it without the trailing separator.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + Core.getParamsCacheManager().getParam("app_name_en", "app") + dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        LogUtil.logDebug("home", "pic dir:" + dir.getAbsolutePath());
        return dir.getAbsolutePath();
    }

    public static String getAudioDir() {
        return getDirPath(File.separator + "audio" + File.separator);
    }

    /**
     * 获取当前时间戳
     *
     * @return
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getPhotoDir() {
        return getDirPath(File.separator + "photo" + File.separator);
    }

    public static String getImageUrl(String orgUrl, int width, int height) {
        return buildImageUrl(orgUrl, width, height, false);
    }

    /**
     * 生成图片链接
     *
     * @param url      原网络地址
     * @param width    图片显示宽度
     * @param height   图片显示高度
     * @param isIsCrop 是否裁剪
     * @return
     */
    public static String buildImageUrl(String url, int width, int height, boolean isIsCrop) {
        // A null or empty url is returned unchanged. The mode is 2 when cropping and 0 otherwise,
        // and it is joined with "|" when the url already has a "?" and with "?" otherwise. For
        // example, "a.jpg" with width 120, height 80 and crop true becomes
        // "a.jpg?imageView2/2/w/120/h/80/ignore-error/1/q/100".
        if (!TextUtils.isEmpty(url)) {
            // ?imageView2/0/w/120/h/120/interlace/1/q/100
            // ?imageMogr2/auto-orient/thumbnail/340x/blur/3x3/quality/100
            // 专属链接				|imageView2/0/w/750	|imageMogr2/gravity/Center/crop/750x/format/jpg/interlace/1
            String format = "/ignore-error/1/q/100";
            if (isIsCrop) {
                if (url.contains("?")) {
                    url += "|imageView2/2/w/" + width;
                } else {
                    url += "?imageView2/2/w/" + width;
                }
            } else {
                if (url.contains("?")) {
                    url += "|imageView2/0/w/" + width;
                } else {
                    url += "?imageView2/0/w/" + width;
                }
            }
            // A height of zero or less leaves out the /h/ segment, so only the width is sent, for
            // example "a.jpg?imageView2/0/w/120/ignore-error/1/q/100".
            if (height > 0) {
                url += "/h/" + height + format;
            } else {
                url += format;
            }
        }
        return url;
    }
    // region 图片目录
    public static String getPhotoTmpDir() {
        return getDirPath(File.separator + "photoTmp" + File.separator);
    }
    // endregion

    // region 视频目录
    public static String getVideoDir() {
        return getDirPath(File.separator + "video" + File.separator);
    }
    // endregion

    /**
     * 验证手机号码
     * @param mobiles
     * @return
     */
    public static boolean isMobileNumber(String mobiles) {
        // matches() requires the whole string to be exactly 11 digits starting with 1, so
        // "13800000000" passes and "+8613800000000" fails. A null argument makes Pattern.matcher
        // throw NullPointerException.
        Pattern p = Pattern.compile("1[0-9]{10}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Returns false when the context, the connectivity service or the active network info is null,
     * and otherwise NetworkInfo.isAvailable().
     */
    public static Boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            }

        }

        return false;
    }

    /**
     * 当前是否不在主线程
     *
     * @return
     */
    public static boolean isNotMainThread() {
        return !isMainThread();
    }

    public static boolean isMainThread() {
        // A background thread without a Looper gets null from myLooper, which never equals the
        // main Looper, so the result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 验证输入密码条件(6-16位数字或字母)
     *
     * @param pwd
     * @return 验证成功返回true，验证失败返回false
     */
    public static boolean isValidPassword(String pwd) {
        // Only ASCII letters and digits, 6 to 16 of them, pass: "abc123" is true, while "abc12"
        // (five characters) and "abc_123" (underscore) are false.
        Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,16}$");
        Matcher m = p.matcher(pwd);
        return m.matches();
    }

    /**
     * 删除字符串中的空格回车换行
     * @param str
     * @return
     */
    public static String removeBlank(String str){
        try {
            // The "\\s*" branch matches any run of whitespace, so replaceAll removes all of it,
            // for example "a b\nc" becomes "abc". Any exception, such as a null input, gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            return m.replaceAll("");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Tests one character at a time against [0-9] and keeps the ASCII digits in order, so "a1b22"
     * gives "122". A null input throws inside the try, and the method returns the empty result.
     */
    public static String extractDigits(String str){
        String resultStr = "";
        try {
            for(int i = 0;i<str.length();i++){
                String aChar = str.substring(i, i + 1);
                Pattern pattern  = Pattern.compile("[0-9]");
                Matcher isNum = pattern.matcher(aChar);
                if( isNum.matches() ) {
                    resultStr += aChar;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }
}

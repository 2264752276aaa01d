/*
 * Turns share requests for WeChat friends, WeChat moments, QQ and Qzone into ShareData, shows a
 * cancelable progress dialog, and hands the data to ShareBuilder with a listener that shows toasts
 * and forwards the result. Each public share method sets shareType, builds the data through a
 * helper that also replaces popWindow with a fresh dialog, sets the platform and calls
 * prepareAndShare. That method either shares at once or, when there is no share or page URL but
 * there is an image URL, first downloads the image and a thumbnail on a worker thread. The dialog
 * doubles as the cancel signal: once it is dismissed, isCancelled stops downloads. The shareType,
 * imageUrl and mode fields persist across calls, and context must be an Activity because doShare
 * casts it.
 */
package onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.MiscUtils;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.sharesdk.R;
import com.quatevex.sharesdk.ShareBuilder;
import com.quatevex.sharesdk.ShareData;
import com.quatevex.sharesdk.ShareError;
import com.quatevex.sharesdk.SharePlatform;
import onekeyshare.widget.ProgressDialogHelper;
import onekeyshare.widget.ShareFileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

public class ShareTools {
    private static final String TAG = "ShareTools";
    /**
     * Title and content longer than this are cut to their first 200 characters, so a 250-character
     * title keeps characters 0 to 199.
     */
    private static final int MAX_TEXT_LENGTH = 200;
    //文件临时存储的文件夹
    public static final String TEMP_DIR_NAME = "sharePhotoTemp";
    private Context context;
    /**
     * Stored as given and kept protected so subclasses can read it.
     */
    protected int flags;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built this object;
     * building on a thread with no Looper throws. dismissPopup posts through it so that dialogs
     * closed from download threads are closed on that thread.
     */
    private Handler handler;
    /**
     * Set by buildShareInfo and buildCustomInfo to the page URL or an image link, then passed to
     * ToastShareListener as its appKey. The newInfo helpers leave it unchanged, so it can carry a
     * value over from an earlier share.
     */
    private String imageUrl;
    /**
     * Used whenever the caller passes null or empty content.
     */
    private String defaultContent = "和我一起分享宝宝快乐成长的每一天吧！";
    /**
     * When true, every non-empty page URL passes through transformUrl before it is stored.
     */
    private boolean needsUrlTransform;
    /**
     * Replaced by every info builder. isCancelled reads it, so a null or dismissed dialog stops
     * any download in progress.
     */
    private ProgressDialogHelper popWindow;
    /**
     * The share methods set it to 1 for WeChat friends, 2 for moments, 3 for QQ and 4 for Qzone;
     * doShare then passes it to the listener.
     */
    private int shareType;

    /**
     * Starts at 0, which is not DEFAULT_MODE, so images are handled until setMode(1) is called or
     * buildShareInfo forces DEFAULT_MODE. Once forced, it stays that way until setMode changes it.
     */
    private int mode;
    /**
     * Public, static and not final, so assigning it anywhere changes the mode check for every
     * instance.
     */
    public static int DEFAULT_MODE = 1;

    public ShareTools(Context context, int flags, boolean needsUrlTransform) {
        this.context = context;
        this.flags = flags;
        this.handler = new Handler();
        this.needsUrlTransform = needsUrlTransform;
    }

    /**
     * Hook that doShare runs only when the data has a non-empty page URL, just before ShareBuilder
     * is created.
     */
    protected void onPrepareShare(ShareData shareData){}

    /**
     * Returns the URL unchanged by default; it is called only when needsUrlTransform is true and
     * the URL is non-empty.
     */
    protected String transformUrl(String originalUrl) {
        return originalUrl;
    }

    protected String getDefaultTitle() {
        return "示例应用 ";
    }

    /**
     * Takes one of two paths. With neither a share URL nor a page URL but with a first image URL,
     * it starts downloadImageThenShare and returns, and the share happens later on the worker
     * thread. Otherwise it may fill in the app's share_icon for a link with no image, then calls
     * doShare on the current thread.
     */
    private void prepareAndShare(final ShareData shareData, final ShareStateListener shareStateListener) {
        if (TextUtils.isEmpty(shareData.getShareUrl()) && TextUtils.isEmpty(shareData.getPageUrl())) {
            if (!TextUtils.isEmpty(shareData.getFirstImageUrl())) {
                LogUtil.logDebug("share", "download startGuideBar");
                downloadImageThenShare(shareData, shareStateListener);
                return;
            }
        }
        //如果是分享链接，又没有传图片，则分享本应用的logo
        if (!StringUtils.isEmpty(shareData.getPageUrl()) && StringUtils.isEmpty(shareData.getFirstImageUrl()) && shareData.getImageResId() <= 0) {
            shareData.setImageResId(R.drawable.share_icon);
        }
        doShare(shareData, shareStateListener);
    }

    /**
     * Builds and fires the share with ShareBuilder, then closes the progress dialog. It runs on
     * whichever thread calls it, which is the worker thread when an image was downloaded first.
     */
    private void doShare(final ShareData shareData, final ShareStateListener shareStateListener) {
        if (! StringUtils.isEmpty(shareData.getPageUrl())) {
            onPrepareShare(shareData);
        }
        // Each callback first calls the ToastShareListener version so the toast still shows, then
        // forwards to the caller's listener, which may be null.
        ShareBuilder.create((Activity) context).withShareData(shareData).withListener(new ToastShareListener(context,imageUrl,shareType){
            @Override
            public void onCancel(SharePlatform platform, ShareData shareData) {
                super.onCancel(platform, shareData);
                if (shareStateListener != null) {
                    shareStateListener.onCancel();
                }
            }

            @Override
            public void onComplete(SharePlatform platform, ShareData shareData) {
                super.onComplete(platform, shareData);
                if (shareStateListener != null) {
                    shareStateListener.onShareSucc(shareData);
                }
            }

            @Override
            public void onError(SharePlatform platform, ShareData shareData, ShareError error) {
                super.onError(platform, shareData, error);
                if (shareStateListener != null) {
                    shareStateListener.onShareError(shareData);
                }
            }
        }).share();
        // Runs as soon as share() returns, without waiting for any of the callbacks above.
        dismissPopup();
    }

    /**
     * 包装分享信息
     */
    private ShareData newInfoWithResId(int resId) {
        // Each newInfo helper shows a new cancelable dialog before the data exists, because the
        // download path later polls that dialog to learn whether the user cancelled.
        popWindow = new ProgressDialogHelper();
        popWindow.showDialogCancelable(context,true);
        ShareData info = new ShareData();

        info.setImageResId(resId);
        return info;
    }

    /**
     * 包装分享信息
     */
    private ShareData newInfoWithBitmap(Bitmap bitmap) {
        popWindow = new ProgressDialogHelper();
        popWindow.showDialogCancelable(context,true);
        ShareData info = new ShareData();

        info.setImageBitmap(bitmap);
        return info;
    }

    /**
     * 包装分享信息
     */
    private ShareData newInfoWithImageUrl(String url) {
        popWindow = new ProgressDialogHelper();
        popWindow.showDialogCancelable(context,true);
        ShareData info = new ShareData();

        info.setImageLocalUrl(url);
        return info;
    }

    /**
     * 包装分享信息
     */
    private ShareData buildShareInfo(String url, String imageResUrl, int imageResId, String title, String content) {
        // Normalises the title and content, picks an image according to mode, then records the
        // page URL. For example, a null title becomes getDefaultTitle(), and 300 characters of
        // content become the first 200.
        popWindow = new ProgressDialogHelper();
        popWindow.showDialogCancelable(context,true);
        ShareData info = new ShareData();
        // 标题为空时使用默认标题，过长时截断
        if (TextUtils.isEmpty(title)) {
            title = getDefaultTitle();
        } else if (title.length() > MAX_TEXT_LENGTH) {
            title = title.substring(0, MAX_TEXT_LENGTH);
        }
        // Newlines are removed after truncation, so "a\nb" becomes "ab" and the stored title can
        // end up shorter than 200 characters. The null check covers a getDefaultTitle override
        // that returns null.
        info.setTitle(title != null ? title.replaceAll("\\n", "") : "");
        if (TextUtils.isEmpty(content)) {
            content = defaultContent;
        } else if (content.length() > MAX_TEXT_LENGTH) {
            content = content.substring(0, MAX_TEXT_LENGTH);
        }
        info.setText(content);


        //没有链接也没有图片时使用默认模式
        if (imageResId == 0 && StringUtils.isEmpty(url) && StringUtils.isEmpty(imageResUrl)) {
            mode = DEFAULT_MODE;
        }

        if (mode != DEFAULT_MODE) {
            //处理图片：优先使用资源id，其次使用图片链接，否则使用应用图标
            if (imageResId > 0) {
                info.setImageResId(imageResId);
            } else if (!TextUtils.isEmpty(imageResUrl) && !Core.getInstance().getParamsCacheManager().get("appIcon_in_qiniu", "").equals(imageResUrl)) {
                imageResUrl = appendImageSizeSuffix(imageResUrl, TextUtils.isEmpty(url));
                info.addImageUrl(imageResUrl);
            } else if (Core.getInstance().getParamsCacheManager().get("appIcon_in_qiniu", "").equals(imageResUrl) || imageResId <= 0) {
                info.setImageResId(context.getApplicationInfo().icon);
            } else {
                info.setImageResId(imageResId);
            }
        }

        //处理跳转url，页面URL有效时记录页面URL，否则记录图片链接
        if (!TextUtils.isEmpty(url) && needsUrlTransform) {
            url = transformUrl(url);
        }
        info.setPageUrl(url);
        imageUrl = !TextUtils.isEmpty(url) ? url : imageResUrl;

        return info;
    }

    /**
     * Optional caller callbacks; the listener in doShare forwards cancel, completion and error to
     * them after showing its own toast.
     */
    public interface ShareStateListener {
        void onCancel(); // 取消分享

        void onShareSucc(ShareData info); // 分享成功

        void onShareError(ShareData info); //分享失败
    }


    public void shareLink(String shareUrl, String imgUrl, String title, String content) {
        shareLinkWithListener(shareUrl, imgUrl, title, content, null);
    }

    public void shareLinkWithListener(String shareUrl, String imgUrl, String title, String content, ShareStateListener shareStateListener) {
        // Targets WeChat friends with resource id 0. webpageOnly is false, so the empty mini
        // program path, the -1 type and the empty id are ignored.
        shareWithOptions(shareUrl, imgUrl, 0, title, content, false, "", -1, "", shareStateListener);
    }

    /**
     * Image-only share to WeChat friends: the string is stored as a local image URL, and no title
     * or link is set in this method.
     */
    public void shareToWechatFriends(String imageUrl, ShareStateListener shareStateListener) { //图片url
        shareType = 1;
        ShareData info = newInfoWithImageUrl(imageUrl);
        info.setPlatform(SharePlatform.WECHAT_FRIENDS);
        prepareAndShare(info, shareStateListener);
    }

    public void shareBitmapToWechatMoments(Bitmap bitmap, ShareStateListener shareStateListener) { //图片本地
        shareType = 2;
        ShareData info = newInfoWithBitmap(bitmap);
        info.setPlatform(SharePlatform.WECHAT_MOMENTS);
        prepareAndShare(info, shareStateListener);
    }


    public void shareToWechatMoments(String shareUrl, String imageUrl, int imageResId, String title, String content, ShareStateListener shareStateListener) { //shareUrl imageUrl imageResId title content
        shareType = 2;
        ShareData info = buildShareInfo(shareUrl, imageUrl, imageResId, title, content);
        info.setPlatform(SharePlatform.WECHAT_MOMENTS);
        prepareAndShare(info, shareStateListener);
    }

    /**
     * Removes newlines, then shares with resource id 0, null content (replaced by the default
     * text) and no listener.
     */
    public void shareTextToWechatMoments(String shareUrl, String imageUrl, String title) {
        String laboredTitle = title != null ? title.replaceAll("\\n", "") : "";
        shareToWechatMoments(shareUrl, imageUrl, 0, laboredTitle, null, null);
    }

    public void shareUrlToWechatMoments(String imageUrl, ShareStateListener shareStateListener) { //图片url
        shareType = 2;
        ShareData info = newInfoWithImageUrl(imageUrl);
        info.setPlatform(SharePlatform.WECHAT_MOMENTS);
        prepareAndShare(info, shareStateListener);
    }

    /**
     * Newlines are stripped here and again in buildCustomInfo. isImgUrl decides whether imgUrl
     * becomes a jump URL alongside shareUrl or becomes the share URL itself.
     */
    public void shareCustomToWechatFriends(boolean isImgUrl, String imgUrl, String shareUrl, String imageUrl, String title, String content, ShareStateListener shareStateListener) {
        shareType = 1;
        title = title != null ? title.replaceAll("\\n", "") : "";
        ShareData info = buildCustomInfo(isImgUrl, imgUrl, shareUrl, imageUrl, title, content);
        info.setPlatform(SharePlatform.WECHAT_FRIENDS);
        prepareAndShare(info, shareStateListener);
    }

    public void shareCustomToWechatMoments(boolean isImgUrl, String imgUrl, String shareUrl, String imageUrl, String title, String content, ShareStateListener shareStateListener) {
        shareType = 2;
        title = title != null ? title.replaceAll("\\n", "") : "";
        ShareData info = buildCustomInfo(isImgUrl, imgUrl, shareUrl, imageUrl, title, content);
        info.setPlatform(SharePlatform.WECHAT_MOMENTS);
        prepareAndShare(info, shareStateListener);
    }

    /**
     * Returns this for chaining; the mode applies to every later share from this instance.
     */
    public ShareTools setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Qzone share with shareType 4; it builds and prepares the data the same way shareToQq does.
     */
    public void shareToQzone(String url, String imageResUrl, int imageResId, String title, String content, ShareStateListener shareStateListener) {
        shareType = 4;
        ShareData info = buildShareInfo(url, imageResUrl, imageResId, title, content);
        info.setPlatform(SharePlatform.QZONE);
        prepareAndShare(info, shareStateListener);
    }

    public void shareToQq(String url, String imageResUrl, int imageResId, String title, String content, ShareStateListener shareStateListener) {
        shareType = 3;
        ShareData info = buildShareInfo(url, imageResUrl, imageResId, title, content);
        info.setPlatform(SharePlatform.QQ);
        prepareAndShare(info, shareStateListener);
    }

    /**
     * A null title means getDefaultTitle() is used; the resource id is 0 and there is no listener.
     */
    public void shareToQqSimple(String url, String imageResUrl, String content) {
        shareToQq(url, imageResUrl, 0, null, content, null);
    }
    public void shareResIdToWechatFriends(int resId, ShareStateListener stateListener){ // resId
        shareType = 1;
        ShareData info = newInfoWithResId(resId);
        info.setPlatform(SharePlatform.WECHAT_FRIENDS);
        prepareAndShare(info, stateListener);
    }

    public void shareBitmapToWechatFriends(Bitmap bitmap, ShareStateListener shareStateListener) { //图片本地
        shareType = 1;
        ShareData info = newInfoWithBitmap(bitmap);
        info.setPlatform(SharePlatform.WECHAT_FRIENDS);
        prepareAndShare(info, shareStateListener);
    }

    /**
     * Always targets WeChat friends with shareType 1; the mini program path, type and id are
     * copied only when webpageOnly is true.
     */
    public void shareWithOptions(String url, String imageResUrl, int imageResId, String title, String content, boolean webpageOnly,
                                 String mini_path, int mini_type, String mini_id, ShareStateListener shareStateListener) {
        shareType = 1;
        ShareData info = buildShareInfo(url, imageResUrl, imageResId, title, content);
        info.setPlatform(SharePlatform.WECHAT_FRIENDS);
        if (webpageOnly) {
            info.setWebOnly(webpageOnly);
            info.setMiniPath(mini_path);
            info.setMiniType(mini_type);
            info.setMiniId(mini_id);
        }
        prepareAndShare(info, shareStateListener);
    }

    /**
     * Dismisses on the handler's thread because worker threads also call this; any exception while
     * checking or posting is printed and swallowed.
     */
    private void dismissPopup() {
        try{
            LogUtil.logDebug("share", "dismissPop");
            if (popWindow != null && popWindow.isDialogShowing()) {
                handler.post(new Runnable() {
                    public void run() {
                        popWindow.dismissDialog();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads imageUrl to a temp file and returns its path. It returns null when the length is
     * unknown, when the dialog is dismissed, or when any exception occurs. Timeouts are 60 * 500 =
     * 30000 ms, and the identity encoding asks the server for an uncompressed body so the reported
     * length matches the bytes read.
     */
    private String downloadShareImage(String imageUrl) {
        InputStream inputStream = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(imageUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setReadTimeout(60 * 500);
            urlConnection.setConnectTimeout(60 * 500);
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            int fileSize = urlConnection.getContentLength();

            LogUtil.logDebug("share", "fileSize:" + fileSize);
            // A Content-Length of -1 (unknown) or 0 counts as invalid, so responses that declare
            // no length are rejected.
            if (fileSize <= 0 || isCancelled()) return null; // 无效图片
            // While the image exceeds 9 * 1024 * 1024 = 9437184 bytes, it requests ever smaller
            // widths through MiscUtils.getImageUrl with height 0. For example, a 12 MB original
            // whose 5000-wide version is 6 MB stops after one retry. If all eight widths stay too
            // big, the last response is saved anyway.
            int[] sizes = new int[]{5000, 4000, 3000, 1920, 1080, 640, 200, 100};
            int index = 0;
            int maxSize = 9 * 1024 * 1024;

            // 文件过大时依次请求更小尺寸的图片
            while (fileSize > maxSize && index < sizes.length) {
                int width = sizes[index];
                String resizedUrl = MiscUtils.getImageUrl(imageUrl, width, 0);
                url = new URL(resizedUrl);
                urlConnection = url.openConnection();
                urlConnection.setReadTimeout(60 * 500);
                urlConnection.setConnectTimeout(60 * 500);
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                urlConnection.connect();
                // The previous stream is closed before it is replaced, so each retry releases the
                // earlier connection's stream.
                closeQuietly(inputStream);
                inputStream = urlConnection.getInputStream();
                fileSize = urlConnection.getContentLength();
                LogUtil.logDebug("share", fileSize + " downloadShareImage:" + resizedUrl);
                index++;
                if (fileSize <= 0 || isCancelled()) return null; // 无效图片
            }

            String toDir = ShareFileUtils.getTempDir(context, TEMP_DIR_NAME);
            LogUtil.printDebug(TAG, "downloadShareImage: toDir = " + toDir);

            ShareFileUtils.ensureDir(toDir);
            String toPath = toDir + File.separator + UUID.randomUUID().toString(); // 随机文件名
            LogUtil.printDebug(TAG, "downloadShareImage: toPath = " + toPath);
            File toFile = new File(toPath);

            output = new FileOutputStream(toFile);
            // 从输入流读取数据写入文件
            byte data[] = new byte[1024];
            int count = 0;
            int numread;
            // Reads in 1024-byte chunks and checks for cancellation after each write; a cancel
            // leaves a partial file, which is deleted below.
            do {
                numread = inputStream.read(data);
                LogUtil.logDebug("share", "numread:" + numread);
                if (numread == -1) break;
                count += numread;
                output.write(data, 0, numread);
            } while (!isCancelled()); // 取消
            output.close();
            inputStream.close();
            LogUtil.logDebug("share", "total cnt :" + count);
            if (isCancelled()) {
                toFile.delete();
                return null;
            }
            return toPath;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(output);
            closeQuietly(inputStream);
        }
        return null;
    }

    /**
     * Returns the thumbnail bytes using the same retry pattern, capped at 32 * 1024 = 32768 bytes
     * with widths from 600 down to 30. Unlike the full download, it dismisses the dialog when the
     * length is invalid or the share is cancelled. An empty URL returns null at once.
     */
    private byte[] downloadThumb(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) return null;
        InputStream inputStream = null;
        try {
            LogUtil.logDebug("share", "download thumb startGuideBar");
            URL url = new URL(imageUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setReadTimeout(60 * 500);
            urlConnection.setConnectTimeout(60 * 500);
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            int fileSize = urlConnection.getContentLength();
            LogUtil.logDebug("share", " thumb fileSize:" + fileSize);
            if (fileSize <= 0 || isCancelled()) {
                dismissPopup();
                return null; // 无效图片
            }
            int[] width = new int[]{600, 500, 400, 300, 200, 100, 75, 50, 30};
            int index = 0;
            int thumbSize = 32 * 1024;
            // 缩略图过大时依次请求更小尺寸的图片
            while (fileSize > thumbSize && index < width.length) {
                int w = width[index];
                String resizedUrl = MiscUtils.getImageUrl(imageUrl, w, 0);
                url = new URL(resizedUrl);
                urlConnection = url.openConnection();
                urlConnection.setReadTimeout(60 * 500);
                urlConnection.setConnectTimeout(60 * 500);
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                urlConnection.connect();
                closeQuietly(inputStream);
                inputStream = urlConnection.getInputStream();
                fileSize = urlConnection.getContentLength();
                LogUtil.logDebug("share", fileSize + " thumb url：" + resizedUrl);
                index++;
                if (fileSize <= 0 || isCancelled()) {
                    dismissPopup();
                    return null; // 无效图片
                }
            }

            byte[] buf = new byte[1024];
            // The array is sized from the declared length, so the copy relies on the body not
            // exceeding it; an overrun throws inside arraycopy, and the catch turns it into null.
            byte[] thumb = new byte[fileSize];
            int count = 0;
            int numread;
            do {
                numread = inputStream.read(buf);
                LogUtil.logDebug("share", "thumb numread：" + numread);
                if (numread == -1) break;
                System.arraycopy(buf, 0, thumb, count, numread);
                count += numread;
            } while (!isCancelled()); // 取消
            inputStream.close();
            LogUtil.logDebug("share", "thumb cnt：" + count);
            // A cancel or an empty body gives null, in which case the caller stores null image
            // bytes.
            if (isCancelled() || count <= 0)
                return null;
            return thumb;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return null;
    }

    /**
     * Ignores null and prints any IOException from close, so cleanup in finally blocks does not
     * throw.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String appendImageSizeSuffix(String url, boolean keepOriginalSize) {
        if (!keepOriginalSize && url != null) {
            int imageSize = 200;
            url = new StringBuffer(url).append(url.contains("?") ? "|" : "?").append("imageView2/1/w/").append(imageSize)
                    .append("/h/").append(imageSize).toString();
        }
        return url;
    }

    /**
     * True when no dialog exists or it is no longer showing, so a user who cancels the dialog
     * stops the download loops.
     */
    private boolean isCancelled() {
        return popWindow == null || !popWindow.isDialogShowing();
    }

    /**
     * On a new thread, downloads the full image and then the thumbnail, stores both in shareData
     * and calls doShare from that thread. If the full image yields no existing file, or something
     * throws, only the dialog is dismissed and no listener method is called.
     */
    private void downloadImageThenShare(final ShareData shareData, final ShareStateListener shareStateListener) {
        LogUtil.logDebug("share", "downloadShareImage:" + shareData.getFirstImageUrl());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String localPath = downloadShareImage(shareData.getFirstImageUrl()); // 下载图片
                    if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                        byte bytes[] = downloadThumb(shareData.getFirstImageUrl());  // 下载缩略图
                        shareData.setImageBytes(bytes);
                        shareData.setImageLocalUrl(localPath);
                        doShare(shareData, shareStateListener);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissPopup();
            }
        }).start();
    }

    /**
     * Fetches only the thumbnail on a new thread and shares even when the bytes are null;
     * dismissPopup runs afterwards whether the share succeeded or threw.
     */
    private void downloadThumbThenShare(final ShareData shareData, final ShareStateListener shareStateListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte bytes[] = downloadThumb(shareData.getFirstImageUrl());
                    shareData.setImageBytes(bytes);
                    doShare(shareData, shareStateListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissPopup();
            }
        }).start();
    }


    /**
     * Applies the same title and content rules as buildShareInfo, but ignores mode and always adds
     * the 200 by 200 suffix to a real image link. An empty imageUrl, or one equal to the cached
     * appIcon_in_qiniu value, gives the app's launcher icon instead.
     */
    private ShareData buildCustomInfo(boolean isImgUrl, @NonNull String imgUrl, String shareUrl, String imageUrl, String title, String content) {
        popWindow = new ProgressDialogHelper();
        popWindow.showDialogCancelable(context,true);
        ShareData info = new ShareData();
        // 标题为空时使用默认标题，过长时截断
        if (TextUtils.isEmpty(title)) {
            title = getDefaultTitle();
        } else if (title.length() > MAX_TEXT_LENGTH) {
            title = title.substring(0, MAX_TEXT_LENGTH);
        }
        info.setTitle(title != null ? title.replaceAll("\\n", "") : "");
        if (TextUtils.isEmpty(content)) {
            content = defaultContent;
        } else if (content.length() > MAX_TEXT_LENGTH) {
            content = content.substring(0, MAX_TEXT_LENGTH);
        }
        info.setText(content);
        //如果imageUrl是appiconQn,用本地icon

        if (TextUtils.isEmpty(imageUrl)
                || Core.getParamsCacheManager().get("appIcon_in_qiniu", "").equals(imageUrl)) {
            info.setImageResId(context.getApplicationInfo().icon);
        } else {
            imageUrl = appendImageSizeSuffix(imageUrl, false);
            info.addImageUrl(imageUrl);
        }


        // When isImgUrl is true, imgUrl becomes the jump URL and shareUrl the page URL. Otherwise
        // a non-empty imgUrl becomes the share URL, which also keeps prepareAndShare from
        // downloading. With isImgUrl false and imgUrl empty, no URL is set and this.imageUrl keeps
        // its old value.
        if (isImgUrl) {
            info.setJumpUrl(imgUrl);
            info.setPageUrl(shareUrl);
            this.imageUrl = shareUrl;
        }
        else if (!TextUtils.isEmpty(imgUrl)){
            info.setShareUrl(imgUrl);
            this.imageUrl = imgUrl;
        }
        return info;
    }
}

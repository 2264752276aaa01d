/*
 * Shares content to WeChat chats or Moments through the WeChat open SDK. share() runs on a
 * background thread. It creates and registers the IWXAPI once, using an app id from the share data
 * or the manifest meta-data. It then checks that the app is installed and, for Moments, that its
 * supported API level is high enough, hands itself to the transfer activities and sends a request.
 * sendRequest picks one message kind from which share-data fields are set, and the builders make
 * thumbnails through getShareBitmap and scaleBitmap. Results come back through handleIntent into
 * onResp, which maps the error code to a listener callback. setShareData must be called before
 * share().
 */
package com.quatevex.sharesdk.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.sharesdk.BitmapUtils;
import com.quatevex.sharesdk.OnShareListener;
import com.quatevex.sharesdk.ShareApi;
import com.quatevex.sharesdk.ShareData;
import com.quatevex.sharesdk.ShareError;
import com.quatevex.sharesdk.SharePlatform;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 微信好友及朋友圈分享
 */
public class WXShareApi implements ShareApi,IWXAPIEventHandler {
    private static final String TAG= "WXShareApi";

    private Context context;
    /**
     * The share being served; every builder and every notify callback reads it, so it must stay
     * set until the response has been handled.
     */
    private ShareData d;
    /**
     * Null until setOnShareListener is called; while null, onResp reports nothing and notifyError
     * skips its dispatch.
     */
    private OnShareListener.ListenerDispatcher listener;
    /**
     * Created on the first share() and reused afterwards, so a later ShareData carrying another
     * app id keeps the first registration.
     */
    private IWXAPI wxApi;
    /**
     * Set through attachShareActivity; onResp finishes it and drops the reference after each
     * response.
     */
    private Activity activity;

    public WXShareApi(Context c) {
        context = c;
    }

    @Override
    public void attachShareActivity(Activity activity) {
        this.activity= activity;
    }
    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only the five listed error codes reach the listener; any other code is ignored, but the
        // activity below is still finished.
        if (listener != null) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    notifyError(new ShareError(ShareError.ErrorCode.AUTH_DENIED, resp.errStr));
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    notifyError(new ShareError(ShareError.ErrorCode.COMMON_ERROR, resp.errStr));
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    notifySuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    notifyCancel();
                    break;
            }
        }
        // Any exception here, including when no activity was attached, is caught and printed so it
        // never leaves the SDK callback.
        try{
            activity.finish();
            activity= null;
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Needs wxApi, which exists only after share() has run; the SDK calls back into this object's
     * onResp, while a null intent is reported as a common error instead.
     */
    public void handleIntent(Intent intent){
        if(intent == null){
            notifyError(new ShareError(ShareError.ErrorCode.COMMON_ERROR));
        }
        else {
            wxApi.handleIntent(intent, this);
        }
    }
    /**
     * Same as handleIntent, but the caller's handler receives the callbacks, so onResp runs only
     * if that handler forwards them.
     */
    public void handleIntentWithHandler(Intent intent,IWXAPIEventHandler handler){
        if(intent == null){
            notifyError(new ShareError(ShareError.ErrorCode.COMMON_ERROR));
        }
        else {
            wxApi.handleIntent(intent, handler);
        }
    }
    @Override
    public void setOnShareListener(OnShareListener l) {
        // Each call replaces the previous dispatcher.
        listener = new OnShareListener.ListenerDispatcher(l);
    }

    @Override
    public void setShareData(ShareData d) {
        this.d= d;
    }

    @Override
    public void share() {
        // Runs on a new thread because the message builders may open network streams; any
        // exception is turned into a common error for the listener.
        Runnable r= new Runnable() {
            @Override
            public void run() {
                try{
                    if(wxApi == null){
                        // An explicit app id in the share data wins; otherwise the wx_appkey
                        // meta-data entry of this application is read.
                        String appKey = d.getAppId();
                        if(appKey == null){
                            try {
                                PackageManager pm = context.getPackageManager();
                                ApplicationInfo ai = pm.getApplicationInfo(
                                        context.getPackageName(), PackageManager.GET_META_DATA);
                                appKey = ai.metaData.get("wx_appkey").toString();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        wxApi= WXAPIFactory.createWXAPI(context,appKey);
                        wxApi.registerApp(appKey);
                    }
                    // Checked on every share, so a missing app produces an error callback rather
                    // than a request that goes nowhere.
                    if(!wxApi.isWXAppInstalled()){
                        notifyError(new ShareError(ShareError.ErrorCode.APP_NOT_READY,"没有安装微信"));
                        return;
                    }
                    if(d.getPlatform()== SharePlatform.WECHAT_MOMENTS){
                        int wxSdkVersion = wxApi.getWXAppSupportAPI();
                        // 朋友圈分享所需的最低微信 SDK 版本
                        if(wxSdkVersion < 553779201){
                            notifyError(new ShareError(ShareError.ErrorCode.VERSION_NOT_SUPPORT,"请安装微信4.2及以上版本"));
                            return;
                        }
                    }
                    // The login hook is cleared and both transfer activities are given this
                    // instance before the request goes out.
                    WxTransferActivity.setLoginApi(null);
                    WxTransferActivity.setShareApi(WXShareApi.this);
                    WXShareActivity.setShareApi(WXShareApi.this);
                    sendRequest();
                }catch(Exception e){
                    e.printStackTrace();
                    notifyError(new ShareError(ShareError.ErrorCode.COMMON_ERROR,"出错了"));
                }
            }
        };
        new Thread(r).start();
    }

    /**
     * Title and text stand in for each other: with title "Hi" and text null, both textObj.text and
     * msg.title become "Hi" while description stays null.
     */
    private WXMediaMessage createTextMessage() {
        WXTextObject textObj = new WXTextObject();
        String title = d.getTitle();
        String text = d.getText();

        textObj.text = text != null ? text : title;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.title = title != null ? title : text;
        msg.description = text;
        msg.messageExt= d.getExText();
        return msg;
    }

    // 创建图片消息
    private WXMediaMessage createImageMessage() {
        // When a bitmap is available the full image is sent as imageData; imagePath is set as
        // well, preferring the local path over the first remote URL.
        Bitmap bitmap = getShareBitmap();
        WXImageObject imageObj = new WXImageObject();
        if (bitmap != null) {
            imageObj.imageData = BitmapUtils.toPngOrJpegBytes(bitmap);
        }
        String imageLocalUrl= d.getImageLocalUrl();
        imageObj.imagePath= TextUtils.isEmpty(imageLocalUrl)? d.getFirstImageUrl():imageLocalUrl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        // Supplied image bytes double as the thumbnail; otherwise the thumbnail is made from the
        // bitmap, or from a downsampled download of the first URL when no bitmap exists.
        msg.thumbData = d.getImageBytes();
        if(msg.thumbData == null && bitmap == null && !TextUtils.isEmpty(d.getFirstImageUrl())){
            bitmap = loadSampledBitmapFromUrl(d.getFirstImageUrl(),d.getThumbSize());
        }
        if (msg.thumbData == null && bitmap != null) {
            // Scaling happens only when both sides exceed the thumb size: with thumb size 150, a
            // 400x300 bitmap becomes 150x112 before cropping, while a 400x100 one is cropped as
            // is.
            if (bitmap.getWidth() > d.getThumbSize() && bitmap.getHeight() > d.getThumbSize()) {
                Bitmap thumbBitmap = scaleBitmap(bitmap);
                bitmap.recycle();
                bitmap = thumbBitmap;
            }
            msg.thumbData = BitmapUtils.cropToSquareBytes(bitmap, true);
        }
        byte[] thumbData= msg.thumbData;

        // A thumbnail of 32000 bytes or more is decoded, rescaled and cropped again to shrink it;
        // smaller ones are sent unchanged.
        if(thumbData!=null&&thumbData.length>=32000){
            Bitmap tmp= BitmapFactory.decodeByteArray(thumbData,0,thumbData.length);
            Bitmap thumbBitmap = scaleBitmap(tmp);
            if (thumbBitmap != tmp) {
                tmp.recycle();
            }
            msg.thumbData= BitmapUtils.cropToSquareBytes(thumbBitmap,true);
        }
        return msg;
    }

    // 创建网页链接消息
    private WXMediaMessage createWebpageMessage() {
        // Title, text and extension text are copied with no fallback between them, unlike the text
        // message.
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = d.getPageUrl();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webPage;
        msg.title = d.getTitle();
        msg.description = d.getText();
        msg.messageExt= d.getExText();
        Bitmap bitmap = getShareBitmap();
        if (bitmap != null) {
            Bitmap thumbBitmap = scaleBitmap(bitmap);
            // Scaling to the same size hands back the bitmap itself, which must stay usable.
            if (thumbBitmap != bitmap) {
                bitmap.recycle();
            }
            msg.thumbData = BitmapUtils.toPngOrJpegBytes(thumbBitmap);
            // Only the encoded bytes are kept, so the scaled bitmap can be freed at once.
            thumbBitmap.recycle();
        }
        return msg;
    }
    private WXMediaMessage createMiniProgramMessage(){
        WXMiniProgramObject miniObj= new WXMiniProgramObject();
        miniObj.webpageUrl = d.getPageUrl();
        miniObj.miniprogramType= d.getMiniType();
        miniObj.userName= d.getMiniId(); // 原始ID
        miniObj.path= d.getMiniPath(); // 小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniObj);
        msg.title= d.getTitle();                 // 小程序消息title
        msg.description= d.getText(); // 小程序消息desc
        Bitmap bitmap = getShareBitmap();
        // The thumbnail is forced to 150x150 whatever the source aspect ratio. Without a bitmap,
        // as for a local path only, the message goes without one, as the other messages do.
        if (bitmap != null) {
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap,150,150,true);
            if (bmp != bitmap) {
                bitmap.recycle();
            }
            // The byte length is logged so that oversized thumbnails can be spotted in debug
            // output.
            msg.thumbData= BitmapUtils.toPngBytes(bmp,true);
            LogUtil.logDebug(TAG,"createMiniProgram : thumbData length = "+msg.thumbData.length);
        }
        return msg;
    }
    // 创建音乐/音频/视频消息
    private WXMediaMessage createMusicMessage() {
        String title = d.getTitle();
        String text = d.getText();

        // Chosen when a jump URL is set: the page URL becomes musicUrl and the jump URL
        // musicDataUrl, with title and text each falling back to the other.
        WXMusicObject musicObject = new WXMusicObject();
        musicObject.musicUrl = d.getPageUrl();
        musicObject.musicDataUrl = d.getJumpUrl();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = musicObject;
        msg.title = title != null ? title : text;
        msg.description = text != null ? text : title;
        Bitmap bitmap = getShareBitmap();
        if (bitmap != null) {
            Bitmap thumbBitmap = scaleBitmap(bitmap);
            if (thumbBitmap != bitmap) {
                bitmap.recycle();
            }
            msg.thumbData = BitmapUtils.toPngOrJpegBytes(thumbBitmap);
            thumbBitmap.recycle();
        }
        return msg;
    }
    // 创建音乐/音频/视频消息
    private WXMediaMessage createVideoMessage() {
        String title = d.getTitle();
        String text = d.getText();

        // Chosen when a share URL is set; that URL becomes the video URL, and title and text fall
        // back to each other as in the music message.
        WXVideoObject media = new WXVideoObject();
        media.videoUrl = d.getShareUrl();

        WXMediaMessage msg = new WXMediaMessage(media);
        msg.title = title != null ? title : text;
        msg.description = text != null ? text : title;

        Bitmap bitmap = getShareBitmap();
        if (bitmap != null) {
            Bitmap thumbBitmap = scaleBitmap(bitmap);
            if (thumbBitmap != bitmap) {
                bitmap.recycle();
            }
            msg.thumbData = BitmapUtils.toPngOrJpegBytes(thumbBitmap);
            thumbBitmap.recycle();
        }
        return msg;
    }
    /**
     * Width is the image size for web-only shares and the thumb size otherwise; the height keeps
     * the aspect ratio, so a 600x400 source with thumb size 150 gives 150x100. The float division
     * keeps the ratio from truncating to zero.
     */
    private Bitmap scaleBitmap(Bitmap src){
        if(d.isWebOnly()){
            return Bitmap.createScaledBitmap(src, d.getImageSize(), (int) (
                    d.getImageSize() * ((float) src.getHeight() / src.getWidth())), true);
        }else {
            return Bitmap.createScaledBitmap(src, d.getThumbSize(), (int) (
                    d.getThumbSize() * ((float) src.getHeight() / src.getWidth())), true);
        }
    }

    // 获得远程图片
    private Bitmap loadBitmapFromUrl(String url) {
        // Decodes the full-size image in one pass; a bad URL, a network error or an undecodable
        // stream yields null, and the stream is closed whenever it was opened.
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            System.currentTimeMillis();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            is = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(is, null, opts);
            return bitmap;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            if (is != null){
                try{
                    is.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes twice, first only the bounds and then the pixels at a sample size derived from them:
     * a 1200x800 image with size 150 gives min(8, 5) = 5, which BitmapFactory may round down to a
     * power of two. A size of zero throws in the division and returns null like other failures.
     */
    private Bitmap loadSampledBitmapFromUrl(String url, int size) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            is = new URL(url).openStream();
            // The mark lets the stream be rewound after the bounds pass; when marking is
            // unsupported, the URL is opened a second time instead.
            if (is.markSupported()) {
                is.mark(1024);
            }
            BitmapFactory.decodeStream(is, null, opts);
            opts.inSampleSize = Math.min(opts.outWidth / size, opts.outHeight / size);
            opts.inJustDecodeBounds = false;
            if (is.markSupported()) {
                is.reset();
            } else {
                is.close();
                is = new URL(url).openStream();
            }
            bitmap = BitmapFactory.decodeStream(is, null, opts);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // 获得分享图片
    private Bitmap getShareBitmap() {
        // Sources are tried only when neither a bitmap nor a local path was supplied: bytes come
        // first, then the resource id, and the remote URL last.
        String imageUrl = d.getFirstImageUrl();
        String path = d.getImageLocalUrl();
        int imageResId = d.getImageResId();
        Bitmap bitmap = d.getImageBitmap();
        if (bitmap == null && StringUtils.isEmpty(path)) {
            if (d.getImageBytes() != null) {
                bitmap = BitmapFactory.decodeByteArray(
                        d.getImageBytes(), 0, d.getImageBytes().length);
            } else if (imageResId != 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), imageResId);
            } else if (path != null) {
                bitmap = BitmapFactory.decodeFile(path);
            } else if (imageUrl != null) {
                // Silent shares download a downsampled copy directly; otherwise the full image is
                // loaded and scaled down when its byte count exceeds 32768.
                if (d.isSilent()) {
                    bitmap = loadSampledBitmapFromUrl(d.getFirstImageUrl(), d.getThumbSize());
                } else {
                    bitmap = loadBitmapFromUrl(d.getFirstImageUrl());
                    if (com.quatevex.common.utils.ImageUtils.getBitmapByteCount(bitmap) > 32768) {
                        Bitmap thumbBitmap = scaleBitmap(bitmap);
                        bitmap.recycle();
                        bitmap = thumbBitmap;
                    }
                }
            }
        }
        return bitmap;
    }
    /**
     * Called only from onResp after its listener check, so no null check is repeated here.
     */
    private void notifyCancel(){
        BitmapUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.dispatchCancel(d.getPlatform(),d);
            }
        });
    }
    private void notifySuccess(){
        BitmapUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.dispatchComplete(d.getPlatform(),d);
            }
        });
    }
    /**
     * Can run before any listener is set, for example from share(), so the null check sits inside
     * the posted task.
     */
    private void notifyError(final ShareError error) {
        BitmapUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.dispatchError(d.getPlatform(), d, error);
                }
            }
        });
    }

    /**
     * One message kind is chosen in a fixed priority: web-only, jump URL, share URL, page URL, any
     * image source, then plain text. A share carrying both a page URL and images is therefore sent
     * as a webpage.
     */
    private void sendRequest() {
        WXMediaMessage message= null;

        if (d.isWebOnly()) {
            message= createMiniProgramMessage();
        } else if (!TextUtils.isEmpty(d.getJumpUrl())) {
            message= createMusicMessage();
        } else if (!TextUtils.isEmpty(d.getShareUrl())) {
            message= createVideoMessage();
        } else if (!TextUtils.isEmpty(d.getPageUrl())) {
            message= createWebpageMessage();
        } else if ((d.getImageUrls() != null && d.getImageUrls().size() > 0)
                || !TextUtils.isEmpty(d.getImageLocalUrl())
                || d.getImageResId() > 0
                || d.getImageBitmap() != null) {
            message= createImageMessage();
        }
        else {
            message= createTextMessage();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Moments go to the timeline scene; every other platform value is sent to a chat session.
        req.scene=d.getPlatform()== SharePlatform.WECHAT_MOMENTS?
                SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;

        // The outcome arrives later through handleIntent and onResp, not from this call.
        wxApi.sendReq(req);
    }
}

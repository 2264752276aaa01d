/*
 * Drives a share flow in which a subclass builds the dialog and supplies a ShareTools instance,
 * while this base class keeps the share parameters and dialog settings and turns them into
 * ShareTools calls. showShareDialog stores the activity, creates the dialog with this object as
 * its click listener, and shows it. The share methods read the lazily created ShareHelperParam,
 * may rewrite its page url, title or content in place, and pass this object to ShareTools as the
 * state listener. shareWithTags formats tags through activity resources, so activity must be set
 * first, either by setActivity or by an overload that takes one. Most share methods catch every
 * exception and only print it.
 */
package onekeyshare.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.sharesdk.R;
import com.quatevex.sharesdk.ShareData;

import onekeyshare.ShareTools;
import onekeyshare.share.inter.ShareDialogClickListener;

/**
 * 分享dialog控制类。实现ShareDialogClickListener接口，以便使用ShareTools
 * 来执行分享方法
 */

public abstract   class BaseShareDlgHelper implements ShareTools.ShareStateListener,
        ShareDialogClickListener{
    private static final String TAG = "BaseShareDlgHelper";

    /**
     * Set only by showShareDialog and showShareDialogWithParams, each of which replaces it with a
     * fresh dialog from createDialog; it stays null until then, and dismissDialog and
     * isDialogShowing allow for that.
     */
    private Dialog dialog;
    //内部参数配置类的引用
    private ShareHelperParam shareParam;
    //内部配置类的引用
    private ShareHelperConfig shareConfig;

    /**
     * In this class only shareWithTags reads it; several public methods overwrite it before
     * acting, so the last activity given wins.
     */
    protected Activity activity;

    /**
     * 从外部设置context
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    //需要子类从工厂方法创建并返回 分享dialog供外部调用
    protected abstract Dialog createDialog(final ShareDialogClickListener dialogClickListener);
    //需要子类从工厂方法创建并返回 分享方法工具类
    public abstract ShareTools getShareTools();


    /**
     * 显示dailog
     */
    private void showDialog(){
        // Keeps the same dialog from being shown twice; this path assumes createDialog has already
        // stored a dialog.
        if (isDialogShowing()) {
            LogUtil.logDebug(TAG, "show : 分享弹窗正在显示 ...");
            return;
        }
        dialog.show();
        // onShow is reported only after show() returns, never when the guard above returns early.
        onShow();
    }

    /**
     * 隐藏弹窗
     */
    public void dismissDialog(){
        if (dialog!=null && dialog.isShowing()) {
            LogUtil.logDebug(TAG, "dismiss : 分享弹窗dismiss ... ");
            dialog.dismiss();
        } else {
            LogUtil.logDebug(TAG, "dismiss : 分享弹窗为空或者没有显示 ... ");
        }
    }

    /**
     * 获取shareConfig
     */
    public  ShareHelperConfig getShareConfig() {
        // Created on first access, so callers can chain getShareConfig().setX() without calling
        // setShareConfig first; passing null to the setter makes the next get build a fresh
        // default.
        if (shareConfig == null) {
            shareConfig = new ShareHelperConfig();
        }
        return shareConfig;
    }

    /**
     * 设置shareConfig
     */
    public  void setShareConfig(ShareHelperConfig shareConfig) {
        this.shareConfig = shareConfig;
    }


    /**
     * 获取shareParam
     */
    public ShareHelperParam getShareParam() {
        // Same lazy rule as getShareConfig, so every share method below works on one shared
        // instance unless setShareParam replaces it.
        if (shareParam == null) {
            shareParam = new ShareHelperParam();
        }
        return shareParam;
    }

    /**
     * 设置shareParam
     */
    public void setShareParam(ShareHelperParam shareParam) {
        this.shareParam = shareParam;
    }

    /**
     * 弹窗是否正在显示
     */
    public boolean isDialogShowing(){
        boolean isShowing = false;
        if (dialog!=null) {
            isShowing = dialog.isShowing();
        }
        LogUtil.logDebug(TAG, "isShowing : isShowing = " + isShowing);
        return isShowing;
    }


    /* **************************************************************************************
     * ***************************   以下是分享的便捷方法 *************************************
     *****************************************************************************************/


    /**
     * 分享到微信朋友圈
     */
    public void shareImageDirect(Bitmap bitmap){
        try {
            // Any failure here is printed and swallowed, so the caller gets no exception; this
            // object is handed to ShareTools as the state listener.
            getShareTools().shareBitmapToWechatMoments(bitmap,this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * 分享到微信朋友圈
     */
    public void shareImagePath(String url){
        try {
            getShareTools().shareUrlToWechatMoments(url,this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * 分享到微信好友
     */
    public void shareImage(Bitmap bitmap){
        try {
            getShareTools().shareBitmapToWechatFriends(bitmap,this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * 分享到微信好友
     */
    public void shareImageUrl(String url){
        try {
            getShareTools().shareToWechatFriends(url,this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * 微信分享加点签
     */
    public void shareWithTagsAndActivity(Activity activityFromFactory){
        // The activity is stored before tagging because shareWithTags formats each tag through
        // activity resources.
        this.activity = activityFromFactory;
        shareWithTags();
    }

    /**
     * 微信分享加点签
     */
    public void shareWithTags(){
        try{

            // The formatted tag is prepended and written back into the shared param, so a second
            // call without resetting the title prepends the tag again. A null activity here
            // throws, and the catch below swallows it.
            if (!TextUtils.isEmpty(getShareParam().getTitleTag())) {
                getShareParam().setShareTitle(activity.getResources().getString(R.string.share_tag,
                        getShareParam().getTitleTag()) + getShareParam().getShareTitle());
            }

            if (!TextUtils.isEmpty(getShareParam().getContentTag())) {
                getShareParam().setShareContent(activity.getResources().getString(R.string.share_tag,
                        getShareParam().getContentTag()) + getShareParam().getShareContent());
            }


            // With url params on, the moments call gets the title, or the content when the title
            // is empty, as its one text and null as the other; otherwise title and content are
            // passed as they are.
            if (getShareParam().isUrlAddParam()) {

                String pageUrl = getShareParam().getSharePageUrl();
                if (!TextUtils.isEmpty(pageUrl)) {
                    // Example: 'page' becomes 'page?sharetype=weixin' and 'page?a=1' becomes
                    // 'page?a=1&sharetype=weixin'; unlike shareToWeixin, a url ending in '?' gets
                    // '&', giving 'page?&sharetype=weixin'. The result is written back, so each
                    // call appends again.
                    getShareParam().setSharePageUrl(pageUrl + (pageUrl.contains("?") ? "&" : "?") + "sharetype=weixin");
                }
                getShareTools().shareToWechatMoments(getShareParam()
                                .getSharePageUrl(), getShareParam().getShareImgUrl(), getShareParam().getImgResId(),
                        TextUtils.isEmpty(getShareParam().getShareTitle()) ? getShareParam().getShareContent() : getShareParam().getShareTitle(), null, this);
            } else {
                getShareTools().shareToWechatMoments(getShareParam()
                                .getSharePageUrl(), getShareParam().getShareImgUrl(), getShareParam().getImgResId(),
                        getShareParam().getShareTitle(), getShareParam().getShareContent(), this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 微信分享，从工厂方法获取到activity
     */
    public void shareToWeixinWithActivity(Activity activityFromFactory){
        this.activity = activityFromFactory;
        shareToWeixin();
    }

    /**
     * 微信分享，先将url加上参数sharetype = weixin，然后分享
     */
    public void shareToWeixin(){
        try{
            // The marker is added only when url params are on and a url exists; it is written back
            // into the param, so repeated calls keep appending.
            if (getShareParam().isUrlAddParam() && !TextUtils.isEmpty(getShareParam().getSharePageUrl())) {
                String url = getShareParam().getSharePageUrl();
                // Three cases: 'page?' becomes 'page?sharetype=weixin', 'page?a=1' gets
                // '&sharetype=weixin', and 'page' gets '?sharetype=weixin'.
                if (url.contains("?") && url.endsWith("?")) {
                    url = url + "sharetype=weixin";
                } else if (url.contains("?")) {
                    url = url + "&sharetype=weixin";
                } else {
                    url = url + "?sharetype=weixin";
                }
                getShareParam().setSharePageUrl(url);
            }

            // The new-style values (enabledFlag, extraData, shareChannel, extraUrl) go through
            // unchanged; this class does not interpret them.
            getShareTools().shareWithOptions(getShareParam()
                    .getSharePageUrl(), getShareParam().getShareImgUrl(), getShareParam().getImgResId(),
                    getShareParam().getShareTitle(), getShareParam().getShareContent(), getShareParam().isEnabledFlag(),
                    getShareParam().getExtraData(),getShareParam().getShareChannel(),getShareParam().getExtraUrl(),this);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * qq分享，先将url加上参数sharetype = qq，然后，分享
     * sharetype 参数用来区分 url是被分享到手机qq上
     */
    public void shareToQQ(){
        try {
            // Same url rule as shareToWeixin with the value qq, so 'page' becomes
            // 'page?sharetype=qq'.
            if (getShareParam().isUrlAddParam() && !TextUtils.isEmpty(getShareParam().getSharePageUrl())) {
                String url = getShareParam().getSharePageUrl();
                if (url.contains("?") && url.endsWith("?")) {
                    url = url + "sharetype=qq";
                } else if (url.contains("?")) {
                    url = url + "&sharetype=qq";
                } else {
                    url = url + "?sharetype=qq";
                }
                getShareParam().setSharePageUrl(url);
            }

            getShareTools().shareToQq(getShareParam().getSharePageUrl(), getShareParam()
                            .getShareImgUrl(), getShareParam().getImgResId(), getShareParam().getShareTitle(),
                    getShareParam().getShareContent(),
                    this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * qq空间分享
     */
    public void shareByDefault(){
        // Unlike the other share methods there is no try/catch here, so any exception reaches the
        // caller.
        getShareTools().shareToQzone(getShareParam().getSharePageUrl(), getShareParam()
                .getShareImgUrl(), getShareParam().getImgResId(), getShareParam().getShareTitle(),
                getShareParam().getShareContent(),this);
    }


    /**
     * 简单的显示弹窗
     */
    public void showShareDialog(Activity activityFromFactory){
        LogUtil.logDebug(TAG, "showShareDialog : 显示分享弹窗 ...");
        // The activity is stored before createDialog runs, so it is already set while the dialog
        // is built; passing this makes this object the dialog's click listener.
        this.activity = activityFromFactory;
        dialog = createDialog(this);
        showDialog();
    }


    /**
     * 根据参数设置创建默认的弹窗。
     * 参数：shareUrl shareImageUrl shareTitle shareContent shareType
     * @deprecated
     */
    @Deprecated
    public void showShareDialogWithParams(Activity activityFromFactory, String shareUrl, String
            shareImageUrl, String shareTitle, String shareContent, int shareType){
        this.activity = activityFromFactory;
        // Only these five fields are overwritten on the shared param; tags, image resource id and
        // the url flag keep their earlier values.
        getShareParam().setSharePageUrl(shareUrl);
        getShareParam().setShareImgUrl(shareImageUrl);
        getShareParam().setShareTitle(shareTitle);
        getShareParam().setShareContent(shareContent);
        getShareParam().setShareType(shareType);

        dialog = createDialog(this);

        try {
            showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //dialog隐藏后调用
    public void onDialogHide(){}

    /**
     * 为ShareEventListener的方法提供一个空实现 ，因此子类只需要重写自己需要的回调方法，
     * 而不用全部重写接口方法。
     */
    public static class EmptyShareEventListener implements ShareEventListener {

        @Override
        public void onClickEvent(int tag){};
        @Override
        public void onShow(){};
        @Override
        public void onShareSucc(ShareData shareData){};
        @Override
        public void onShareError(ShareData shareData){};
        @Override
        public void onCancel(boolean isSucc){};
        @Override
        public void onDismiss(){};
    }

    /**
     * 为ShareClickListener的方法提供一个空实现
     */
    public static class EmptyShareClickListener implements ShareClickListener {
        @Override
        public void onViewClick(int viewId){};
    }

    /**
     * dialog回调事件处理静态接口
     */
    public static interface ShareEventListener {
        public void onClickEvent(int tag);
        public void onShow();
        public void onShareSucc(ShareData shareData);
        public void onShareError(ShareData shareData);
        public void onCancel(boolean isSucc);
        public void onDismiss();
    }

    /**
     * 分享view点击回调接口
     */
    public static interface ShareClickListener {
        public void onViewClick(int viewId);
    }

}

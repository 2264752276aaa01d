/*
 * Builds and runs a bottom share dialog: show stores the share content, inflates the layout, lets
 * setupViews show or hide each share entry from the options flags, and opens a full-width dialog.
 * A tap on any entry closes the dialog and reports it through the ShareClickListener. The wechat,
 * QQ, Qzone, moments and IM entries start a share through the subclass's ShareTools only when no
 * listener is set. The share methods read and may rewrite the shared ShareParams before handing it
 * to ShareTools. ShareTools reports back through this class's ShareStateListener methods, which
 * forward to the listener. Options and content are created lazily, and setupViews reads them when
 * show runs, so set them before calling show.
 */
package onekeyshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.StringUtils;
import com.quatevex.sharesdk.R;
import com.quatevex.sharesdk.ShareData;

/**
 * 分享多个终端
 */
@Deprecated
public abstract class BaseShareDlgHelper implements View.OnClickListener, ShareTools.ShareStateListener {

    private final static String TAG = "BaseShareDlgHelper";

    /**
     * Display flags for the share entries; it is read through getOptions so it is never null when
     * used.
     */
    private onekeyshare.ShareOptions options;
    /**
     * 具体内容
     */
    private ShareParams content;
    protected Activity activity;
    /**
     * Optional receiver of dialog and share events; when null, taps on the main entries share
     * directly and the other entries do nothing.
     */
    private ShareClickListener listener;

    /**
     * Non-null only while a dialog created by show is held; onClick clears it so the next show can
     * build a new one.
     */
    private Dialog dialog;

    /**
     * Lazily creates default options, so after setOptions(null) the next call starts over with
     * defaults.
     */
    public onekeyshare.ShareOptions getOptions() {
        if(options==null) {
            options = new onekeyshare.ShareOptions();
        }
        return options;
    }

    /**
     * Same lazy creation for the share content; every share method reads through this getter.
     */
    public ShareParams getContent() {
        if(content==null) {
            content = new ShareParams();
        }
        return content;
    }

    public BaseShareDlgHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Binds the inflated dialog layout: fills texts from the content, routes every entry tap to
     * onClick and sets visibility from the options. Texts are only replaced when the content value
     * is non-empty, so empty values keep the layout's own text.
     */
    protected void setupViews(View view){
        TextView shareDialogtitle = (TextView) view.findViewById(R.id.share_dialog_title);
        TextView shareDialogtip = (TextView) view.findViewById(R.id.share_dialog_tip);
        if (!StringUtils.isEmpty(getContent().getUrl())) {
            shareDialogtitle.setText(getContent().getUrl());
        }
        // The tip is only made visible here; with no title it keeps whatever visibility the layout
        // gives it.
        if (!StringUtils.isEmpty(getContent().getTitle())) {
            shareDialogtip.setVisibility(View.VISIBLE);
            shareDialogtip.setText(getContent().getTitle());
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        TextView tvWechat = (TextView) view.findViewById(R.id.tv_wechat);
        if (!StringUtils.isEmpty(getContent().getMiniProgramPath())) {
            tvWechat.setText(getContent().getMiniProgramPath());
        }
        tvWechat.setOnClickListener(this);
        TextView tvQqchat = (TextView) view.findViewById(R.id.tv_qqchat);
        tvQqchat.setOnClickListener(this);
        View tvWechatmoments = view.findViewById(R.id.tv_wechatmoments);
        tvWechatmoments.setOnClickListener(this);
        View tvIMShare = view.findViewById(R.id.tvIMShare);
        tvIMShare.setOnClickListener(this);
        View rlDynamicShare = view.findViewById(R.id.rlDynamicShare);
        rlDynamicShare.setOnClickListener(this);
        View tv_qqzoom = view.findViewById(R.id.tv_qqzoom);
        tv_qqzoom.setOnClickListener(this);
        View tv_sms = view.findViewById(R.id.tv_sms);
        tv_sms.setOnClickListener(this);

        TextView tvBottomInvite = (TextView) view.findViewById(R.id.bottom_invite);
        tvBottomInvite.setOnClickListener(this);
        final TextView tvPhoneNum = (TextView) view.findViewById(R.id.tv_phone_num);
        // The phone and family entries follow their own flags whichever branch below is taken.
        tvPhoneNum.setVisibility(getOptions().isSaveEnabled() ? View.VISIBLE : View.GONE);
        tvPhoneNum.setOnClickListener(this);

        final TextView tvFamily = (TextView) view.findViewById(R.id.tv_family);
        tvFamily.setVisibility(getOptions().isSilentEnabled() ? View.VISIBLE : View.GONE);
        tvFamily.setOnClickListener(this);

        if (!StringUtils.isEmpty(getContent().getExtra())) {
            tvBottomInvite.setText(getContent().getExtra());
        }

        // 以下这些分享终端的显示均根据options来
        if(getOptions().isWechatEnabled()){
            if(getOptions().isQqEnabled()){
                tvWechat.setVisibility(View.VISIBLE);//微信
            }else{
                tvWechat.setVisibility(View.GONE);
            }

            if(getOptions().isSmsEnabled()){
                tvQqchat.setVisibility(View.VISIBLE);//qq聊天
            }else{
                tvQqchat.setVisibility(View.GONE);
            }

            if(getOptions().isQzoneEnabled()){
                tvWechatmoments.setVisibility(View.VISIBLE);//微信朋友圈
            }else{
                tvWechatmoments.setVisibility(View.GONE);
            }

            if(getOptions().isWeiboEnabled()){
                tvIMShare.setVisibility(View.VISIBLE);//IM
            }else{
                tvIMShare.setVisibility(View.GONE);
            }

            if(getOptions().isCopyEnabled()) {
                rlDynamicShare.setVisibility(View.VISIBLE);
                // 动态部分终端显示图标
                ImageView rlDynamicShareTips = (ImageView) view.findViewById(R.id.rlDynamicShareTips);
                // A positive resource id is shown as the badge; zero or a negative value hides the
                // badge and leaves its image untouched.
                final int iconResId = getOptions().getIconResId();
                if (iconResId > 0) {
                    rlDynamicShareTips.setImageResource(iconResId);
                }
                rlDynamicShareTips.setVisibility(iconResId > 0 ? View.VISIBLE : View.GONE);
            } else {
                rlDynamicShare.setVisibility(View.GONE);
            }

            if(getOptions().isEmailEnabled()){
                tv_qqzoom.setVisibility(View.VISIBLE); // qq空间
            } else {
                tv_qqzoom.setVisibility(View.GONE); // qq空间
            }

            // The SMS entry is hidden whenever the platform flag is on, whatever the other flags
            // say.
            tv_sms.setVisibility(View.GONE); // 短信
            tvBottomInvite.setVisibility(getOptions().isReportEnabled() ? View.VISIBLE : View.GONE);

        }else {
            // With the platform flag off, only these two entries are forced visible; the others
            // keep the layout's default visibility.
            tvWechat.setVisibility(View.VISIBLE);
            tvWechatmoments.setVisibility(View.VISIBLE);
        }

    }

    public void setListener(ShareClickListener listener) {
        this.listener = listener;
    }

    public void setOptions(onekeyshare.ShareOptions options) {
        this.options = options;
    }

    public void setContent(ShareParams content) {
        this.content = content;
    }

    /**
     * Passes the content fields straight to ShareTools without any link rewriting; results come
     * back through onShareSucc or onShareError on this object.
     */
    public void shareToQzone() {
        getShareTools().shareToQzone(getContent().getContent(), getContent().getThumbPath(), getContent().getShareType(), getContent().getImageUrl(), getContent().getImagePath(), this);
    }

    public void shareToQQ() {
        try {
            if(getOptions().isDialogShown()){
                if (!TextUtils.isEmpty(getContent().getContent())) {
                    String content = getContent().getContent();
                    if(content.contains("?") && content.endsWith("?")) {
                        content += "sharetype=qq";
                    } else if(content.contains("?")) {
                        content += "&sharetype=qq";
                    }else {
                        content += "?sharetype=qq";
                    }
                    // The rewritten link is stored back into the content, so a second call appends
                    // the tag again.
                    getContent().setContent(content);
                }
            }

            getShareTools().shareToQq(getContent().getContent(), getContent().getThumbPath(), getContent().getShareType(), getContent().getImageUrl(), getContent().getImagePath(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void shareToWeChat() {
        try {
            // Same tagging as shareToQQ but with "sharetype=weixin"; the stored content keeps the
            // tag afterwards.
            if(getOptions().isDialogShown()){
                if (!TextUtils.isEmpty(getContent().getContent())) {
                    String content = getContent().getContent();
                    if(content.contains("?") && content.endsWith("?")) {
                        content += "sharetype=weixin";
                    } else if(content.contains("?")) {
                        content += "&sharetype=weixin";
                    }else {
                        content += "?sharetype=weixin";
                    }
                    getContent().setContent(content);
                }
            }
            getShareTools().shareWithOptions(getContent().getContent(), getContent().getThumbPath(), getContent().getShareType(), getContent().getImageUrl(), getContent().getImagePath(), false, "", -1, "", this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void shareToWeFriends() {
        try {
            // When a path is set, the image URL becomes the share_tag string formatted with the
            // path, followed by the old image URL; the result is written back, so repeated calls
            // prefix it again.
            if (!TextUtils.isEmpty(getContent().getPath())) {
                String strText = activity.getResources().getString(R.string.share_tag, getContent().getPath());
                strText += getContent().getImageUrl();
                getContent().setImageUrl(strText);
            }

            // Likewise the image path gets the share_tag string formatted with the text put in
            // front of it.
            if (!TextUtils.isEmpty(getContent().getText())) {
                String strImagePath = activity.getResources().getString(R.string.share_tag, getContent().getText());
                strImagePath += getContent().getImagePath();
                getContent().setImagePath(strImagePath);
            }

            if(getOptions().isDialogShown()){
                // Appends "sharetype=weixin" to a link, with "&" after an existing query and "?"
                // otherwise, and repeats on each call.
                String link = getContent().getContent();
                if (!TextUtils.isEmpty(link)) {
                    getContent().setContent(link + (link.contains("?") ? "&" : "?") + "sharetype=weixin");
                }
                // In dialog mode the image URL is sent, falling back to the image path when the
                // URL is empty, and null goes in the image path slot.
                getShareTools().shareToWechatMoments(getContent().getContent(), getContent().getThumbPath(), getContent().getShareType(),
                        TextUtils.isEmpty(getContent().getImageUrl()) ? getContent().getImagePath() : getContent().getImageUrl(), null, this);
            }else{
                getShareTools().shareToWechatMoments(getContent().getContent(), getContent().getThumbPath(), getContent().getShareType(), getContent().getImageUrl(), getContent().getImagePath(), this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Subclasses supply the ShareTools that performs the platform share; it is fetched anew on
     * each share call.
     */
    public abstract ShareTools getShareTools();

    /**
     * Left empty here; subclasses may override it, and onClick calls it for the IM entry when no
     * listener is set.
     */
    public void shareToIM() {
    }

    /**
     * 展示分享对话框
     */
    public void show(String content, String path, String text, String imageUrl, int layoutType) {
        // The values are stored before the already-showing check, so a call while the dialog is
        // open still replaces the content but builds no new dialog.
        getContent().setContent(content);
        getContent().setThumbPath(path);
        getContent().setImageUrl(text);
        getContent().setImagePath(imageUrl);
        getOptions().setLayoutType(layoutType);
        try {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            // Inflated with no parent; the dialog window gets its width from the display below.
            final View view = activity.getLayoutInflater().inflate(R.layout.dlg_share_life_record, null);
            setupViews(view);

            if (activity == null || activity.isFinishing())
                return;

            dialog = new Dialog(activity, R.style.Theme_dialog);
            dialog.setContentView(view);
            // Any dismissal, including the ones in onClick, reaches the listener as onDismiss.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null){
                        listener.onDismiss();
                    }
                }
            });
            // Pins the dialog to the bottom edge and stretches it to the display's full pixel
            // width.
            WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            wl.gravity = Gravity.BOTTOM;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            wl.width = displayMetrics.widthPixels;
            dialog.getWindow().setAttributes(wl);
            dialog.getWindow().setWindowAnimations(R.style.anim_dlg_updown);
            dialog.show();
            if (listener != null){
                listener.onShow();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancellation reported by ShareTools reaches the listener as onCancel(false), while a tap on
     * the cancel button passes true from onClick.
     */
    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onCancel(false);
        }
    }

    /**
     * Callbacks for the dialog lifecycle, entry taps and share results; setting any implementation
     * makes the main entries report taps instead of sharing directly.
     */
    public interface ShareClickListener {
        void onShow();
        void onCancel(boolean cancel);
        void onQQClick();
        void onQQZoomClick();
        void onWeChatClick();
        void onWeFriendClick();
        void onIMClick();
        void onDynamicClick();
        void onSmsClick();
        void onBottomInviteClick();
        void onFamilyClick();
        void onPhoneNumClick();
        void onShareSucc(ShareData shareData);
        void onShareError(ShareData shareData);

        void onDismiss();
    }

    /**
     * No-op implementation to extend when only a few callbacks are needed; setting it still turns
     * off the direct sharing in onClick.
     */
    public static class EmptyShareClickListener implements ShareClickListener {

        @Override
        public void onShow() {

        }

        @Override
        public void onCancel(boolean cancel) {

        }

        @Override
        public void onQQClick() {

        }

        @Override
        public void onQQZoomClick() {

        }

        @Override
        public void onWeChatClick() {

        }

        @Override
        public void onWeFriendClick() {

        }

        @Override
        public void onIMClick() {

        }

        @Override
        public void onDynamicClick() {

        }

        @Override
        public void onSmsClick() {

        }

        @Override
        public void onBottomInviteClick() {

        }

        @Override
        public void onFamilyClick() {

        }

        @Override
        public void onPhoneNumClick() {

        }

        @Override
        public void onShareSucc(ShareData shareData) {

        }

        @Override
        public void onShareError(ShareData shareData) {

        }

        @Override
        public void onDismiss() {

        }
    }

    /**
     * Every tap first closes the dialog and calls onCancel, with true only for the cancel button,
     * then dispatches by view id. The wechat, QQ, Qzone, moments and IM entries call the listener
     * when one is set and otherwise share directly; the remaining entries only notify a listener.
     */
    @Override
    public void onClick(View view) {
        try {
            final int id = view.getId();
            // onCancel is only sent while a dialog is held, so a tap arriving after it was cleared
            // skips it.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
                if (listener != null) {
                    listener.onCancel(id == R.id.btn_cancel);
                }
            }

            if (R.id.tv_wechat == id) {
                // wechat
                if (listener != null) {
                    listener.onWeChatClick();

                } else {
                    shareToWeChat();
                }
            } else if (R.id.tv_qqchat == id) {
                // qq
                if (listener != null) {
                    listener.onQQClick();
                } else {
                    shareToQQ();
                }
            } else if (R.id.tv_qqzoom == id) {
                // qzone
                if (listener != null) {
                    listener.onQQZoomClick();
                } else {
                    shareToQzone();
                }
            } else if (R.id.tv_wechatmoments == id) {
                // wechat moments
                if (listener != null) {
                    listener.onWeFriendClick();
                } else {
                    shareToWeFriends();
                }
            } else if (R.id.tvIMShare == id) {
                // im
                if (listener != null) {
                    listener.onIMClick();
                } else {
                    shareToIM();
                }
            } else if (R.id.rlDynamicShare == id) {
                // dynamic
                if (listener != null) {
                    listener.onDynamicClick();
                }
            } else if (R.id.tv_sms == id) {
                // sms
                if (listener != null) {
                    listener.onSmsClick();
                }
            } else if (R.id.bottom_invite == id) {
                if (listener != null) {
                    listener.onBottomInviteClick();
                }
            } else if (R.id.tv_family == id) {
                // 家人
                if (listener != null) {
                    listener.onFamilyClick();
                }
            } else if (R.id.tv_phone_num == id) {
                if (listener != null) {
                    listener.onPhoneNumClick();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the dialog even when dispatch threw; on the normal path it is already null
            // here.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * Share results from ShareTools are forwarded unchanged; without a listener they are dropped.
     */
    @Override
    public void onShareError(ShareData shareData) {
        if (listener != null) {
            listener.onShareError(shareData);
        }
    }

    @Override
    public void onShareSucc(ShareData shareData) {
        if (listener != null) {
            listener.onShareSucc(shareData);
        }
    }
}

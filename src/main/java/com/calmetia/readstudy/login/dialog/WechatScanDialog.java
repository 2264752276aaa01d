/*
 * Shows a full-screen dialog for WeChat QR login from another device. When it is built, it fetches
 * signed auth parameters from WxModel and starts the WeChat diff-device OAuth with itself as
 * listener. The OAuth callbacks draw the QR image and spin an hourglass once the code is scanned.
 * On success they pass the auth code to WechatLoginPresenter, whose userBindInfoSuccess callback
 * forwards the bind info and closes the dialog. On failure a reload button detaches the current
 * OAuth and starts over, and dismiss detaches it and records a scan-status event.
 */
package com.calmetia.readstudy.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.ImageUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.login.model.WxModel;
import com.calmetia.readstudy.login.presenter.WechatLoginPresenter;
import com.calmetia.readstudy.statistics.LoginPvTracker;
import com.calmetia.readstudy.login.bean.UserBindInfoBean;
import com.calmetia.readstudy.login.bean.WxAuthorizeBean;
import com.calmetia.readstudy.login.inter.WechatLoginListener;

/**
 * 微信扫码登录
 */
public class WechatScanDialog extends Dialog implements View.OnClickListener, OAuthListener, WechatLoginListener {
    private static final String TAG = "WechatScanDialog";
    private ViewGroup qrContainer;
    private ImageView closeButton;
    private ImageView qrImage;
    private ImageView loadingView;
    private ImageView hourglassView;
    private ImageView reloadView;
    private LinearLayout oauthingLayout;
    /**
     * Replaced by startWechatAuth on each attempt; detachOAuth uses it on reload and on dismiss.
     */
    private IDiffDevOAuth diffDevOAuth;
    /**
     * Created lazily by getAuthRepository and reused across reloads.
     */
    private WxModel authRepository;
    /**
     * Created when the first auth code arrives, with this dialog registered as its
     * WechatLoginListener.
     */
    private WechatLoginPresenter loginRepository;
    private Animation rotateAnimation;
    private Activity activity;
    /**
     * Receives the bind info after login; it may be null, and the dialog still closes.
     */
    private WechatLoginSuccessLisener loginSuccessListener;

    public interface WechatLoginSuccessLisener {
        void bindInfoSuccess(UserBindInfoBean bindInfoBean);
    }

    public WechatScanDialog(@NonNull Activity context) {
        this(context, R.style.net_prompt);
    }

    private WxModel getAuthRepository() {
        if (authRepository == null) {
            authRepository = new WxModel();
        }
        return authRepository;
    }

    public WechatScanDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.activity = context;
        // The auth request starts here, before show(), and its callbacks drop any result that
        // comes while the dialog is not showing.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_wechat_scan);
        setCanceledOnTouchOutside(true);
        qrContainer = (ViewGroup) findViewById(R.id.qrLayout);
        closeButton = (ImageView) findViewById(R.id.iv_scan_close);
        qrImage = (ImageView) findViewById(R.id.iv_wechat_scanlogin);
        loadingView = (ImageView) findViewById(R.id.iv_wechat_loading);
        oauthingLayout = (LinearLayout) findViewById(R.id.ll_oauthing);
        hourglassView = (ImageView) findViewById(R.id.iv_hourglass);
        reloadView = (ImageView) findViewById(R.id.iv_wechat_reload);
        reloadView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setCancelable(true);
        getWindow().setWindowAnimations(R.style.anim_dialog);
        // Tablets get 80dp of side padding around the QR area and phones get 50dp; top and bottom
        // are 30dp on both.
        if (DeviceUtil.isTablet(getContext())) {
            int px50 = DeviceUtil.dpToPx(getContext(), 80F);
            int px30 = DeviceUtil.dpToPx(getContext(), 30F);
            qrContainer.setPadding(px50, px30, px50, px30);
        } else {
            int px50 = DeviceUtil.dpToPx(getContext(), 50F);
            int px30 = DeviceUtil.dpToPx(getContext(), 30F);
            qrContainer.setPadding(px50, px30, px50, px30);
        }
        // The window is sized to the full screen reported by DeviceUtil; updateWindowLayout
        // repeats this later.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        int screenWidth = DeviceUtil.getScreenWidth(getContext());
        int screenHeight = DeviceUtil.getScreenHeight(getContext());
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        getWindow().setAttributes(layoutParams);
        requestWxAuthorize();
    }

    /**
     * 授权
     */
    private void requestWxAuthorize() {
        // The spinner stays until onAuthGotQrcode hides it or the request fails.
        loadingView.setVisibility(View.VISIBLE);
        getAuthRepository().fetchScanCodeAuth(new DataCallBack<WxAuthorizeBean>() {
            @Override
            public void onSuccess(WxAuthorizeBean wxAuthInfo) {
                // If the dialog was dismissed before the response came, OAuth is never started.
                if (!isShowing()) {
                    return;
                }
                // This dialog is the OAuthListener, so onAuthGotQrcode, onQrcodeScanned and
                // onAuthFinish arrive here.
                startWechatAuth(wxAuthInfo, WechatScanDialog.this);
            }


            @Override
            public void onError(int status, String msg) {
                if (!isShowing()) {
                    return;
                }
                // Swaps the spinner for the reload button so the user can retry through onClick.
                loadingView.setVisibility(View.GONE);
                reloadView.setVisibility(View.VISIBLE);
                ToastUtils.showShortText(msg);
            }

        });
    }

    /**
     * 登录
     */
    private void loginWithAuthCode(String authCode) {
        // Built on first use and kept, so later auth codes go through the same presenter and
        // listener.
        if (loginRepository == null) {
            loginRepository = new WechatLoginPresenter();
            loginRepository.setListener(this);
        }
        loginRepository.weChatLogin(authCode);
    }

    /**
     * <p>功能描述：开始旋转</p><br>
     */
    private void startRotateAnimation() {
        if (hourglassView == null) {
            return;
        }
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // Overrides any interpolator from the animation resource so the hourglass turns at a
        // constant speed.
        rotateAnimation.setInterpolator(lin);
        hourglassView.startAnimation(rotateAnimation);
    }

    /**
     * 停止旋转
     */
    private void stopRotateAnimation() {
        // Both steps are null-guarded, so calling this before scanning started does nothing.
        if (hourglassView != null) {
            hourglassView.clearAnimation();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Records status 0 on every close (close button, successful bind, or other dismissal),
        // pairing with the 1 sent in show().
        LoginPvTracker.trackLoginScanStatus(0);
        detachOAuth();
    }

    /**
     * 重置窗口大小
     */
    public void updateWindowLayout(Configuration newConfig) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        int screenWidth = DeviceUtil.getScreenWidth(getContext());
        int screenHeight = DeviceUtil.getScreenHeight(getContext());
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        getWindow().setAttributes(layoutParams);
    }

    public void detachOAuth() {
        // Does nothing if no auth has been started yet.
        if (diffDevOAuth != null) {
            diffDevOAuth.detach();
        }
    }

    public void startWechatAuth(WxAuthorizeBean wxAuthInfo, OAuthListener oAuthListener) {
        // A null bean ends the attempt with no reload button shown.
        if (wxAuthInfo == null)
            return;
        // Takes an instance from the factory on each attempt; the reload path detaches the
        // previous one before this runs.
        diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        // Requests message, user info, friend and contact scopes, signed with the app id, nonce,
        // timestamp and signature from the server.
        diffDevOAuth.auth(wxAuthInfo.getAppId(), "snsapi_message,snsapi_userinfo,snsapi_friend,snsapi_contact", wxAuthInfo.getNonceStr(), wxAuthInfo.getTimestamp(), wxAuthInfo.getSignature(), oAuthListener);
    }

    public void setLoginSuccessListener(WechatLoginSuccessLisener wechatLoginSuccessLisener) {
        this.loginSuccessListener = wechatLoginSuccessLisener;
    }

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        // A null code is ignored and the UI is left as it is.
        if (errCode == null) {
            return;
        }
        // Every finish, success or not, stops the hourglass and hides the authorizing layout
        // before branching.
        stopRotateAnimation();
        oauthingLayout.setVisibility(View.GONE);
        LogUtil.logBusinessDebug(TAG, "app_login", "onAuthFinish", "errCode = " + errCode.getCode());
        switch (errCode) {
            // Only an OK result goes on to server login with the auth code; every other code shows
            // reload.
            case WechatAuth_Err_OK:
                //登录
                loginWithAuthCode(authCode);
                break;
            default:
                reloadView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf) {
        LogUtil.logBusinessDebug(TAG, "app_login", "onAuthGotQrcode", "auth之后返回的二维码接口");
        try {
            loadingView.setVisibility(View.GONE);
            // imgBuf holds the QR image bytes; a decode failure is caught and printed, which
            // leaves the spinner hidden and no image shown.
            Bitmap bmp = ImageUtils.decodeBytes(imgBuf, new BitmapFactory.Options());
            qrImage.setImageBitmap(bmp);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_close:
                dismiss();
                break;
            case R.id.iv_wechat_reload:
                // Reload is hidden first so it reappears only if the new attempt fails.
                reloadView.setVisibility(View.GONE);
                //收回扫码框，重新请求授权
                detachOAuth();
                requestWxAuthorize();
                break;
        }
    }

    @Override
    public void onQrcodeScanned() {
        LogUtil.logBusinessDebug(TAG, "app_login", "onQrcodeScanned", "用户扫描二维码后");
        // The authorizing layout stays up until onAuthFinish hides it.
        oauthingLayout.setVisibility(View.VISIBLE);
        startRotateAnimation();
    }

    @Override
    public void show() {
        super.show();
        LoginPvTracker.trackLoginScanStatus(1);
    }

    @Override
    public void userBindInfoSuccess(UserBindInfoBean bindInfoBean) {
        // The listener is optional; dismiss runs either way and detaches the OAuth.
        if (loginSuccessListener != null) {
            loginSuccessListener.bindInfoSuccess(bindInfoBean);
        }
        dismiss();
    }
}

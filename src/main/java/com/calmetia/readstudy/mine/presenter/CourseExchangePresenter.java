/*
 * Redeems a course code, and also holds a WeChat binding flow that can end in the same redemption.
 * exchange stores the code in pendingCdkey and calls doExchange, which sends it through the model
 * and clears the field on either reply before telling the view. The WeChat path runs startWxAuth,
 * then bindByWxCode, then checkBindAccount, each starting the next from its success callback. When
 * the bind result is neither 1 nor 2, it calls doExchange with whatever pendingCdkey holds at that
 * moment. BindAccountModel and WxModel are built on first use and reused.
 */
package com.calmetia.readstudy.mine.presenter;

import android.content.Context;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.readstudy.login.activity.ChangeAccountActivity;
import com.calmetia.readstudy.login.activity.ChangeBindPhoneActivity;
import com.calmetia.readstudy.login.bean.BindAccountBean;
import com.calmetia.readstudy.login.bean.BindAuthBean;
import com.calmetia.readstudy.login.model.BindAccountModel;
import com.calmetia.readstudy.login.model.WxModel;
import com.calmetia.readstudy.main.mine.contract.CourseExchangeContract;
import com.calmetia.readstudy.main.mine.model.CourseExchangeModel;
import com.calmetia.readstudy.readstudybase.inter.WxDataCallBack;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;
import com.calmetia.readstudy.session.UserSession;

/**
 * 兑换课程码
 */
public class CourseExchangePresenter extends BaseParentPresenter<CourseExchangeContract.IView, CourseExchangeContract.IModel> implements CourseExchangeContract.IPresenter {

    private BindAccountModel bindRepository;
    private WxModel wxAuthHelper;
    /**
     * The code waiting to be redeemed. exchange sets it and doExchange reads it, and it is reset
     * to an empty string after each server reply, success or error.
     */
    private String pendingCdkey;

    /**
     * 微信授权
     */
    private void startWxAuth(final Context ctx) {
        // Flow: WeChat auth code, then a bind code from bindWechatAuth, then bindWechat, then
        // either the exchange or a screen switch. A null context ends it before auth starts.
        if (ctx == null) {
            return;
        }
        getWxAuthHelper()
                .authorizeWeixin(ctx, new WxDataCallBack<SendAuth.Resp>() {
                    @Override
                    public void onSuccess(SendAuth.Resp resp) {
                        // A null response ends the flow with no toast.
                        if (resp == null) {
                            return;
                        }
                        // The WeChat authorization code is what bindByWxCode trades for a bind
                        // code.
                        bindByWxCode(ctx, resp.code);
                    }

                    // Cancel, error and WeChat-not-installed each end the flow with a toast and
                    // start no further step.
                    @Override
                    public void onCancel() {
                        ToastUtils.showShortText("取消授权");
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showShortText("授权失败，请稍后重试");
                    }

                    @Override
                    public void onErrorUninstallWx() {
                        ToastUtils.showShortText("未安装微信");
                    }
                });
    }


    /**
     * Trades the WeChat code for a bind code through bindWechatAuth. A null bean stops silently,
     * and an error toasts the server's message. These callbacks check the captured context, not
     * isDestroyed.
     */
    private void bindByWxCode(final Context ctx, String wxCode) {
         getBindRepository()
                 .bindWechatAuth(wxCode, new DataCallBack<BindAuthBean>() {
                    @Override
                    public void onSuccess(BindAuthBean bindAuthBean) {
                        if (ctx == null) {
                            return;
                        }
                        if (bindAuthBean == null) {
                            return;
                        }
                        checkBindAccount(ctx, bindAuthBean.getBandCode());
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (ctx == null) {
                            return;
                        }
                        ToastUtils.showShortText(errorMsg);
                    }
                });
    }

    /**
     * Branches on the bind result. For 2 it opens ChangeAccountActivity with the bean. For 1 it
     * opens ChangeBindPhoneActivity with mode 1 and the current session phone. Any other value,
     * such as 0, redeems pendingCdkey through doExchange.
     */
    private void checkBindAccount(final Context context, String bandCode) {
        getBindRepository()
                .bindWechat(bandCode, new DataCallBack<BindAccountBean>() {
                    @Override
                    public void onSuccess(BindAccountBean bindAccountBean) {
                        if (context == null) {
                            return;
                        }

                        if (bindAccountBean.getResult() == 2){
                            //账号和当前账号不一致 就切换其他账号
                           ChangeAccountActivity.start(context, bindAccountBean);
                        }else if (bindAccountBean.getResult()==1){
                            //当前账号没有手机号 请先绑手机号
                            ChangeBindPhoneActivity.start(context, 1, UserSession.getInstance().getUserInfo().getPhone(), bindAccountBean);
                        }else{
                            // Here the flow rejoins the plain exchange path, so the code saved
                            // earlier by exchange is what gets sent.
                            doExchange();
                        }

                    }

                    @Override
                    public void onError(int code, String errorMsg) {

                        if (context == null) {
                            return;
                        }
                        ToastUtils.showShortText(errorMsg);
                    }
                });
    }

    private BindAccountModel getBindRepository(){
        if (bindRepository == null) {
            bindRepository = new BindAccountModel();
        }

        return bindRepository;
    }

    private WxModel getWxAuthHelper() {
        if (this.wxAuthHelper == null) {
            this.wxAuthHelper = new WxModel();
        }
        return this.wxAuthHelper;
    }

    @Override
    protected CourseExchangeModel createModel() {
        return new CourseExchangeModel();
    }

    /**
     * doExchange takes no argument and reads the field, so the code must be stored before the
     * call; the context parameter is not used here.
     */
    @Override
    public void exchange(final Context context, final String cdkey) {
        this.pendingCdkey = cdkey;
        doExchange();
    }

    /**
     * Public so the WeChat flow and exchange share it. Replies are dropped when the presenter is
     * destroyed or the view is null, and in those cases pendingCdkey is left as it was.
     */
    public void doExchange(){
        getModel().exchange(pendingCdkey, new DataCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                if (isDestroyed()) {
                    return;
                }
                if (getView() == null) {
                    return;
                }

                // Cleared before the view is told, so a later call does not resend a code that has
                // already been used.
                pendingCdkey = "";
                getView().onExchangeSuccess();
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                if (getView() == null) {
                    return;
                }

                pendingCdkey = "";
                getView().onExchangeError(errorMsg);
            }
        });
    }
}

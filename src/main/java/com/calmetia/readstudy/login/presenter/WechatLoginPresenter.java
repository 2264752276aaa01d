/*
 * Runs the server half of WeChat login without the contract-presenter base. weChatLogin exchanges
 * a code through WxModel.wechatLogin. An empty loginCode in the reply means it already holds
 * tokens, which are saved; a non-empty one is exchanged again through weChatSecondLogin. Either
 * branch ends in loadUserBindInfo, which hands the bind info to the listener. Both models are
 * created lazily and reused. setListener must come first: success callbacks return early without a
 * listener, while error callbacks still show a toast and log.
 */
package com.calmetia.readstudy.login.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.login.bean.UserBindInfoBean;
import com.calmetia.readstudy.login.bean.WxLoginRespBean;
import com.calmetia.readstudy.login.inter.WechatLoginListener;
import com.calmetia.readstudy.login.model.BindAccountModel;
import com.calmetia.readstudy.login.model.WxModel;
import com.calmetia.readstudy.userutil.LoginHelper;

public class WechatLoginPresenter {
    private WxModel wxModel;
    /**
     * Checked only in success paths; when it is null, replies are dropped after the request
     * completes.
     */
    private WechatLoginListener listener;
    private BindAccountModel bindModel;

    private BindAccountModel getBindModel() {
        if (bindModel == null) {
            bindModel = new BindAccountModel();
        }
        return bindModel;
    }

    private WxModel getWxModel() {
        if (wxModel == null) {
            wxModel = new WxModel();
        }
        return wxModel;
    }

    public void loadUserBindInfo() {
        getBindModel().getBindInfo(new DataCallBack<UserBindInfoBean>() {
            @Override
            public void onSuccess(UserBindInfoBean data) {
                // The listener check comes before the null-data check, so with no listener even an
                // empty reply shows nothing.
                if (listener == null) {
                    return;
                }
                if (data == null) {
                    ToastUtils.showShortText("登录失败");
                    return;
                }
                listener.userBindInfoSuccess(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // No listener check here, so the toast appears even when no listener is set.
                ToastUtils.showShortText(errMsg);
                log("getUserBindInfo() -> onError()", " errorCode =" + errCode + " errorMessage = " + errMsg);
            }
        });
    }

    /**
     * Logs at debug level under app_login, unlike the warn calls in the other login presenters.
     */
    public void log(String method, String des) {
        LogUtil2.debug("app_login", "WechatLoginPresenter->" + method + " " + des);
    }

    public void weChatSecondLogin(String loginCode) {
        getWxModel().loginWithWechatCode(loginCode, new DataCallBack<WxLoginRespBean>() {
            @Override
            public void onSuccess(WxLoginRespBean data) {
                if (listener == null) {
                    return;
                }
                if (data == null) {
                    ToastUtils.showShortText("登录失败");
                    return;
                }
                //保存登录鉴权信息
                LoginHelper.saveLogin(data.getAccessToken(), data.getRefreshToken(), data.getTtl(), data.getUserId());
                // saveLogin runs first, so the tokens are stored before the bind-info request
                // starts.
                loadUserBindInfo();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtils.showShortText(errMsg);
                log("onWeChatSecondLogin() -> onError()", " errorCode =" + errCode + " errorMessage = " + errMsg);
            }
        });
    }

    public void setListener(WechatLoginListener listener) {
        this.listener = listener;
    }

    public void weChatLogin(String loginCode) {
        getWxModel().wechatLogin(loginCode, new DataCallBack<WxLoginRespBean>() {
            @Override
            public void onSuccess(WxLoginRespBean data) {
                // Logged before the listener check, so the reply shows in the log even with no
                // listener.
                log("onWeChatLogin() -> onSuccess()", " data =" + data);
                if (listener == null) {
                    return;
                }
                if (data == null) {
                    ToastUtils.showShortText("登录失败");
                    return;
                }
                //判断是否是第一次登录
                if (StringUtils.isEmpty(data.getLoginCode())) {
                    //保存登录鉴权信息
                    LoginHelper.saveLogin(data.getAccessToken(), data.getRefreshToken(), data.getTtl(), data.getUserId());
                    loadUserBindInfo();
                } else {
                    // A non-empty loginCode, say "abc", means this reply's tokens are not saved.
                    // weChatSecondLogin("abc") sends it to the second endpoint, saves the tokens
                    // from that reply instead, then loads bind info.
                    weChatSecondLogin(data.getLoginCode());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                log("onWeChatLogin() -> onError()", " errorCode =" + errCode + " errorMessage = " + errMsg);
                ToastUtils.showShortText(errMsg);
            }
        });
    }
}

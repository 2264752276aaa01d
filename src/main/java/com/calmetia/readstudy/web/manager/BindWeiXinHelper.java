/*
 * Drives WeChat account binding as a chain of asynchronous callbacks in which each step starts the
 * next only on success, and every failure path ends in bindError. Server steps go through a new
 * BindAccountModel each time, and WeChat authorization goes through WxModel. When the server
 * result sends the user to another activity, the chain stops without reporting; the handler is
 * then completed only when a BindWxSuccessEvent or BindWxErrorEvent reaches the subscribers. The
 * CompletionHandler is the shared state, set by bind and read by both report methods.
 */
package com.calmetia.readstudy.web.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.readstudy.login.model.BindAccountModel;
import com.calmetia.readstudy.login.model.WxModel;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.login.activity.ChangeAccountActivity;
import com.calmetia.readstudy.login.activity.ChangeBindPhoneActivity;
import com.calmetia.readstudy.login.bean.BindAccountBean;
import com.calmetia.readstudy.login.bean.BindAuthBean;
import com.calmetia.readstudy.login.bean.BindWxErrorEvent;
import com.calmetia.readstudy.login.bean.BindWxSuccessEvent;
import com.calmetia.readstudy.login.bean.UserBindInfoBean;
import com.calmetia.readstudy.readstudybase.inter.WxDataCallBack;
import com.calmetia.readstudy.utils.EventBusUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;

import wendu.dsbridge.CompletionHandler;

/**
 * Binds a WeChat account and reports {"isBind":1} or {"isBind":0} through the bridge handler.
 * Flow: bind, then getBindInfo, then wxAuth, then bindAuth, then bindWechat. The object is
 * registered on the event bus in bind() and unregistered when it reports, in bindError or
 * bindSuccess.
 */
public class BindWeiXinHelper implements Serializable {

    private final String TAG = "BindWeiXinHelper";
    /**
     * Set by bind; while it is still null, bindError and bindSuccess only unregister and report
     * nothing.
     */
    private CompletionHandler<String> handler;

    public BindWeiXinHelper() {
    }


    /**
     * Exchanges the WeChat authorization code for a bind code on the server. A null response or a
     * server error ends the flow with bindError, the server error also shown as a toast; otherwise
     * the bind code goes on to bindWechat.
     */
    private void bindAuth(final Context context, String wxCode) {
        LogUtil2.debug(TAG, "BindWeiXinHelper->bindAuth()");
        BindAccountModel model = new BindAccountModel();
        model.bindWechatAuth(wxCode, new DataCallBack<BindAuthBean>() {
            @Override
            public void onSuccess(BindAuthBean data) {
                LogUtil2.debug(TAG, "BindWeiXinHelper->bindAuth()&onSuccess()  data=" + data);
                if (data == null) {
                    bindError();
                    return;
                }
                bindWechat(context, data.getBandCode());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtil2.warn(TAG, "BindWeiXinHelper->bindAuth()&onError()  errorCode=" + errorCode + " errorMessage=" + errorMessage);
                ToastUtils.showShortText(errorMessage);
                bindError();
            }
        });
    }

    /**
     * Binds with the code from bindAuth and branches on the result: 2 opens ChangeAccountActivity,
     * and 1 opens ChangeBindPhoneActivity with the session user's phone, both passing the
     * response, while any other value, such as 0 or 3, reports success. In the two activity
     * branches nothing is reported here; the helper stays registered and waits for a BindWx event.
     */
    private void bindWechat(final Context context, String bandCode) {
        LogUtil2.debug(TAG, "BindWeiXinHelper->bindWechat()");
        BindAccountModel model = new BindAccountModel();
        model.bindWechat(bandCode, new DataCallBack<BindAccountBean>() {
            @Override
            public void onSuccess(BindAccountBean data) {
                LogUtil2.debug(TAG, "BindWeiXinHelper->bindWechat()&onSuccess()  data=" + data);
                if (data == null) {
                    bindError();
                    return;
                }
                if (data.getResult() == 2) {
                    ChangeAccountActivity.start(context, data);
                } else if (data.getResult() == 1) {
                    ChangeBindPhoneActivity.start(context, 1, UserSession.getInstance().getUserInfo().getPhone(), data);
                } else {
                    bindSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtil2.warn(TAG, "BindWeiXinHelper->bindWechat()&onError()  errorCode=" + errorCode + " errorMessage=" + errorMessage);
                ToastUtils.showShortText(errorMessage);
                bindError();
            }
        });
    }

    /**
     * 微信授权
     */
    private void wxAuth(final Context context) {
        // A null context ends the flow as a failure before WxModel is created.
        if (context == null) {
            bindError();
            return;
        }
        LogUtil2.debug(TAG, "BindWeiXinHelper->wxAuth()  ");
        WxModel wxModel = new WxModel();
        // Every outcome except a non-null response ends in bindError: an error, WeChat not
        // installed, a user cancel, or a null response; the first three also show a toast.
        wxModel.authorizeWeixin(context, new WxDataCallBack<SendAuth.Resp>() {
            @Override
            public void onSuccess(SendAuth.Resp data) {
                LogUtil2.debug(TAG, "BindWeiXinHelper->wxAuth()&onSuccess()");
                if (data == null) {
                    bindError();
                    return;
                }
                // data.code is the authorization code from the SendAuth response, which bindAuth
                // exchanges with the server.
                bindAuth(context, data.code);
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showShortText("授权失败，请稍后重试");
                LogUtil2.warn(TAG, "BindWeiXinHelper->wxAuth()&onError() errorMessage=" + errorMessage);
                bindError();
            }

            @Override
            public void onErrorUninstallWx() {
                LogUtil2.warn(TAG, "BindWeiXinHelper->wxAuth()&onErrorUninstallWx()");
                ToastUtils.showShortText("未安装微信");
                bindError();
            }

            @Override
            public void onCancel() {
                LogUtil2.warn(TAG, "BindWeiXinHelper->wxAuth()&onCancel()");
                ToastUtils.showShortText("取消授权");
                bindError();
            }
        });
    }


    /**
     * Entry point. It stores the handler and registers on the bus before any network call, so the
     * event subscribers are already active during the whole flow; an account that is already bound
     * to WeChat reports success at once and skips authorization.
     */
    public void bind(final Context context, final CompletionHandler<String> completionHandler) {
        this.handler = completionHandler;
        regist();
        LogUtil2.debug(TAG, "BindWeiXinHelper->bind()  ");
        BindAccountModel model = new BindAccountModel();
        model.getBindInfo(new DataCallBack<UserBindInfoBean>() {
            @Override
            public void onSuccess(UserBindInfoBean data) {
                LogUtil2.debug(TAG, "BindWeiXinHelper->bind()&onSuccess()  data=" + data);
                if (data == null) {
                    bindError();
                    return;
                }
                if (data.isBandWechat()) {
                    bindSuccess();
                } else {
                    wxAuth(context);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtil2.warn(TAG, "BindWeiXinHelper->bind()&onError()  errorCode=" + errorCode + " errorMessage=" + errorMessage);
                ToastUtils.showShortText(errorMessage);
                bindError();
            }
        });
    }

    /**
     * Unregisters from the event bus and completes with {"isBind":0}. Any Throwable from building
     * the JSON or from the handler is caught and printed, so this method never throws.
     */
    public void bindError() {
        // Unregistering comes before the handler check, so it runs even when bind never set a
        // handler.
        unRegist();
        try {
            if (handler == null) {
                return;
            }
            LogUtil2.warn(TAG, "BindWeiXinHelper->bindError()  ");
            JSONObject object = new JSONObject();
            object.put("isBind", 0);
            handler.complete(object.toJSONString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of bindError: it unregisters first, then completes with isBind 1 if a handler is
     * set, and any Throwable is printed, not rethrown.
     */
    public void bindSuccess() {
        unRegist();
        try {
            if (handler == null) {
                return;
            }
            LogUtil2.info(TAG, "BindWeiXinHelper->bindSuccess()  ");
            JSONObject object = new JSONObject();
            object.put("isBind", 1);
            handler.complete(object.toJSONString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The two subscribers let a bus event finish the flow from outside, which is how the result 1
     * and 2 branches of bindWechat get reported; since reporting unregisters the helper, later
     * events are no longer delivered to it.
     */
    @Subscribe
    public void onBindWxErrorEvent(BindWxErrorEvent event) {
        bindError();
    }

    @Subscribe
    public void onBindWxSuccessEvent(BindWxSuccessEvent event) {
        bindSuccess();
    }

    /**
     * Any Throwable from the event bus wrapper is printed and swallowed, so bind goes on to the
     * server call even if registration fails.
     */
    public void regist() {

        try {
            EventBusUtils.register(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Also runs when the helper is not registered, for example from a report method after a failed
     * registration; any failure is printed and ignored.
     */
    public void unRegist() {
        try {
            EventBusUtils.unregister(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}

/*
 * Runs a WeChat payment and reports its outcome through PayCallBack. The constructor registers a
 * receiver on the Activity for the WXPAY_RESULT action; doPay checks the WeChat app, registers the
 * app id and sends a PayReq, reporting only immediate failures itself. The final success, cancel
 * or failure comes later through the receiver, which reads an errCode extra. The callback is read
 * when each event fires, and release must be called to unregister the receiver.
 */
package com.calmetia.readstudy.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.quatevex.common.utils.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.wxapi.WXPayEntryActivity;

public class WeChatPay {
    private static final String TAG = "WeChatPay";
    private BroadcastReceiver receiver;

    /**
     * errCode 0 maps to onPaySuccess and -2 to onPayCancel; any other value, including the default
     * -1 when the extra is missing, maps to onPayFail.
     */
    private final int successCode = 0;
    private final int cancelCode = -2;
    private int payType = PayConstants.PayType.WECHAT_TYPE_BY_ID;
    private PayCallBack callBack;
    private Activity activity;

    private void logInfo(String method, String msg) {
        LogUtil.logBusinessError(TAG, "pay_manager", method, msg);
    }

    private void logWarn(String method, String msg) {
        LogUtil.logBusinessInfo(TAG, "pay_manager", method, msg);
    }

    public WeChatPay(Activity activity) {
        // The receiver reads activity only inside onReceive, which cannot run before the
        // registration below, by which point the field is set.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    logInfo("doPayToWeChat", "onReceive() action=" + intent.getAction());
                    // Intents with any other action are only logged.
                    if (PayConstants.WXPAY_RESULT.equals(intent.getAction())) {
                        int errCode = intent.getIntExtra("errCode", -1);
                        if (errCode == successCode) {// 支付成功回调
                            if (callBack != null) {
                                callBack.onPaySuccess(payType);
                            }
                        } else if (errCode == cancelCode) {// 用户未支付
                            if (callBack != null) {
                                callBack.onPayCancel(payType);
                            }
                        } else {
                            logInfo("onReceive", "微信结果返回，支付失败！微信支付失败错误码 errCode=" + errCode);
                            //支付失败
                            notifyPayFail(errCode + "", WeChatPay.this.activity.getString(R.string.buy_fail));
                        }
                    }
                } catch (Exception e) {
                    // An exception thrown by the callback itself also lands here, so onPayFail
                    // with code 107 can follow a success or cancel handler that failed partway.
                    e.printStackTrace();
                    logInfo("onReceive", "微信结果返回，支付异常！" + e.getMessage());
                    // 支付异常
                    notifyPayFail(PayConstants.ErrorCode.PAY_GET_PAY_RESULT_EXCEPTION, e.getMessage());
                }
            }
        };
        this.activity = activity;
        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, new IntentFilter(PayConstants.WXPAY_RESULT),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, new IntentFilter(PayConstants.WXPAY_RESULT));
        }
    }

    private void notifyPayFail(String errorCode, String msg) {
        if (callBack != null) {
            callBack.onPayFail(payType, errorCode, msg);
        }
    }

    public void doPay(String appId, String timeStamp, String partnerId, String prepayId, String nonceStr, String packageValue, String sign, String ext) {

        // This instance has no app id and serves only the install and version checks.
        IWXAPI wxPayApi = WXAPIFactory.createWXAPI(activity, null);
        boolean isPaySupported = wxPayApi.isWXAppInstalled();
        if (!isPaySupported) {
            logInfo("doPayToWeChat", "微信未安装，支付失败！");
            notifyPayFail(PayConstants.ErrorCode.PAY_WEIXIN_UNINSTALLED,
                    this.activity.getString(R.string.pay_weixin_uninstalled));
            return;
        }

        // Same minimum value as PayManager.isWeChatAvailable; any lower support value stops before
        // a request is built.
        if (wxPayApi.getWXAppSupportAPI() < 0x22000001) {
            logWarn("doPayToWeChat", "微信版本低于5.0，支付失败！");
            notifyPayFail(PayConstants.ErrorCode.PAY_WEIXIN_NOSUPPORTED,
                    this.activity.getString(R.string.pay_weixin_nosupported));
            return;
        }

        // Exceptions while building, registering or sending are reported as code 104.
        try {
            PayReq payReq = new PayReq();
            payReq.appId = appId;
            payReq.partnerId = partnerId;
            payReq.prepayId = prepayId;
            payReq.packageValue = packageValue;
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            payReq.sign = sign;

            //重新创建
            IWXAPI finalWxPayApi = WXAPIFactory.createWXAPI(activity, appId);
            //注册到微信
            boolean isRegApp = finalWxPayApi.registerApp(appId);
            // registerApp runs with the order's appId on every payment; if it returns false,
            // nothing is sent and code 105 is reported.
            if (!isRegApp) {
                logInfo("doPayToWeChat","微信registerApp失败 appId = "+appId);
                //微信注册失败
                notifyPayFail(PayConstants.ErrorCode.PAY_WEXIN_REGISTER_FAIL,"wexin register failed");
                return;
            }
            //设置微信API
            WXPayEntryActivity.setPayApi(finalWxPayApi);
            // The registered instance is handed to WXPayEntryActivity before sendReq, so it is in
            // place before the request goes out.
            boolean sendReq = finalWxPayApi.sendReq(payReq);
            // A false return reports code 106; true only means the request was handed over, so the
            // outcome comes later through the receiver.
            if (!sendReq) {
                logWarn("doPayToWeChat",
                        "微信sendReq失败 appId=" + appId + " ;timeStamp=" + payReq.timeStamp + ";partnerId="
                                + ";prepayId=" + payReq.prepayId + ";nonceStr=" + payReq.nonceStr + ";packageValue=" + payReq.packageValue + ";sign=" + payReq.sign + ";ext=" + payReq.extData);
                //微信发送支付请求失败
                notifyPayFail(PayConstants.ErrorCode.PAY_WEXIN_SEND_REQUEST_FAIL,"wexin send request failed");
            } else {
                logWarn("doPayToWeChat", "请求微信支付成功！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logInfo("doPayToWeChat", "调用PayOrderService.wechatPay/v1/接口成功，处理数据异常！"
                    + e.getMessage());
            // 支付异常
            notifyPayFail(PayConstants.ErrorCode.PAY_GET_PAY_INFO_EXCEPTION, e.getMessage());
        }
    }

    public void setCallBack(PayCallBack mCallBack) {
        callBack = mCallBack;
    }

    /**
     * A second call makes unregisterReceiver throw, and that exception is printed and swallowed.
     */
    public void release() {
        try {
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Facade that owns one AliPayManager and one WeChatPay per Activity and forwards pay calls and the
 * callback to them. init must run first: both pay methods and release throw NullPointerException
 * before it, while setCallBack then silently does nothing. Call release when finished so
 * WeChatPay's receiver is unregistered.
 */
package com.calmetia.readstudy.pay;

import android.app.Activity;

import com.quatevex.ui.uibase.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayManager{

    private AliPayManager aliPayManager;

    private WeChatPay weChatPay;

    /**
     * Runs the same install and API-level checks as WeChatPay.doPay, but reports by toast and
     * boolean instead of callback, and works without init.
     */
    public static boolean isWeChatAvailable(Activity activity) {
        IWXAPI wxPayApi = WXAPIFactory.createWXAPI(activity, null);
        boolean isPaySupported = wxPayApi.isWXAppInstalled();
        if (!isPaySupported) {
            ToastUtils.showShortText("微信未安装，支付失败！");
            return false;
        }

        if (wxPayApi.getWXAppSupportAPI() < 0x22000001) {
            ToastUtils.showShortText("微信版本低于5.0，支付失败！");
            return false;
        }
        return true;
    }

    public void payWithAliPay(String sign) {
        aliPayManager.doPay(sign);
    }

    public void payWithWeChat(String appId, String timeStamp, String partnerId, String prepayId, String nonceStr, String packageValue, String sign, String ext) {
        weChatPay.doPay(appId, timeStamp, partnerId, prepayId, nonceStr, packageValue, sign, ext);
    }

    public void init(Activity activity) {
        aliPayManager = new AliPayManager(activity);
        weChatPay = new WeChatPay(activity);
    }

    public void setCallBack(PayCallBack mPayCallBack) {
        if (weChatPay != null) {
            weChatPay.setCallBack(mPayCallBack);
        }
        if (aliPayManager != null) {
            aliPayManager.setCallBack(mPayCallBack);
        }
    }

    public void release() {
        weChatPay.release();
    }
}

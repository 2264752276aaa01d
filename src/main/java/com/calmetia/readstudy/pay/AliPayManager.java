/*
 * Runs an Alipay payment for an order string and turns its result into PayCallBack events. doPay
 * hands the order and the handler to AliPay, and handleMessage later parses the raw result string
 * in msg.obj and maps its resultStatus to success, cancel or failure. The callback is read when
 * each result arrives, so setCallBack only has to run before that.
 */
package com.calmetia.readstudy.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.pay.AliPay;
import com.alipay.sdk.pay.Result;
import com.quatevex.common.utils.LogUtil;

import java.io.UnsupportedEncodingException;

public class AliPayManager implements IPayInter {
    private static final String TAG = "AliPay";

    /**
     * Any resultStatus other than these three, null included, ends in onPayFail.
     */
    private final String successStatus = "9000";//支付成功
    private final String pendingStatus = "8000";//支付处理中
    private final String cancelStatus = "6001";//用户取消支付

    private PayCallBack callBack;
    private int payType = PayConstants.PayType.ALIPAY_TYPE_BY_ID;
    private Activity activity;

    private void logInfo(String method, String msg) {
        LogUtil.logBusinessError(TAG, "pay_manager", method, msg);
    }

    private void logWarn(String method, String msg) {
        LogUtil.logBusinessInfo(TAG, "pay_manager", method, msg);
    }

    private void notifyPayFail(String errorCode, String msg) {
        PayCallBack b = this.callBack;
        if (b != null) {
            b.onPayFail(payType, errorCode, msg);
        }
    }

    /**
     * Created during field initialization, so it runs on the Looper of the thread that constructs
     * the manager; messages whose what is not 1 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    Result payResult = new Result((String) msg.obj);

                    String resultStatus = payResult.resultStatus;
                    logWarn("handleMessage", "resultStatus=" + resultStatus);
                    if (TextUtils.equals(resultStatus, successStatus)) {
                        if (callBack != null) {
                            callBack.onPaySuccess(payType);
                        }
                    } else {
                        // A pending result is still reported through onPayFail with "8000" as its
                        // code, so callers must check the code to tell it from a real failure.
                        if (TextUtils.equals(resultStatus, pendingStatus)) {
                            logWarn("handleMessage", "支付结果待确认中! " + payResult.toString());
                            // 支付结果待确认
                            notifyPayFail(resultStatus, "支付结果确认中");

                        } else {
                            // “6001”代表用户中途取消

                            if (TextUtils.equals(resultStatus, cancelStatus)) {
                                if (callBack != null) {
                                    callBack.onPayCancel(payType);
                                }
                            } else {
                                // Unknown statuses pass the raw resultStatus through as errorCode,
                                // so codes here are not limited to PayConstants.ErrorCode.
                                logInfo("handleMessage", "支付失败！" + payResult.toString());
                                // 其他失败
                                notifyPayFail(resultStatus, "支付失败，请重试");

                            }
                        }
                    }
                    break;
            }
        }
    };

    public AliPayManager(Activity context){
        activity=context;
    }
    @Override
    public void setCallBack(PayCallBack callBack){
        this.callBack = callBack;
    }

    public void doPay(String sign) {

        // Each call builds a new AliPay and gives it the handler above.
        AliPay alipay = new AliPay(handler,activity);
        try {
            // A null sign throws NullPointerException out of doPay; only
            // UnsupportedEncodingException is caught and reported as code 104.
            alipay.pay(new String(sign.getBytes(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            logInfo("doPayToAli", "调用PayOrderService.aliAppPay/v1/接口成功，处理数据异常！"
                    + e.getMessage());
            // 支付异常
            notifyPayFail(PayConstants.ErrorCode.PAY_GET_PAY_INFO_EXCEPTION, e.getMessage());
        }

    }

}

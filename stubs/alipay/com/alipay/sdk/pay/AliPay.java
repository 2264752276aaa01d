package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay payment wrapper (com.alipay.sdk.pay.AliPay), which no registry serves.
 * Payment is not rebuilt: every order is answered as cancelled by the user (resultStatus 6001),
 * never as paid, through what=1 on the caller's handler.
 */
public class AliPay {

    private final Handler handler;

    public AliPay(Handler handler, Activity activity) {
        this.handler = handler;
    }

    public void pay(String orderInfo) {
        handler.obtainMessage(1, "resultStatus={6001};memo={payment is not available};result={}").sendToTarget();
    }
}

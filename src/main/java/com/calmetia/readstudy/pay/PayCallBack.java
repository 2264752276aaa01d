/*
 * Receives a payment's outcome, each call tagged with the channel's PayType id.
 */
package com.calmetia.readstudy.pay;

public interface PayCallBack{

    void onPaySuccess(int payType);

    void onPayFail(int payType, String errorCode, String errorMsg);
    void onPayCancel(int payType);
}

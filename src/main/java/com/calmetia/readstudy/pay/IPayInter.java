/*
 * Declares the callback-setter contract that AliPayManager implements.
 */
package com.calmetia.readstudy.pay;

public interface IPayInter {

    void setCallBack(PayCallBack callBack);
}

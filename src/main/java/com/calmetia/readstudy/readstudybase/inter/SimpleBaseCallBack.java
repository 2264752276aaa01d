/*
 * Lets callers implement only onSuccess, since onFail, onCodeError and onFinish default to doing
 * nothing.
 */
package com.calmetia.readstudy.readstudybase.inter;

public abstract class SimpleBaseCallBack<T> implements IBaseCallBack<T> {

    @Override
    public void onFail(String msg) {

    }

    public void onCodeError(String code, String msg) {

    }

    public void onFinish() {

    }
}

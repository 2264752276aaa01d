package com.calmetia.readstudy.readstudybase.inter;

public interface IBaseCallBack<T> {

    /**
     * 成功返回
     * @param t
     */
    void onSuccess(T t);


    /**
     * 失败返回
     * @param msg
     */
    void onFail(String msg);
}

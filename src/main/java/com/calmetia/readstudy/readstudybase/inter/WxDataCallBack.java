package com.calmetia.readstudy.readstudybase.inter;

/**
 * 描述：
 * 微信数据回调
 *
 *
 */

public interface WxDataCallBack<T> {

    /**
     * 成功
     *
     * @param t
     */
    void onSuccess(T t);

    /**
     * 错误处理
     *
     * @param errMsg
     */
    void onError(String errMsg);

    /**
     * 未安装微信
     */
    void onErrorUninstallWx();

    /**
     * 授权取消处理
     */
    void onCancel();
}

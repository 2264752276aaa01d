package com.quatevex.common.inter;

/**
 * Result of a data load: the data, or an error code and message.
 */
public interface DataCallBack<T> {
    void onSuccess(T data);

    void onError(int errorCode, String errorMessage);
}

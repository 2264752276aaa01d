package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's IUiListener (com.tencent.tauth), which no registry serves: the result
 * of a QQ request.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

/*
 * Callbacks for a WeChat login: cancelled, failed, WeChat not installed, or succeeded with its
 * response.
 */
package com.quatevex.sharesdk;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Result of a WeChat login.
 */
public interface OnLoginListener {
    void onCancel();

    void onError(String errorMessage);

    void onErrorUninstallWx();

    void onSucess(BaseResp resp);
}

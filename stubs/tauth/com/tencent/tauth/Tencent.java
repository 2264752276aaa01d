package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK entry point (com.tencent.tauth.Tencent), which no registry serves. The
 * QQ sign-in/share service is not rebuilt: a share is answered with an error saying QQ is not
 * available.
 */
public class Tencent {

    /** Error code of a share that QQ could not take. */
    public static final int ERROR_QQ_NOT_AVAILABLE = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ is not available", "app id " + appId));
        }
    }

    /**
     * Hands a returned activity result to the listener: cancelled or completed with its extras.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onComplete(data == null ? null : data.getExtras());
        }
        return true;
    }
}

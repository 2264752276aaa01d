/*
 * Shares a ShareData to QQ or QZone through the Tencent SDK and turns its callbacks into
 * OnShareListener events. share() runs twice: the first call, with no activity attached, parks
 * this object in QQShareActivity and starts it. That activity's onCreate attaches itself and calls
 * share() again, which now sets this object as its listener and sends the request bundle from it.
 * setShareData must come before share(), and events are delivered only after setOnShareListener
 * has been called.
 */
package com.quatevex.sharesdk.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quatevex.sharesdk.OnShareListener;
import com.quatevex.sharesdk.ShareApi;
import com.quatevex.sharesdk.ShareData;
import com.quatevex.sharesdk.ShareError;
import com.quatevex.sharesdk.SharePlatform;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareApi implements ShareApi, IUiListener {

    private ShareData shareData;
    private Tencent tencent;
    private Activity activity;
    private QQShareActivity shareActivity;
    private OnShareListener.ListenerDispatcher dispatcher;

    public QQShareApi(Activity act) {
        this.activity = act;
        try {
            // The app key is read from the manifest meta-data entry qq_appkey; if the package
            // lookup fails, tencent stays null.
            String qqAppKey = act.getPackageManager().getApplicationInfo(this.activity.getPackageName(), 128).metaData.get("qq_appkey").toString();
            tencent = Tencent.createInstance(qqAppKey, act.getApplicationContext());
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public void attachShareActivity(Activity act) {
        this.shareActivity = (QQShareActivity) act;
    }

    public void onCancel() {
        if (null != this.dispatcher) {
            this.dispatcher.dispatchCancel(this.shareData.getPlatform(), this.shareData);
        }
    }

    public void onComplete(Object response) {
        if (null != this.dispatcher) {
            this.dispatcher.dispatchComplete(this.shareData.getPlatform(), this.shareData);
        }
    }

    public void onError(UiError error) {
        if (null != this.dispatcher) {
            // A null error, as QQShareActivity sends when no callback arrived, gives an empty
            // title and message and COMMON_ERROR.
            String title = null != error ? error.errorMessage : "";
            String message = null != error ? error.errorDetail : "";
            ShareError.ErrorCode errorCode;

            if (null == error) {
                errorCode = ShareError.ErrorCode.COMMON_ERROR;
            } else {
                // The Tencent codes listed first map to AUTH_DENIED, 110401 maps to COMMON_ERROR,
                // and any other code maps to TARGET_ERROR.
                switch (error.errorCode) {
                    case 100044:
                    case 110404:
                    case 110406:
                    case 110407:
                    case 110503:
                        errorCode = ShareError.ErrorCode.AUTH_DENIED;
                        break;
                    case 110401:
                        errorCode = ShareError.ErrorCode.COMMON_ERROR;
                        break;
                    default:
                        errorCode = ShareError.ErrorCode.TARGET_ERROR;
                }
            }

            this.dispatcher.dispatchError(this.shareData.getPlatform(), this.shareData, new ShareError(errorCode, title, message));
        }

    }

    public void setOnShareListener(OnShareListener listener) {
        this.dispatcher = new OnShareListener.ListenerDispatcher(listener);
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    public void share() {
        if (null == this.shareActivity) {
            Intent intent = new Intent(this.activity, QQShareActivity.class);
            QQShareActivity.setShareApi(this);
            this.activity.startActivity(intent);
        } else {
            this.shareActivity.setIUiListener(this);
            Bundle bundle = new Bundle();
            // Type 5, which carries only the local image path, is chosen only when a local image
            // is set and the page URL is null. For example, image /sdcard/a.jpg with no page gives
            // 5, while any page URL gives 1 with title, link, summary and first image.
            int share_type = this.shareData.getImageLocalUrl() == null || this.shareData.getPageUrl() != null ? 1 : 5;
            bundle.putInt("req_type", share_type);
            if (5 == share_type) {
                bundle.putString("imageLocalUrl", this.shareData.getImageLocalUrl());
            } else {
                bundle.putString("title", this.shareData.getTitle());
                bundle.putString("targetUrl", this.shareData.getPageUrl());
                bundle.putString("summary", this.shareData.getText());
                bundle.putString("imageUrl", this.shareData.getFirstImageUrl());
            }

            if (this.shareData.getAppName() != null) {
                bundle.putString("appName", this.shareData.getAppName());
            }

            // cflag is set to 1 only when the target platform is QZONE; other platforms send the
            // bundle without it.
            if (this.shareData.getPlatform() == SharePlatform.QZONE) {
                bundle.putInt("cflag", 1);
            }
            // This object is both the Tencent listener and the one set on the activity, so the
            // result routed by onActivityResult reaches onComplete, onCancel or onError here.
            this.tencent.shareToQQ(this.shareActivity, bundle, this);
        }

    }
}

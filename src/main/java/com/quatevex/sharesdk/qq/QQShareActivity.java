/*
 * Hosts one QQ share call inside its own activity. onCreate takes the ShareApi parked in the
 * static field, attaches itself, asks it to share and clears the field, or finishes at once when
 * none is waiting. The result comes back through onActivityResult, is handed to Tencent with the
 * listener the ShareApi installed, and the activity then closes.
 */
package com.quatevex.sharesdk.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quatevex.sharesdk.BitmapUtils;
import com.quatevex.sharesdk.ShareApi;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQShareActivity extends Activity {

    /**
     * Static so the caller can hand the API over before the activity is created.
     */
    private static ShareApi shareApi;
    private IUiListener uiListener;
    private boolean isPasuse;

    public QQShareActivity() {
    }

    public static void setShareApi(ShareApi api) {
        shareApi = api;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, this.uiListener);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != shareApi) {
            shareApi.attachShareActivity(this);
            this.shareApi.share();
            shareApi = null;
        } else {
            this.finish();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        shareApi = null;
    }

    protected void onPause() {
        super.onPause();
        this.isPasuse = true;
    }

    protected void onResume() {
        super.onResume();
        if (this.isPasuse) {
            this.isPasuse = false;
            // A resume that follows a pause may bring no callback, so after one second the
            // listener gets a null error and the activity closes, unless it is already finishing.
            BitmapUtils.runOnMainThreadDelayed(new Runnable() {
                public void run() {
                    if (!QQShareActivity.this.isFinishing() && null != QQShareActivity.this.uiListener) {
                        QQShareActivity.this.uiListener.onError(null);
                        QQShareActivity.this.finish();
                    }

                }
            }, 1000L);
        }

    }

    public QQShareActivity setIUiListener(IUiListener listener) {
        this.uiListener = listener;
        return this;
    }
}

/*
 * Hosts a WeChat share in its own activity. onCreate attaches the activity to the WXShareApi
 * parked in the static field and passes it the launch intent, and any later intent delivered to
 * this instance is stored and forwarded as well. When the activity resumes after a pause, it waits
 * one second, then calls handleIntent with null and finishes, unless it is already finishing.
 */
package com.quatevex.sharesdk.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quatevex.sharesdk.BitmapUtils;

public class WXShareActivity extends Activity {

    public WXShareActivity() {
    }

    private static WXShareApi shareApi;
    private boolean isPasuse = false;

    public static void setShareApi(WXShareApi wxShareApi) {
        shareApi = wxShareApi;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        if (null != shareApi) {
            shareApi.attachShareActivity(this);
            shareApi.handleIntent(this.getIntent());
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        // The static field is cleared only when the activity finishes, so a later onNewIntent or
        // delayed check does nothing; an activity recreated by a configuration change keeps it.
        if (isFinishing()) {
            shareApi = null;
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, which is the one forwarded
        // below.
        this.setIntent(intent);
        if (null != shareApi) {
            shareApi.handleIntent(this.getIntent());
        }
    }

    protected void onPause() {
        super.onPause();
        isPasuse = true;
    }

    protected void onResume() {
        super.onResume();
        if (isPasuse) {

            isPasuse = false;
            BitmapUtils.runOnMainThreadDelayed(new Runnable() {
                public void run() {
                    if (!WXShareActivity.this.isFinishing() && shareApi != null) {
                        //此处是处理分享成功后，返回分享页面后未回调onResp的情况处理
                        shareApi.handleIntent(null);
                        finish();
                    }

                }
            }, 1000L);
        }

    }
}

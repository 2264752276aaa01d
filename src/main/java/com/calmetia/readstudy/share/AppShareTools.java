/*
 * Adapts ShareTools for this app. It always passes false as the third base argument, keeps URLs
 * unchanged, does nothing before a share and supplies a fixed default title.
 */
package com.calmetia.readstudy.share;

import android.content.Context;

import com.quatevex.sharesdk.ShareData;

import onekeyshare.ShareTools;

public class AppShareTools extends ShareTools {

    public AppShareTools(Context context, int accountType) {
        super(context, accountType, false);
    }

    @Override
    protected void onPrepareShare(ShareData data) {

    }

    @Override
    protected String transformUrl(String url) {
        return url;
    }

    @Override
    protected String getDefaultTitle() {
        return "春暖爱阅读";
    }
}

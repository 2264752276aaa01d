/*
 * Maps a share platform to the API object that performs the share, with both QQ targets sharing
 * one implementation and both WeChat targets another.
 */
package com.quatevex.sharesdk;

import android.app.Activity;

import com.quatevex.sharesdk.qq.QQShareApi;
import com.quatevex.sharesdk.weixin.WXShareApi;

class ShareApiFactory {

    public static ShareApi create(Activity context, SharePlatform platform) {
        ShareApi api = null;
        // A null platform makes this switch throw NullPointerException.
        switch (platform) {
            case QQ:
            case QZONE:
                api = new QQShareApi(context);
                break;

            case WECHAT_FRIENDS:
                api = new WXShareApi(context);
                break;
            case WECHAT_MOMENTS:
                api = new WXShareApi(context);
                break;
        }

        return api;
    }
}

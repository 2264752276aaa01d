/*
 * Share targets, each with an app label and a display name; QQ and QZONE share one app label, and
 * both WeChat targets share another.
 */
package com.quatevex.sharesdk;

public enum SharePlatform {
    QQ("QQ", "QQ"),
    QZONE("QQ", "QQ空间"),
    WECHAT_FRIENDS("微信", "微信好友"),
    WECHAT_MOMENTS("微信", "微信朋友圈"),
    ;

    private String app;
    private String name;

    SharePlatform(String app, String name) {
        this.app = app;
        this.name = name;
    }

    public String getApp() {
        return app;
    }
    public String getName() {
        return name;
    }
}

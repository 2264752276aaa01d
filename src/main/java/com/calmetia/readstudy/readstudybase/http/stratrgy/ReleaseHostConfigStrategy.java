/*
 * Supplies release API and web hosts, choosing the https or http form of each address from the
 * flag kept by the base class.
 */
package com.calmetia.readstudy.readstudybase.http.stratrgy;

import android.text.TextUtils;

import com.quatevex.common.constant.ApiUrls;

public class ReleaseHostConfigStrategy extends AbstractHostConfigStrategy {
    /**
     * 构造函数
     *
     * @param https 是否使用https请求
     */
    public ReleaseHostConfigStrategy(boolean https) {
        super(https);
    }

    @Override
    public String getApiHost() {
        // A non-empty ApiUrls.apiHostOverride is returned as is, ahead of the built-in host, so
        // the https flag does not apply to it. A null or empty override falls through to the
        // flag-based address.
        if (!TextUtils.isEmpty(ApiUrls.apiHostOverride)) {
            return ApiUrls.apiHostOverride;
        }
        return this.getHttps() ? "https://api.app.example" : "http://api.app.example";
    }

    @Override
    public String getWebHost() {
        return this.getHttps() ? "https://web.app.example" : "http://web.app.example";
    }
}

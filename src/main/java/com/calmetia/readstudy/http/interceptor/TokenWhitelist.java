/*
 * Holds the fixed set of URLs that TokenInterceptor passes through without token checks: the
 * token-refresh endpoint on the configured API host and one fixed external host.
 */
package com.calmetia.readstudy.http.interceptor;

import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.readstudy.readstudybase.http.HostConfig;

import java.util.HashSet;
import java.util.Set;

class TokenWhitelist {

    /**
     * 不被此拦截器处理的接口列表
     */
    private static Set<String> urlWhitelist = new HashSet<String>(3);

    static {
        urlWhitelist.add(HostConfig.getInstance().getApiHost() + "/user/login/refreshtoken/v1.0");
        urlWhitelist.add("https://ocr.tencentcloudapi.com/");
    }

    /**
     * 是否在白名单中.
     *
     * @param url 接口地址
     */
    static boolean isWhitelisted(String url) {
       // Exact full-string match, so the same endpoint with a query string or another trailing
       // slash is not whitelisted.
       return !CollectionUtils.isCollectionEmpty(urlWhitelist) && urlWhitelist.contains(url);
    }
}

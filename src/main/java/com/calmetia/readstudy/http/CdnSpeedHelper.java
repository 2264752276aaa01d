/*
 * Races one signed request against each configured interface host and adopts the first host that
 * answers with HTTP 200 as the app's API host, along with the file host of the matching CDN entry.
 * testSpeed resets the shared atomic state, loads the CDN list, builds every request with one
 * timestamp and device id, then sends them together. The listeners of one round share that state:
 * the first received data goes to onSuccess, and onError is reported only after every request has
 * failed. Results reach the callback only through posts to Core's message handler, so without a
 * handler the callback is not called.
 */
package com.calmetia.readstudy.http;

import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.constant.ApiUrls;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.launcher.bean.PreLoginBean;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.sign.SignUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * CDN测速分析
 */
public class CdnSpeedHelper {

    /**
     * Loaded per round by testSpeed and read in onLoadFinish to find the file host for the winning
     * interface host.
     */
    private List<PreLoginBean.Cdn> cdnList;
    /**
     * Moves from 0 to 1 once per round, marking that a 200 response has already set the host
     * overrides.
     */
    private AtomicInteger resolvedCount = new AtomicInteger(0);
    /**
     * Claimed once per round by either the first success or the final failure, so the callback
     * fires at most once.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Counts failed requests; the error is reported only when this reaches requestCount.
     */
    private AtomicInteger errorCount = new AtomicInteger(0);
    /**
     * Set in testSpeed before any request is sent, so each afterTaskError compares against the
     * full count.
     */
    private volatile int requestCount;
    private DataCallBack<PreLoginBean> callback;

    private String host = "";

    /**
     * All requests of a round share deviceId and timestamp, so they carry the same sign and differ
     * only in URL.
     */
    private CommonRequestParam buildParam(String url, String deviceId, String timestamp) {
        CommonRequestParam param = new CommonRequestParam(url, 1);
        param.put("deviceId", deviceId);
        param.put("deviceType", LoginHelper.getDeviceType());
        param.put("timestamp", timestamp);
        param.put("appType", "APP_TYPE_READ");

        // The sign is the digest of the key followed by app type, device id, device type and
        // timestamp in this fixed order; changing the order or any value gives a different sign.
        param.put("sign", SignUtils.hash(
                new StringBuilder()
                        .append(LoginConstant.signKey)
                        .append("APP_TYPE_READ")
                        .append(deviceId)
                        .append(LoginHelper.getDeviceType())
                        .append(timestamp)));

        return param;
    }

    private void requestCdn(CommonRequestParam param) {
        LogUtil2.debug("OkHttpLoader", "NetworkSpeedHelper->request() url=" + param.getUrl());

        HttpManager.requestNet(param, new SimpleHttpTaskListener<PreLoginBean>(PreLoginBean.class) {
            @Override
            public void afterTaskError(final NetError netError) {
                if (callback == null) {
                    return;
                }
                if (Core.getMessageHandler() == null) {
                    return;
                }

                // With three requests, the first two failures stop here (1 < 3, 2 < 3) and only
                // the third goes on to report.
                if (errorCount.incrementAndGet() < requestCount) {
                    return;
                }
                // Fails if a success was already delivered, so a late final error is dropped.
                if (!finished.compareAndSet(false, true)) {
                    return;
                }

                Core.getMessageHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(netError.getErrorCode(), netError.getDetailMessage());
                    }
                });
            }

            @Override
            public void onDataReceived(final PreLoginBean data) {
                if (callback == null) {
                    return;
                }
                if (Core.getMessageHandler() == null) {
                    return;
                }

                // The first parsed response wins; data from slower hosts is discarded.
                if (!finished.compareAndSet(false, true)) {
                    return;
                }

                Core.getMessageHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data);
                    }
                });
            }

            @Override
            public BaseNet onLoadFinish(Response mResponse) throws Exception {
                LogUtil2.debug("OkHttpLoader",
                        "NetworkSpeedHelper->request()&onLoadFinish()"
                                + " code=" + mResponse.code()
                                + " host=" + mResponse.request().url().scheme() + "://" + mResponse.request().url().host());

                // 第一个响应成功的返回
                if (mResponse.code() == 200) {
                    // The overrides are picked by the first 200 status, tracked apart from the
                    // finished flag that decides which data reaches the callback.
                    if (resolvedCount.compareAndSet(0, 1)) {

                        HttpUrl url = mResponse.request().url();
                        // Keeps a non-default port, so the host matches the cdn's interfaceUrl.
                        host = url.scheme() + "://" + url.host()
                                + (url.port() != HttpUrl.defaultPort(url.scheme()) ? ":" + url.port() : "");

                        ApiUrls.apiHostOverride = host;
                        // Exact string match against interfaceUrl; if no entry matches,
                        // fileHostOverride keeps the empty value set at the start of testSpeed.
                        for (PreLoginBean.Cdn cdn : cdnList) {
                            if (cdn == null || TextUtils.isEmpty(cdn.getInterfaceUrl())) {
                                continue;
                            }
                            if (host.equals(cdn.getInterfaceUrl())) {
                                ApiUrls.fileHostOverride = cdn.getFileUrl();
                                break;
                            }
                        }

                        LogUtil2.warn("OkHttpLoader",
                                "NetworkSpeedHelper->request()&onLoadFinish()"
                                        + " 接口host=" + ApiUrls.apiHostOverride
                                        + " 文件host=" + ApiUrls.fileHostOverride);
                    }
                }

                return super.onLoadFinish(mResponse);
            }
        });
    }

    public void testSpeed(String url, DataCallBack<PreLoginBean> callback) {
        this.callback = callback;

        // Cleared first so a round in which every host fails leaves no host from an earlier round
        // in place.
        ApiUrls.apiHostOverride = "";
        ApiUrls.fileHostOverride = "";

        resolvedCount.set(0);
        finished.set(false);
        errorCount.set(0);

        cdnList = AppParamsCache.getInstance()
                .getParamsCacheManager().getList("cdn_list_RELEASE", PreLoginBean.Cdn.class);
        // A missing cache entry becomes an empty list, so this loop and the one in onLoadFinish
        // need no null check.
        if (cdnList == null) {
            cdnList = new ArrayList<>();
        }

        LogUtil2.debug("OkHttpLoader", "NetworkSpeedHelper->testSpeed() cdnList=" + cdnList);

        List<String> hosts = new ArrayList<>();
        for (PreLoginBean.Cdn cdn : cdnList) {
            if (cdn == null || TextUtils.isEmpty(cdn.getInterfaceUrl())) {
                continue;
            }
            hosts.add(cdn.getInterfaceUrl());
        }

        // With no usable entries, two built-in hosts are raced instead; no CDN entry can then
        // match, so no file host is set.
        if (hosts.size() == 0) {
            hosts.add("https://api.reading.example");
            hosts.add("https://bgp.reading.example");
        }

        String timestamp = System.currentTimeMillis() + "";
        String deviceId = DeviceUtil.getDeviceIdentifier();

        List<CommonRequestParam> paramList = new ArrayList<>();
        for (String host : hosts) {
            paramList.add(buildParam(host + url, deviceId, timestamp));
        }

        // Counted before the first request starts; a host listed twice is requested and counted
        // twice.
        requestCount = paramList.size();
        for (CommonRequestParam param : paramList) {
            requestCdn(param);
        }
    }

}

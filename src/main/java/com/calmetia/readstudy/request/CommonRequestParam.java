/*
 * Builds request parameters that always carry a Version header and an installChannelType field. By
 * default getJson wraps the JSON body in an envelope. It takes the base class JSON and signs it
 * with an MD5 of the body plus a timestamp. It then encrypts the body with a key taken partly from
 * that signature and returns an object with data, sign and timestamp fields.
 */
package com.calmetia.readstudy.request;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.Core;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.params.AesUtils;
import com.calmetia.readstudy.utils.Md5Utils;

import java.io.Serializable;

/**
 * desc: 通用请求基类,请求数据加密并签名。
 *
 *
 */

public class CommonRequestParam extends CommonBaseRequestParam implements Serializable {

    /**
     * When false, getJson returns the base JSON unchanged, with no sign or timestamp.
     */
    private boolean needEncode = true;

    public CommonRequestParam(String url, int method) {
        super(url, method);
        addCommonHeader();
        put("installChannelType", ClickUtils.getInstallChannelType(Core.getContext()));
    }

    /**
     * Same setup as the two-argument constructor, but lets the caller switch the envelope off.
     */
    public CommonRequestParam(String url, int method, boolean needEncode) {
        super(url, method);
        this.needEncode = needEncode;
        addCommonHeader();
        put("installChannelType", ClickUtils.getInstallChannelType(Core.getContext()));
    }

    public void addCommonHeader() {
        String versionName = ClickUtils.getVersionName(Core.getContext());
        addHeader("Version", versionName);
        LogUtil.printDebug("CommonRequestParam", "addCommonHeader versionName = " + versionName);
    }

    @Override
    protected String getJson() {
        String json = super.getJson();
        LogUtil.logError("DataParserUtil", "request url " + getUrl() + ";request param = " + json);
        if (needEncode) {
            JSONObject jsonObject = new JSONObject();
            String timeStamp = String.valueOf(ClickUtils.getTimeStamp());
            // The sign covers the body and the timestamp together, so both must be sent exactly as
            // produced here.
            String sign = Md5Utils.getStringMd5(json + timeStamp);
            // 密钥由固定前缀与签名的一部分组成
            String key = "KEY_PART" + sign.substring(2, 10);
            // data holds the AES-encrypted original JSON, while sign and timestamp go beside it
            // unencrypted.
            jsonObject.put("data", AesUtils.encrypt(json, key));
            LogUtil.logDebug("CommonRequestParam", "getJson()  data=" + json + ", encode=" + jsonObject.get("data").toString() + ",url=" + getUrl());
            jsonObject.put("sign", sign);
            jsonObject.put("timestamp", timeStamp);
            json = jsonObject.toString();
        }
        return json;
    }
}

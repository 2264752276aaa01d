/*
 * Checks for an app upgrade, optionally answering from the params cache before going to the
 * network. With useCache set, a cached UpdateInfo under "app_update" is returned at once; a
 * missing entry or a read exception falls through to a request to the upgrade path. A received
 * result is written back under that cache key and then passed to the callback, so a later cached
 * call can skip the request.
 */
package com.calmetia.readstudy.update;

import android.os.Build;

import com.quatevex.common.Core;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.http.AppSimpleHttpListener;
import com.calmetia.readstudy.http.ServerAdr;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.update.bean.UpdateInfo;

public class UpdateModel extends BaseParentModel {


    private static final String TAG = "UpdateModel";

    /**
     * callBack is dereferenced on every path without a null check, so callers must pass one.
     */
    public void checkUpdate(boolean useCache, final DataCallBack callBack) {
        if (useCache) {
            try {
                UpdateInfo updateInfo = AppParamsCache.getInstance().getParamsCacheManager().getParam("app_update", UpdateInfo.class, null);
                LogUtil.printInfo(TAG, "update():" + updateInfo);
                if (updateInfo != null) {
                    LogUtil.logBusinessInfo(TAG, "app_update", "update", "使用缓存数据:" + updateInfo);
                    callBack.onSuccess(updateInfo);
                    return;
                }
            } catch (Exception e) {
                // The exception is only printed; the method continues to the network request.
                e.printStackTrace();
            }
        }
        // Reached when useCache is false or the cache had no usable entry.
        CommonBaseRequestParam requestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + ServerAdr.AppConst.upgrade, 1);

        // Sends the current access token in the authorization header named by LoginConstant.
        requestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());

        requestParam.put("appType", "APP_TYPE_READ");
        requestParam.put("deviceType", LoginHelper.getDeviceType());

        requestParam.put("release", "1");

        // versionNum and channel are read through the application Context held by Core.
        requestParam.put("versionNum", ClickUtils.getVersionNum(Core.getContext()));
        requestParam.put("channel", DeviceUtil.getMetaData(Core.getContext(), "UMENG_CHANNEL"));
        requestParam.put("osVersion", Build.VERSION.RELEASE);
        requestParam.put("adCode", "0");
        HttpManager.requestOnUiThread(requestParam, new AppSimpleHttpListener<UpdateInfo>(UpdateInfo.class) {

            @Override
            public void afterTaskError(NetError netError) {

                // Reports the general error message, not the detail message.
                callBack.onError(netError.getErrorCode(), netError.getErrorMessage());

            }

            @Override
            public void onDataReceived(UpdateInfo updateInfo) {
                // Cached before the caller is notified.
                AppParamsCache.getInstance().getParamsCacheManager().putParam("app_update", updateInfo);

                callBack.onSuccess(updateInfo);

            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });


    }
}

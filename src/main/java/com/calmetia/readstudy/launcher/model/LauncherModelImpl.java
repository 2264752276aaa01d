/*
 * Launcher model doing two network jobs. loadProtocol has CdnSpeedHelper fetch the prelogin
 * configuration, caches the returned CDN list when a bean arrives, then passes the bean or the
 * error to the callback. tokenLogin posts the stored access token with device details to the
 * token-login endpoint; on result 1 it writes the new access and refresh tokens into the session's
 * LoginBean and saves it. tokenLogin has no callback, so its only effect is on the stored login.
 */
package com.calmetia.readstudy.launcher.model;

import com.quatevex.common.Core;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.userutil.BabyInfoUtils;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.http.CdnSpeedHelper;
import com.calmetia.readstudy.launcher.bean.PreLoginBean;
import com.calmetia.readstudy.launcher.bean.TokenLoginBean;
import com.calmetia.readstudy.launcher.contract.LauncherContract;
import com.calmetia.readstudy.login.bean.LoginBean;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.inter.SimpleBaseCallBack;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.request.CommonRequestParam;

public class LauncherModelImpl extends BaseParentModel implements LauncherContract.LaunchModel {


    @Override
    public void loadProtocol(final SimpleBaseCallBack<PreLoginBean> listener) {

        // The prelogin path is passed as given to testSpeed, which reports back through the
        // DataCallBack below.
        CdnSpeedHelper tester = new CdnSpeedHelper();
        tester.testSpeed("/conf/common/prelogin/v1.1", new DataCallBack<PreLoginBean>() {
            @Override
            public void onSuccess(PreLoginBean preLoginBean) {
                // 缓存cdn列表
                if (preLoginBean != null)
                    AppParamsCache.getInstance().getParamsCacheManager().put("cdn_list_RELEASE", preLoginBean.getCdns());
                // The CDN list is cached before this null-listener check, so it is stored even
                // when no caller listens; a null bean is still forwarded as a success.
                if (listener == null) {
                    return;
                }
                listener.onSuccess(preLoginBean);
            }

            @Override
            public void onError(int i, String s) {
                if (listener == null) {
                    return;
                }
                // The integer error code is turned into its decimal string to fit onCodeError's
                // signature.
                listener.onCodeError(String.valueOf(i), s);
            }
        });
    }

    @Override
    public void tokenLogin() {
        // The request goes to the configured API host, and the authorization header carries the
        // current access token, which the server exchanges for new tokens.
        CommonBaseRequestParam peimRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/login/tokenlogin/v1.0", 1);
        //头
        peimRequestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        //参数
        peimRequestParam.put("type", 0);
        // Version name, device id and device type identify the client alongside type 0.
        peimRequestParam.put("version", ClickUtils.getVersionName(Core.getContext()));
        peimRequestParam.put("deviceId", DeviceUtil.getDeviceIdentifier());
        peimRequestParam.put("deviceType", LoginHelper.getDeviceType());
        LogUtil2.debug("AppLauncher", "LauncherModel->tokenLogin()");
        HttpManager.requestNet(peimRequestParam, new SimpleHttpTaskListener<TokenLoginBean>(TokenLoginBean.class) {
            @Override
            public void onDataReceived(TokenLoginBean data) {
                // super runs first so the base listener's own handling still happens before the
                // tokens are stored.
                super.onDataReceived(data);
                LogUtil2.debug("AppLauncher", "LauncherModel->tokenLogin()$onTaskSucc() data=" + data);
                // Only result 1 updates tokens; any other result or a null body leaves the saved
                // login unchanged, and nothing is reported.
                if (data != null && data.getResult() == 1) {
                    // The session's LoginBean is updated in place and then persisted, so the
                    // in-memory and saved tokens match.
                    LoginBean bean = UserSession.getInstance().getLoginBean();
                    bean.setAccessToken(data.getAccessToken());
                    bean.setRefreshToken(data.getRefreshToken());
                    BabyInfoUtils.saveLoginBean(bean);
                }
            }
        });
    }


}

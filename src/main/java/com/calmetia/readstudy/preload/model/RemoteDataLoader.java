/*
 * Fetches the common config and the current user's info from the API host; both requests carry the
 * access token in the authorization header. The config response goes three ways: the whole bean to
 * CommonConfigManager, each URL saved under its type, and recognised named entries parsed and
 * saved as typed objects. The user-info response is stored in UserSession and passed to an
 * optional callback. Errors are logged, and for user info they are also forwarded to the callback.
 */
package com.calmetia.readstudy.preload.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.params.ParamsCacheManager;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.data.bean.BuyCourseModeConfig;
import com.calmetia.readstudy.data.bean.CommonConfigBean;
import com.calmetia.readstudy.data.bean.ConfigBean;
import com.calmetia.readstudy.data.bean.GetCourseConfig;
import com.calmetia.readstudy.data.bean.UrlListBean;
import com.calmetia.readstudy.login.bean.UserInfoBean;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.preload.CommonConfigManager;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.request.CommonRequestParam;

import java.util.List;

public class RemoteDataLoader {

    public static void loadConfig() {
        LogUtil2.debug("UserDataLog", "LoadDataModel->getConfig()");

        CommonRequestParam requestParam = new CommonRequestParam(
                HostConfig.getInstance().getApiHost() + "/conf/common/getconfig/v1.2",
                1);
        // The token is read when the request is built, so a token refreshed afterwards does not
        // affect this request.
        requestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        requestParam.setRequestMediaType(2);
        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<CommonConfigBean>(CommonConfigBean.class) {

            @Override
            public boolean hasCanceled() {
                return false;
            }

            @Override
            public void onDataReceived(CommonConfigBean data) {
                super.onDataReceived(data);
                // A null body stops here, leaving the previously stored config and cached URLs
                // untouched.
                if (data == null) {
                    return;
                }
                LogUtil2.debug("UserDataLog", "LoadDataModel->getConfig()&onTaskSucc()");
                // The bean is handed over before the lists below are cached, so getModuleList can
                // serve the new modules right away.
                CommonConfigManager.getInstance().setCommonConfig(data);

                ParamsCacheManager cacheManager = AppParamsCache.getInstance().getParamsCacheManager();

                List<UrlListBean> urlList = data.getUrlList();
                // Each URL is saved with its urlType as the key, so a later entry with the same
                // type overwrites an earlier one; null entries are skipped.
                if (!CollectionUtils.isListEmpty(urlList)) {
                    for (int i = 0; i < urlList.size(); i++) {
                        UrlListBean bean = urlList.get(i);
                        if (bean == null) {
                            continue;
                        }

                        cacheManager.saveToSp(bean.getUrlType(), bean.getUrl());
                    }
                }

                List<ConfigBean> confList = data.getConfList();
                if (!CollectionUtils.isListEmpty(confList)) {
                    for (int i = 0; i < confList.size(); i++) {
                        ConfigBean bean = confList.get(i);
                        // Entries without a name are skipped, because a switch on a null String
                        // throws NullPointerException.
                        if (bean == null || bean.getConfName() == null) {
                            continue;
                        }
                        // Only guide and buycoursemode are recognised. Each value string is parsed
                        // into its config class and saved under the conf name; when parsing yields
                        // null, nothing is saved and any earlier cached value remains. Other names
                        // are ignored.
                        switch (bean.getConfName()) {
                            case "guide":
                                GetCourseConfig guideConfig = DataParserUtil.parseObject(bean.getConfValue(),
                                        GetCourseConfig.class);
                                if (guideConfig != null) {
                                    cacheManager.saveToSp(bean.getConfName(), guideConfig);
                                }
                                break;
                            case "buycoursemode":
                                BuyCourseModeConfig modeConfig = DataParserUtil.parseObject(bean.getConfValue(),
                                        BuyCourseModeConfig.class);
                                if (modeConfig != null) {
                                    cacheManager.saveToSp(bean.getConfName(), modeConfig);
                                }
                                break;
                            default:
                                break;
                        }

                    }
                }

            }

            @Override
            public void onTaskError(NetError<CommonConfigBean> error) {
                super.onTaskError(error);
                // Errors are only logged; nothing cached is cleared and the request is not
                // retried.
                LogUtil2.warn("UserDataLog", "LoadDataModel->getConfig()&onTaskError() error=" + error);

            }
        });

    }

    /**
     * Fetches user info and stores it in UserSession; callBack may be null. An error is logged and
     * reported to callBack.
     */
    public static void loadUserInfo(final DataCallBack<UserInfoBean> callBack) {
        CommonRequestParam param = new CommonRequestParam(
                HostConfig.getInstance().getApiHost() + "/user/login/getuserinfo/v1.0",
                1);
        LogUtil2.debug("UserDataLog", "LoadDataModel->getUserInfo()");
        param.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        param.setRequestMediaType(2);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<UserInfoBean>(UserInfoBean.class) {
            @Override
            public boolean hasCanceled() {
                return false;
            }

            @Override
            public void onDataReceived(UserInfoBean data) {
                super.onDataReceived(data);
                LogUtil2.debug("UserDataLog", "LoadDataModel->getUserInfo()&onTaskSucc() userInfo=" + data);
                // The session is updated before the callback runs, so the callback can read the
                // new user info from UserSession; unlike loadConfig, data is not checked for null
                // first.
                UserSession.getInstance().setUserInfo(data);
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onTaskError(NetError<UserInfoBean> error) {
                super.onTaskError(error);
                LogUtil2.warn("UserDataLog", "LoadDataModel->getUserInfo()&onTaskError() error=" + error);
                if (callBack != null) {
                    // The callback receives the error code and message rather than the NetError
                    // itself.
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }

            }
        });
    }

}

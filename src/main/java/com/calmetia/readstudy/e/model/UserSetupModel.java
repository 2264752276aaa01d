/*
 * Updates single user settings (birthday, nickname, sex and avatar), each with its own authorized
 * request, and copies the accepted value into UserSession. Each method follows the same pattern:
 * build the request, send it on the UI-thread path, then on success write the session before
 * calling back. All but updateBirthday also write 1 to the in-memory "load_result_page_type" key,
 * which AddBabyInfoModel sets to 0 after creating a child profile. updateNickname differs from the
 * other three: it uses AppSimpleHttpListener and calls its callback without a null check.
 */
package com.calmetia.readstudy.e.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.http.AppSimpleHttpListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.request.CommonRequestParam;

public class UserSetupModel extends BaseParentModel {

    private String TAG = UserSetupModel.class.getSimpleName();

    /**
     * Unlike the other three setters, this one leaves the "load_result_page_type" key untouched,
     * so that key keeps whatever value the last flow wrote.
     */
    public void updateBirthday(final String birthday, final DataCallBack callBack) {
        String url = HostConfig.getInstance().getApiHost() + "/user/setup/birthday/v1.0";
        CommonBaseRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        requestParam.put("birthday", birthday);
        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<Object>() {
            @Override
            public void onDataReceived(Object responseData) {
                super.onDataReceived(responseData);
                // The session changes only after the server accepts the new value; on error the
                // old birthday remains.
                UserSession.getInstance().setBirthday(birthday);
                // callBack may be null, and the session write above still happens in that case.
                if (callBack != null) {
                    callBack.onSuccess(responseData);
                }

            }

            @Override
            public void onTaskError(NetError<Object> error) {
                super.onTaskError(error);
                if (callBack != null) {
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });


    }


    /**
     * callBack must be non-null here, because both handlers call it directly.
     */
    public void updateNickname(final String nickName, final DataCallBack callBack) {
        String url = HostConfig.getInstance().getApiHost() + "/user/setup/nickname/v1.0";

        CommonBaseRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        requestParam.put("nickName", nickName);

        HttpManager.requestOnUiThread(requestParam, new AppSimpleHttpListener<Object>(Object.class) {
            @Override
            public void onDataReceived(Object responseData) {

                // The page-type flag is written before the session and the callback, so it is
                // already in place when the caller's success handler runs.
                AppParamsCache.getInstance().getParamsCacheManager().putInMemory("load_result_page_type", 1);

                UserSession.getInstance().setNickName(nickName);

                callBack.onSuccess(responseData);
            }

            @Override
            public void afterTaskError(NetError error) {
                super.onTaskError(error);
                callBack.onError(error.getErrorCode(), error.getErrorMessage());

            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }


    /**
     * sex is sent and stored as the raw int with no range check, so any value reaches both the
     * server and the session.
     */
    public void updateSex(final int sex, final DataCallBack callBack) {

        String url = HostConfig.getInstance().getApiHost() + "/user/setup/sex/v1.0";
        CommonBaseRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        requestParam.put("sex", sex);
        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<Object>() {
            @Override
            public void onDataReceived(Object responseData) {
                super.onDataReceived(responseData);

                AppParamsCache.getInstance().getParamsCacheManager().putInMemory("load_result_page_type", 1);

                UserSession.getInstance().setSex(sex);
                if (callBack != null)
                    callBack.onSuccess(responseData);
            }

            @Override
            public void onTaskError(NetError<Object> error) {
                super.onTaskError(error);

                if (callBack != null)
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());

            }
        });


    }

    /**
     * userPic is sent as given, even when null or empty. AddBabyInfoModel, by contrast, drops an
     * empty avatar from its request.
     */
    public void updateUserPic(final String userPic, final DataCallBack callBack) {
        String url = HostConfig.getInstance().getApiHost() + "/user/setup/userpic/v1.0";
        CommonBaseRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        requestParam.put("userPic", userPic);
        // The raw SimpleHttpTaskListener type means both handlers receive an untyped Object and
        // NetError.
        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener() {
            @Override
            public void onDataReceived(Object responseData) {
                super.onDataReceived(responseData);

                AppParamsCache.getInstance().getParamsCacheManager().putInMemory("load_result_page_type", 1);

                UserSession.getInstance().setUserPic(userPic);
                if (callBack != null)
                    callBack.onSuccess(responseData);
            }

            @Override
            public void onTaskError(NetError error) {
                super.onTaskError(error);

                if (callBack != null)
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());

            }
        });

    }
}

/*
 * Creates a child profile on the server and, once the server accepts it, copies the submitted
 * values into the shared UserSession so later screens can read them without another fetch. The
 * request carries the access token in the authorization header and the current user id from the
 * session. The result goes back through the caller's DataCallBack on the UI-thread request path.
 * The session is written only on success, so a failed call leaves local state unchanged.
 */
package com.calmetia.readstudy.e.model;

import android.text.TextUtils;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.contract.AddBabyInfoContract;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.request.CommonRequestParam;

public class AddBabyInfoModel extends BaseParentModel implements AddBabyInfoContract.IModel {

    private String TAG = AddBabyInfoModel.class.getSimpleName();

    @Override
    public void addBabyInfo(final String nickName, final String birthday, final String headUrl, final int sex, final int grade, final DataCallBack callback) {
        String url = HostConfig.getInstance().getApiHost() + "/user/wechat/createchild/v1.0";

        CommonBaseRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        requestParam.put("deviceType", LoginHelper.getDeviceType());
        requestParam.put("appType", "APP_TYPE_READ");
        requestParam.put("childNickname", nickName);
        requestParam.put("childBirthday", birthday);
        // getUserInfo() is dereferenced directly, so the session must already hold a logged-in
        // user before this method is called.
        requestParam.put("userId", UserSession.getInstance().getUserInfo().getUserId());

        // A null or empty avatar is left out of the request rather than sent as a blank value. On
        // success, setUserPic still receives that same null or empty value.
        if (!TextUtils.isEmpty(headUrl)) {
            requestParam.put("childUserPic", headUrl);
        }

        requestParam.put("childSex", sex);
        requestParam.put("childGrade", grade);

        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<Object>() {
            @Override
            public void onDataReceived(Object responseData) {
                super.onDataReceived(responseData);

                // Writes 0 under this memory-only key. The setting updates in UserSetupModel write
                // 1 under the same key, so a reader can tell which of the two flows ran last.
                AppParamsCache.getInstance().getParamsCacheManager().putInMemory("load_result_page_type", 0);

                // The session fields are updated before the callback fires, so a success handler
                // that reads UserSession already sees the new values.
                UserSession.getInstance().setNickName(nickName);
                UserSession.getInstance().setUserPic(headUrl);
                UserSession.getInstance().setBirthday(birthday);
                UserSession.getInstance().setSex(sex);
                UserSession.getInstance().setGrade(grade);

                // callback may be null; the request still runs and the session is still updated.
                if (callback != null) {
                    callback.onSuccess(responseData);
                }

            }

            @Override
            public void onTaskError(NetError<Object> error) {
                super.onTaskError(error);

                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }

            }
        });

    }
}

/*
 * Handles SMS login. loadVerifyCode requests a code for the phone through GetVerifyCodeModel with
 * "login" and two empty strings. loginPhone submits the phone, SMS code and messId through
 * SmsLoginModel. A successful login saves access token, refresh token, ttl and userId through
 * LoginHelper before the view is called. All callbacks stop if the presenter is destroyed; errors
 * hide the dialog, show a toast and log under app_login.
 */
package com.calmetia.readstudy.login.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.login.bean.GetLoginSmsBean;
import com.calmetia.readstudy.login.bean.SmsLoginBean;
import com.calmetia.readstudy.login.contract.SmsLoginContract;
import com.calmetia.readstudy.login.model.GetVerifyCodeModel;
import com.calmetia.readstudy.login.model.SmsLoginModel;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class SmsLoginPresenter extends BaseParentPresenter<SmsLoginContract.ILoginView, SmsLoginContract.ILoginModel>
        implements SmsLoginContract.ILoginPresenter {
    private GetVerifyCodeModel verifyCodeModel;

    @Override
    protected SmsLoginModel createModel() {
        // verifyCodeModel is set only here, so loadVerifyCode needs createModel to have run.
        verifyCodeModel = new GetVerifyCodeModel();
        return new SmsLoginModel();
    }

    @Override
    public void loadVerifyCode(String phoneNum) {
        verifyCodeModel.getVerifyCode(phoneNum, "login", "", "", new DataCallBack<GetLoginSmsBean>() {
            @Override
            public void onSuccess(GetLoginSmsBean data) {
                if (isDestroyed()) {
                    return;
                }
                // The dialog is not hidden on success; the view receives the bean and handles the
                // next step.
                getView().loadVerifyCodeSuccess(data);

            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (isDestroyed()) {
                    return;
                }
                getView().hideProgressDialog();
                ToastUtils.showShortText(errMsg);
                LogUtil2.warn("app_login","SmsLoginPresenter->loadVerifyCode()&onError() errorCode="+errCode+" errorMessage="+errMsg);

            }
        });
    }

    @Override
    public void loginPhone(String phoneNum, String smsCode, String messId) {
        getModel().loginPhone(phoneNum, smsCode, messId, "", new DataCallBack<SmsLoginBean>() {
            @Override
            public void onSuccess(SmsLoginBean data) {
                if (isDestroyed()) {
                    return;
                }
                // A null reply skips the token save but is still passed to loginPhoneSuccess.
                if (null != data) {
                    LoginHelper.saveLogin(data.getAccessToken(), data.getRefreshToken(), data.getTtl(), data.getUserId());
                }
                getView().loginPhoneSuccess(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (isDestroyed()) {
                    return;
                }
                getView().hideProgressDialog();
                ToastUtils.showShortText(errMsg);
                LogUtil2.warn("app_login","SmsLoginPresenter->loginPhone()&onError() errorCode="+errCode+" errorMessage="+errMsg);

            }
        });
    }
}

/*
 * Runs password login in two chained requests. checkAccount sends the LoginParamBean with two
 * empty strings and, given a CheckAccountBean, calls firstLogin with its loginCode. firstLogin
 * exchanges that code for tokens, saves them with LoginHelper.saveLogin and hands the result to
 * the view. Every callback stops if the presenter is destroyed; errors hide the dialog, show the
 * message as a toast and log it under app_login.
 */
package com.calmetia.readstudy.login.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.login.bean.CheckAccountBean;
import com.calmetia.readstudy.login.bean.LoginParamBean;
import com.calmetia.readstudy.login.bean.PwdLoginSuccessBean;
import com.calmetia.readstudy.login.contract.PwdLoginContract;
import com.calmetia.readstudy.login.model.PwdLoginModel;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class PwdLoginPresenter extends BaseParentPresenter<PwdLoginContract.ILoginView, PwdLoginContract.ILoginModel>
        implements PwdLoginContract.ILoginPresenter {

    @Override
    protected PwdLoginModel createModel() {
        return new PwdLoginModel();
    }

    @Override
    public void checkAccount(LoginParamBean loginParamBean) {
        getModel().checkAccount(loginParamBean, "", "", new DataCallBack<CheckAccountBean>() {
            @Override
            public void onSuccess(CheckAccountBean data) {
                if (isDestroyed()) {
                    return;
                }
                // A null bean only hides the dialog: there is no toast or log, so the user sees no
                // message.
                if (null == data) {
                    getView().hideProgressDialog();
                    return;
                }
                // Chained directly, so the progress dialog stays up across both requests until
                // firstLogin finishes.
                firstLogin(data.getLoginCode());
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (isDestroyed()) {
                    return;
                }
                getView().hideProgressDialog();
                ToastUtils.showShortText(errMsg);
                LogUtil2.warn("app_login","PwdLoginPresenter->checkAccount()&onError() errorCode="+errCode+" errorMessage="+errMsg);
            }
        });
    }

    @Override
    public void firstLogin(String loginCode) {
        getModel().firstLogin(loginCode, new DataCallBack<PwdLoginSuccessBean>() {
            @Override
            public void onSuccess(PwdLoginSuccessBean data) {
                if (isDestroyed()) {
                    return;
                }
                // Tokens are saved before onFirstLoginSuccess runs; a null reply skips the save
                // but is still passed to the view.
                if (null != data) {
                    LoginHelper.saveLogin(data.getAccessToken(), data.getRefreshToken(), data.getTtl(), data.getUserId());
                }
                getView().onFirstLoginSuccess(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (isDestroyed()) {
                    return;
                }
                getView().hideProgressDialog();
                ToastUtils.showShortText(errMsg);
                LogUtil2.warn("app_login","PwdLoginPresenter->firstLogin()&onError() errorCode="+errCode+" errorMessage="+errMsg);
            }
        });
    }
}

/*
 * Handles changing the bound phone. updateBind passes bandCode to BindAccountModel.updateBind.
 * When the reply has checkUser set, its tokens, ttl and userId are copied into a LoginBean and
 * stored with BabyInfoUtils.saveLoginBean before the view is told. Errors go straight to the view
 * with their code and message, with no toast here.
 */
package com.calmetia.readstudy.login.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.login.bean.LoginBean;
import com.calmetia.readstudy.login.bean.UpdateBindBean;
import com.calmetia.readstudy.login.contract.ChangeBindPhoneContract;
import com.calmetia.readstudy.login.model.BindAccountModel;
import com.calmetia.readstudy.login.model.ChangeBindPhoneModel;
import com.calmetia.readstudy.userutil.BabyInfoUtils;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class ChangeBindPhonePresenter extends BaseParentPresenter<ChangeBindPhoneContract.ILoginView, ChangeBindPhoneContract.ILoginModel>
        implements ChangeBindPhoneContract.ILoginPresenter {


    private static final String TAG = "ChangeBindPhonePresenter";
    private BindAccountModel bindModel;

    @Override
    protected ChangeBindPhoneModel createModel() {
        // The helper model is created alongside the contract model, so updateBind needs
        // createModel to have run.
        bindModel = new BindAccountModel();
        return new ChangeBindPhoneModel();
    }

    @Override
    public void updateBind(String bandCode) {
        bindModel.updateBind(bandCode, new DataCallBack<UpdateBindBean>() {
            @Override
            public void onSuccess(UpdateBindBean data) {
                if (isDestroyed()) {
                    return;
                }

                // A null reply or checkUser false skips the token save but still reports success
                // to the view.
                if (data != null && data.isCheckUser()) {
                    LoginBean bean = new LoginBean();
                    bean.setAccessToken(data.getAccessToken());
                    bean.setRefreshToken(data.getRefreshToken());
                    bean.setTtl(data.getTtl());
                    bean.setUserId(data.getUserId());

                    BabyInfoUtils.saveLoginBean(bean);
                }

                getView().updateBindSuccess();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (isDestroyed()) {
                    return;
                }
                getView().updateBindError(errCode, errMsg);
            }
        });
    }
}

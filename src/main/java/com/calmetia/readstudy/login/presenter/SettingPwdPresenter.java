/*
 * Sends a new password through SettingPwdModel. Unless the presenter is destroyed, it reports
 * success to the view, or hides the progress dialog and shows the error message as a toast.
 */
package com.calmetia.readstudy.login.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.login.contract.SettingPwdContract;
import com.calmetia.readstudy.login.model.SettingPwdModel;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class SettingPwdPresenter extends BaseParentPresenter<SettingPwdContract.IView, SettingPwdContract.IModel>
        implements SettingPwdContract.IPresenter {

    private static final String TAG = "SettingPwdPresenter";

    @Override
    protected SettingPwdModel createModel() {
        return new SettingPwdModel();
    }

    @Override
    public void setPassword(String password) {
        // The raw DataCallBack ignores the reply body; only success or failure matters here.
        getModel().setPassword(password, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (isDestroyed()) {
                    return;
                }
                // The progress dialog is left to the view on success; only onError hides it.
                getView().setPasswordSuccess();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (isDestroyed()) {
                    return;
                }
                getView().hideProgressDialog();
                ToastUtils.showShortText(errMsg);
            }
        });
    }
}

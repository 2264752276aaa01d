/*
 * Drives the bind-phone screen. loadVerifyCode asks GetVerifyCodeModel for an SMS code, passing
 * "bandPhone" and two empty strings. bandPhone submits the phone, verify value, message code and
 * SMS code through BindAccountModel. Each callback first checks isDestroyed(), so a late reply
 * never touches a released view. On success the view gets the bean; on failure the progress dialog
 * is hidden and the server message is shown as a toast.
 */
package com.calmetia.readstudy.login.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.login.bean.BindAccountBean;
import com.calmetia.readstudy.login.bean.GetLoginSmsBean;
import com.calmetia.readstudy.login.contract.BindPhoneContract;
import com.calmetia.readstudy.login.model.BindAccountModel;
import com.calmetia.readstudy.login.model.BindPhoneModel;
import com.calmetia.readstudy.login.model.GetVerifyCodeModel;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class BindPhonePresenter extends BaseParentPresenter<BindPhoneContract.ILoginView, BindPhoneContract.ILoginModel>
        implements BindPhoneContract.ILoginPresenter {

    private static final String TAG = "BindPhonePresenter";
    private GetVerifyCodeModel verifyCodeModel;
    private BindAccountModel bindModel;

    @Override
    protected BindPhoneModel createModel() {
        // Both helper models exist only after createModel has run; bandPhone and loadVerifyCode
        // depend on that.
        verifyCodeModel = new GetVerifyCodeModel();
        bindModel = new BindAccountModel();
        return new BindPhoneModel();
    }

    @Override
    public void bandPhone(String phoneNum, String verify, String msgCode, String smsCode) {
        bindModel.bindPhone(phoneNum, verify, msgCode, smsCode, new DataCallBack<BindAccountBean>() {
            @Override
            public void onSuccess(BindAccountBean data) {
                if (isDestroyed()) {
                    return;
                }

                // Unlike onError, this path leaves hiding the progress dialog to the view.
                getView().bindPhoneSuccess(data);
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

    @Override
    public void loadVerifyCode(String phoneNum) {
        verifyCodeModel.getVerifyCode(phoneNum, "bandPhone", "", "", new DataCallBack<GetLoginSmsBean>() {
            @Override
            public void onSuccess(GetLoginSmsBean data) {
                if (isDestroyed()) {
                    return;
                }
                // Same split as bandPhone: the dialog is hidden here only on error.
                getView().loadVerifyCodeSuccess(data);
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

/*
 * Starts WeChat authorization from the pre-login screen by passing the activity and callback to
 * one lazily created WxModel. Keeping that WxModel lets its cached WxLoginApi survive repeated
 * taps from the same activity with the same callback.
 */
package com.calmetia.readstudy.login.presenter;

import android.content.Context;

import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.readstudy.login.contract.LoginPreContract;
import com.calmetia.readstudy.login.model.LoginPreModel;
import com.calmetia.readstudy.login.model.WxModel;
import com.calmetia.readstudy.readstudybase.inter.WxDataCallBack;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class LoginPrePresenter extends BaseParentPresenter<LoginPreContract.ILoginView, LoginPreContract.ILoginModel>
        implements LoginPreContract.ILoginPresenter {
    private WxModel wxModel;

    @Override
    protected LoginPreModel createModel() {
        return new LoginPreModel();
    }

    /**
     * Created lazily and kept for every later onWxAuth call.
     */
    private WxModel getWxModel() {
        if (wxModel == null) {
            wxModel = new WxModel();
        }
        return wxModel;
    }

    private IDiffDevOAuth diffDevOAuth;

    /**
     * 微信授权
     */
    @Override
    public void onWxAuth(final Context mActivity, WxDataCallBack<SendAuth.Resp> dataCallBack) {
        getWxModel().authorizeWeixin(mActivity,dataCallBack);
    }
}

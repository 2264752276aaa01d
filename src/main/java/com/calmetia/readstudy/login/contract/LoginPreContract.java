/*
 * Declares the roles for the screen shown before login. Only the presenter adds a method: it
 * starts WeChat authorization from a Context and hands the SendAuth response back through the
 * callback it is given.
 */
package com.calmetia.readstudy.login.contract;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;
import com.calmetia.readstudy.readstudybase.inter.WxDataCallBack;

public interface LoginPreContract {

    interface ILoginView extends IBaseParentView {
    }

    interface ILoginModel extends IBaseParentModel {
    }

    interface ILoginPresenter extends IBaseParentPresenter {
        void onWxAuth(Context context, WxDataCallBack<SendAuth.Resp> callback);
    }
}

/*
 * Declares the view, model and presenter roles for binding a phone number. The presenter asks for
 * a verification code for a phone and then submits phone, code, scene and timestamp. The view
 * receives the SMS response or the bind result.
 */
package com.calmetia.readstudy.login.contract;

import com.calmetia.readstudy.login.bean.BindAccountBean;
import com.calmetia.readstudy.login.bean.GetLoginSmsBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface BindPhoneContract {
    interface ILoginView extends IBaseParentView {
        void bindPhoneSuccess(BindAccountBean bindAccountBean);

        void loadVerifyCodeSuccess(GetLoginSmsBean getLoginSmsBean);
    }

    interface ILoginModel extends IBaseParentModel {
    }

    interface ILoginPresenter extends IBaseParentPresenter {
        void bandPhone(String phone, String verifyNumber, String scene, String timeStamp);

        void loadVerifyCode(String phone);
    }
}

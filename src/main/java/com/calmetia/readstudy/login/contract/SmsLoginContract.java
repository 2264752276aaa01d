/*
 * Declares the roles for SMS code login. The presenter requests a code for a phone, then logs in
 * with phone, code and timestamp. The view receives the code response and the login result.
 */
package com.calmetia.readstudy.login.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.login.bean.GetLoginSmsBean;
import com.calmetia.readstudy.login.bean.SmsLoginBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface SmsLoginContract {
    interface ILoginView extends IBaseParentView{
        void loginPhoneSuccess(SmsLoginBean smsLoginBean);

        void loadVerifyCodeSuccess(GetLoginSmsBean getLoginSmsBean);
    }

    interface ILoginModel extends IBaseParentModel{
        /**
         * The model also takes a scene, which the presenter's loginPhone does not, so the
         * presenter has to supply it.
         */
        void loginPhone(String phone, String verifyNumber, String scenes, String timeStamp, DataCallBack dataCallBack);
    }

    interface ILoginPresenter extends IBaseParentPresenter{
        void loginPhone(String phone, String verifyNumber, String timeStamp);
        void loadVerifyCode(String phone);
    }
}

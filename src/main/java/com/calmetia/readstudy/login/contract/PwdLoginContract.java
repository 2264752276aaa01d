/*
 * Declares the view, model and presenter roles for password login. The presenter takes a password
 * for a first login, or a LoginParamBean to check an account. The model does both calls and
 * reports through a DataCallBack. The view is told only of a successful first login.
 */
package com.calmetia.readstudy.login.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.login.bean.LoginParamBean;
import com.calmetia.readstudy.login.bean.PwdLoginSuccessBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface PwdLoginContract {

    interface ILoginView extends IBaseParentView {
        void onFirstLoginSuccess(PwdLoginSuccessBean bean);
    }

    interface ILoginModel extends IBaseParentModel {
        /**
         * Model methods report through the DataCallBack they are passed, while the matching
         * presenter methods take no callback and return nothing.
         */
        void firstLogin(String password, DataCallBack callBack);

        /**
         * 检查账号
         *
         * @param account  账号
         * @param password 密码
         */
        void checkAccount(LoginParamBean param, String account, String password, DataCallBack callback);

    }

    interface ILoginPresenter extends IBaseParentPresenter {
        void firstLogin(String password);

        void checkAccount(LoginParamBean param);

    }

}

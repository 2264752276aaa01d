/*
 * Declares the view, model and presenter roles for setting a password. The presenter takes the
 * password, the model makes the request and reports through a DataCallBack, and the view is told
 * only when setting succeeds.
 */
package com.calmetia.readstudy.login.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface SettingPwdContract {

    interface IView extends IBaseParentView {
        void setPasswordSuccess();
    }

    interface IModel extends IBaseParentModel {

        // 设置密码
        void setPassword(String password, DataCallBack callback);
    }

    interface IPresenter extends IBaseParentPresenter {

        // 设置密码
        void setPassword(String password);
    }
}

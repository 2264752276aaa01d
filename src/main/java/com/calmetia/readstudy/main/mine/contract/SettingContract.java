/*
 * Describes logout for the settings screen. The presenter's logoutUser takes no arguments, and the
 * model's version takes a DataCallBack<Object> to report the result. The view gets a success
 * callback, or a failure callback with an error code and message.
 */
package com.calmetia.readstudy.main.mine.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

/**
 * 设置
 */
public interface SettingContract {

    interface IView extends IBaseParentView{

        /**
         * 退出登录成功回调
         */
        void onLogoutUserSuccess();


        /**
         * 退出登录失败回调
         */
        void onLogoutUserFailure(int errorCode, String errorMsg);

    }

    interface IPresenter extends IBaseParentPresenter{
        void logoutUser();
    }

    interface IModel extends IBaseParentModel{

        /**
         * 登出
         */
        void logoutUser(DataCallBack<Object> dataCallBack);
    }
}

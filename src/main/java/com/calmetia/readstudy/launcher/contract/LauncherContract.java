/*
 * Declares the launch screen's model, presenter and view roles as nested interfaces built on the
 * shared base model, presenter and view types. The model delivers protocol data as a PreLoginBean
 * through a callback. The presenter exposes protocol loading, token login and user-data loading,
 * and the view receives protocol completion and the registration-dialog request.
 */
package com.calmetia.readstudy.launcher.contract;

import com.calmetia.readstudy.launcher.bean.PreLoginBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;
import com.calmetia.readstudy.readstudybase.inter.SimpleBaseCallBack;

public interface LauncherContract {

    interface LaunchModel extends IBaseParentModel{
        /**
         * The result comes back through the callback and not as a return value, so callers cannot
         * assume it is ready when this method returns.
         */
        void loadProtocol(SimpleBaseCallBack<PreLoginBean> callBack);
        void tokenLogin();
    }

    interface Presenter extends IBaseParentPresenter{
        void loadProtocol();
        void tokenLogin();
        void loadUserData();
    }

    interface View extends IBaseParentView{
        void finishProtocol();
        /**
         * 展示注册用户协议弹窗
         * @param isForceQuit 是否强制关闭更新框
         * @param versionCode 升级版本数
         * @param versionName 升级版本名称
         */
        void showRegistProDialog(boolean isForceQuit, long versionCode, String versionName);

    }

}

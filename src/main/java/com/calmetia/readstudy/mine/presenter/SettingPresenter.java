/*
 * Logs the user out through SettingModel and passes the result to the view: onLogoutUserSuccess,
 * or onLogoutUserFailure with the server's code and message.
 */
package com.calmetia.readstudy.mine.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.main.mine.contract.SettingContract;
import com.calmetia.readstudy.main.mine.model.SettingModel;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

/**
 * 系统设置
 */
public class SettingPresenter extends BaseParentPresenter<SettingContract.IView, SettingModel> implements SettingContract.IPresenter {

    private static String TAG = "e";

    @Override
    protected SettingModel createModel() {
        return new SettingModel();
    }

    /**
     * 退出登录
     */
    @Override
    public void logoutUser() {
        // If the presenter is destroyed before the reply arrives, each callback writes a debug
        // line under TAG and returns without touching the view, so the logout result is then only
        // visible in the log.
        getModel().logoutUser(new DataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (isDestroyed()) {
                    LogUtil.logDebug(TAG, " -> : onSuccess(): isViewDestroyed() is true");
                    return;
                }
                getView().onLogoutUserSuccess();
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (isDestroyed()) {
                    LogUtil.logDebug(TAG, " -> : onError(): isViewDestroyed() is true");
                    return;
                }

                getView().onLogoutUserFailure(code, errorMsg);
            }
        });
    }


}

/*
 * Asks UserDeleteModel to delete the user's account and forwards the outcome to the view, dropping
 * either reply once the presenter is destroyed.
 */
package com.calmetia.readstudy.mine.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.main.mine.contract.UserDeleteContract;
import com.calmetia.readstudy.main.mine.model.UserDeleteModel;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

/**
 * 删除用户
 */
public class UserDeletePresenter extends BaseParentPresenter<UserDeleteContract.IView, UserDeleteContract.IModel> implements UserDeleteContract.IPresenter {

    private String tag = "SettingPresenter";

    /**
     * Returning UserDeleteModel is allowed by Java's covariant return types, even though the
     * class's model type parameter is the contract's IModel.
     */
    @Override
    protected UserDeleteModel createModel() {
        return new UserDeleteModel();
    }


    /**
     * 用户删除功能
     */
    @Override
    public void userDelete() {
        // A failure passes the code and message to the view unchanged; no dialog or toast is
        // handled here.
        getModel().userDelete(new DataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                if(isDestroyed()){
                    return ;
                }
                getView().onUserDeleteSuccess();
            }

            @Override
            public void onError(int code, String errorMsg) {
                if(isDestroyed()){
                    return ;
                }
                getView().onUserDeleteFailure(code, errorMsg);
            }
        });
    }

}

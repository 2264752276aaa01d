/*
 * Saves a new name through UserSetupModel.updateNickname and tells the view whether it worked,
 * ignoring replies after the presenter is destroyed.
 */
package com.calmetia.readstudy.mine.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.e.model.UserSetupModel;
import com.calmetia.readstudy.main.mine.contract.ChangeTrueNameContract;
import com.calmetia.readstudy.main.mine.model.ChangeTrueNameModel;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

/**
 * 修改真实姓名
 */
public class ChangeTrueNamePresenter extends BaseParentPresenter<ChangeTrueNameContract.IChangeTrueNameView, ChangeTrueNameModel> implements ChangeTrueNameContract.IChangeTrueNamePresenter {

    private static final String TAG = "ChangeTrueNamePresenter";
    private UserSetupModel repository;

    @Override
    protected ChangeTrueNameModel createModel() {
        // Created next to the ChangeTrueNameModel that is returned, and used by changeNickName, so
        // that method needs createModel to have run first.
        repository = new UserSetupModel();
        return new ChangeTrueNameModel();
    }


    @Override
    public void changeNickName(String name) {
        // Success calls changeNickNameSuccess without hiding the progress dialog, while the error
        // path hides it and toasts the server's message.
        repository.updateNickname(name, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (isDestroyed()) {
                    return;
                }
                getView().changeNickNameSuccess();
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                getView().hideProgressDialog();
                ToastUtils.showShortText(errorMsg);
            }
        });
    }
}

/*
 * Declares the view, model and presenter roles for changing the bound phone. The presenter takes
 * only the new number. The view is told of success, or of failure with an error code and message.
 */
package com.calmetia.readstudy.login.contract;

import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface ChangeBindPhoneContract {
    interface ILoginView extends IBaseParentView {
        void updateBindSuccess();

        void updateBindError(int code, String message);
    }

    interface ILoginModel extends IBaseParentModel {
    }

    interface ILoginPresenter extends IBaseParentPresenter {
        void updateBind(String phoneNum);
    }
}

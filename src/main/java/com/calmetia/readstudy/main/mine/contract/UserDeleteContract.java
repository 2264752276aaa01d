/*
 * Describes account deletion. The presenter's userDelete takes no arguments, and the model's
 * version takes a DataCallBack<Object>. The view gets a success callback, or a failure callback
 * with an error code and message. Because the interfaces are nested in a class, each one is
 * declared public explicitly.
 */
package com.calmetia.readstudy.main.mine.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

/**
 * 删除账户
 */
public class UserDeleteContract {

    public interface IView extends IBaseParentView {

        /**
         * 删除账户成功
         */
        void onUserDeleteSuccess();

        /**
         * 删除账户失败
         * @param errorCode
         * @param errorMsg
         */
        void onUserDeleteFailure(int errorCode, String errorMsg);
    }

    public interface IPresenter extends IBaseParentPresenter {
        /**
         * 用户删除
         */
        void userDelete();
    }

    public interface IModel extends IBaseParentModel {
        /**
         * 用户删除
         */
        void userDelete(final DataCallBack<Object> dataCallBack);
    }
}

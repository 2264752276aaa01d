/*
 * The interfaces are nested in a class instead of an interface, so each one is marked public
 * explicitly; otherwise it would be visible only inside its package.
 */
package com.calmetia.readstudy.main.mine.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

/**
 * 反馈
 */
public class FeedBackContract {

    public interface IModel extends IBaseParentModel  {

        /**
         * 发送反馈
         */
        void sendFeedBack(String content, String parentWx, DataCallBack feedbackDataCallBack);
    }

    public interface IView extends IBaseParentView {

        /**
         * 反馈成功
         */
        void feedBackSucc();

        /**
         * 反馈失败
         *
         * @param code
         * @param msg
         */
        void feedBackFail(int code, String msg);
    }

    public interface IPresenter extends IBaseParentPresenter {

        /**
         * 发送反馈
         */
        void sendFeedBack(String content, String parentWx);
    }
}

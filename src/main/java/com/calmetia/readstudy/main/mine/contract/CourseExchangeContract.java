/*
 * Defines the course exchange flow as three roles. The view gives a Context and an exchange code
 * to the presenter. The model takes only the code plus a DataCallBack for the result. The view
 * declares separate callbacks for success and for an error message.
 */
package com.calmetia.readstudy.main.mine.contract;

import android.content.Context;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

/**
 * 课程兑换
 */
public interface CourseExchangeContract {

    interface IView extends IBaseParentView{

        /**
         * 兑换成功回调
         */
        void onExchangeSuccess();

        /**
         * 兑换失败回调
         */
        void onExchangeError(String msg);
    }

    interface IPresenter extends IBaseParentPresenter{
        /**
         * Only this method takes a Context; the model's exchange gets the code alone.
         */
        void exchange(Context context, String exchangeCode);
    }

    interface IModel extends IBaseParentModel{

        /**
         * 兑换
         */
        void exchange(String exchangeCode, DataCallBack<Object> dataCallBack);
    }
}

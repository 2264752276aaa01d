/*
 * Declares the order contract for checking course ownership, building a pre-order, unlocking,
 * creating and querying orders, and loading the delivery address. Most presenter methods have a
 * model counterpart taking a DataCallBack and a matching view success callback. getAddress has no
 * model method here, and unlockCourse has no view callback of its own.
 */
package com.calmetia.readstudy.main.course.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.main.course.bean.AddressInfoBean;
import com.calmetia.readstudy.main.course.bean.OrderSubmitParam;
import com.calmetia.readstudy.main.course.bean.OrderUnlockParam;
import com.calmetia.readstudy.main.course.bean.PreOrderInfo;
import com.calmetia.readstudy.main.course.bean.QueryOrderBean;
import com.calmetia.readstudy.pay.bean.HasCourseBean;
import com.calmetia.readstudy.pay.bean.OrderBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface OrderContract {

    interface IPresenter extends IBaseParentPresenter {
        void hasCourse(String courseId, String priceInfoId);

        /**
         * The model's getPreorder takes the same values in the same positions, but names the
         * coupon id presentId and the source from, so a presenter passes them through
         * positionally.
         */
        void getPreorder(String courseId, int priceType, int priceVersion, String couponId, int source);

        void unlockCourse(OrderUnlockParam orderUnlockParam);

        void queryOrder(String orderId);

        void createOrder(OrderSubmitParam orderSubmitParam);

        /**
         * Loads the saved delivery address; the result reaches the view's getAddressSuccess.
         */
        void getAddress();
    }

    interface IView extends IBaseParentView {
        void getPreorderSuccess(PreOrderInfo preOrderInfo);

        /**
         * Carries a result code and payment type alongside the OrderBean, so the view can branch
         * on both.
         */
        void onCreateOrderSuccess(int code, int payType, OrderBean orderBean);

        void queryOrderSuccess(QueryOrderBean orderBean);

        void hasCourseSuccess(HasCourseBean hasCourseBean);

        void getAddressSuccess(AddressInfoBean addressInfoBean);
    }

    interface IModel extends IBaseParentModel {
        void getPreorder(String courseId, int priceType, int priceVersion, String presentId, int from, DataCallBack dataCallBack);

        /**
         * The only callback here typed to its result, OrderBean; the other model callbacks are raw
         * DataCallBack.
         */
        void unlockCourse(OrderUnlockParam orderUnlockParam, DataCallBack<OrderBean> dataCallBack);

        void queryOrder(String orderId, DataCallBack dataCallBack);

        void createOrder(OrderSubmitParam orderSubmitParam, DataCallBack dataCallBack);

        void hasCourse(String courseId, String priceInfoId, DataCallBack dataCallBack);
    }
}

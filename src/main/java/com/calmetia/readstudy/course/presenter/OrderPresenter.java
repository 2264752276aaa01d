/*
 * Runs the order and purchase flow for a course view. Each request goes to a model, and each async
 * result becomes one view call. createOrder, getPreorder, hasCourse, queryOrder and unlockCourse
 * go through the OrderModel from getModel(); getAddress goes through a separate AddressModel built
 * next to it in createModel. Every callback first checks isDestroyed() and returns when it is
 * true. On success, the data goes to the matching view method; on error, msg is shown as a short
 * toast, and the createOrder, hasCourse, queryOrder and unlockCourse error paths also hide the
 * progress dialog.
 */
package com.calmetia.readstudy.course.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.course.model.AddressModel;
import com.calmetia.readstudy.course.model.OrderModel;
import com.calmetia.readstudy.main.course.bean.AddressInfoBean;
import com.calmetia.readstudy.main.course.bean.OrderSubmitParam;
import com.calmetia.readstudy.main.course.bean.OrderUnlockParam;
import com.calmetia.readstudy.main.course.bean.PreOrderInfo;
import com.calmetia.readstudy.main.course.bean.QueryOrderBean;
import com.calmetia.readstudy.main.course.contract.OrderContract;
import com.calmetia.readstudy.pay.bean.HasCourseBean;
import com.calmetia.readstudy.pay.bean.OrderBean;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

/**
 * 描述：订单
 */
public class OrderPresenter extends BaseParentPresenter<OrderContract.IView, OrderModel> implements OrderContract.IPresenter {
    private static String TAG = "pay_course";
    /**
     * Set only in createModel, so getAddress must not run before the base class has created the
     * models.
     */
    private AddressModel addressModel;

    @Override
    public void createOrder(final OrderSubmitParam orderSubmitParam) {
        LogUtil2.debug(TAG, "OrderPresenter->createOrder()" + "  param=" + orderSubmitParam);
        // The param is final so the callback can still read its pay method and source when the
        // result arrives.
        getModel().createOrder(orderSubmitParam, new DataCallBack<OrderBean>() {
            @Override
            public void onSuccess(OrderBean orderBean) {
                if (isDestroyed()) {
                    return;
                }
                getView().onCreateOrderSuccess(orderSubmitParam.getPayMethod(), orderSubmitParam.getPayFrom(), orderBean);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    return;
                }
                // Only the error path hides the progress dialog here; the success path leaves it
                // to the view call.
                getView().hideProgressDialog();
                ToastUtils.showShortText(msg);
            }
        });
    }

    @Override
    public void getAddress() {
        // An address error shows a toast only and leaves any progress dialog as it is.
        addressModel.getAddress(new DataCallBack<AddressInfoBean>() {
            @Override
            public void onSuccess(AddressInfoBean data) {
                if (isDestroyed()) {
                    return;
                }
                getView().getAddressSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    return;
                }
                ToastUtils.showShortText(msg);
            }
        });
    }

    @Override
    public void getPreorder(String courseId, int priceId, int channelId, String coursePkgId, int upgradeType) {

        // The five arguments are passed through unchanged. On error, a toast is shown but the
        // progress dialog is not hidden.
        getModel().getPreorder(courseId, priceId, channelId, coursePkgId, upgradeType, new DataCallBack<PreOrderInfo>() {
            @Override
            public void onSuccess(PreOrderInfo data) {
                if (isDestroyed()) {
                    return;
                }
                getView().getPreorderSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    return;
                }
                ToastUtils.showShortText(msg);
            }
        });
    }

    @Override
    public void hasCourse(String courseId, String channelCoursePkgId) {

        getModel().hasCourse(courseId, channelCoursePkgId, new DataCallBack<HasCourseBean>() {
            @Override
            public void onSuccess(HasCourseBean data) {
                if (isDestroyed()) {
                    return;
                }
                getView().hasCourseSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    return;
                }
                getView().hideProgressDialog();
                ToastUtils.showShortText(msg);
            }
        });
    }

    @Override
    public void queryOrder(String orderId) {

        getModel().queryOrder(orderId, new DataCallBack<QueryOrderBean>() {
            @Override
            public void onSuccess(QueryOrderBean data) {
                if (isDestroyed()) {
                    return;
                }
                getView().queryOrderSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    return;
                }
                getView().hideProgressDialog();
                ToastUtils.showShortText(msg);
            }
        });
    }

    @Override
    protected OrderModel createModel() {
        // Both models are built here: the AddressModel goes into its field, and the returned
        // OrderModel is what getModel() gives back.
        addressModel = new AddressModel();
        return new OrderModel();
    }

    @Override
    public void unlockCourse(final OrderUnlockParam orderUnlockParam) {
        LogUtil2.debug(TAG, "OrderPresenter->unlockCourse()" + "  param=" + orderUnlockParam);
        getModel().unlockCourse(orderUnlockParam, new DataCallBack<OrderBean>() {
            @Override
            public void onSuccess(OrderBean orderBean) {
                if (isDestroyed()) {
                    return;
                }
                // An unlock reports through the same onCreateOrderSuccess as a new order, using
                // the unlock param's pay method and source.
                getView().onCreateOrderSuccess(orderUnlockParam.getPayMethod(), orderUnlockParam.getPayFrom(), orderBean);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    return;
                }
                // Of all the callbacks, only the unlock error logs the code and message before
                // hiding the dialog and showing the toast.
                LogUtil2.warn(TAG, "OrderPresenter->unlockCourse()$onError()" + "  errorCode=" + code + " errorMessage=" + msg);
                getView().hideProgressDialog();
                ToastUtils.showShortText(msg);
            }
        });
    }
}

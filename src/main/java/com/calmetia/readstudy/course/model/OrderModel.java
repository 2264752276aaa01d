/*
 * Sends the course order requests to the learn API. Each public method builds a CommonRequestParam
 * on HostConfig's API host and attaches the current access token under
 * LoginConstant.authorizationHeader. It then fills in its own fields and hands the request to
 * HttpManager.requestOnUiThread. An anonymous SimpleHttpTaskListener, typed to the expected bean,
 * receives the parsed result and passes it to the caller's DataCallBack. Successful results are
 * dropped once the model reports isDestroyed(), while errors are still forwarded as code and
 * message. The methods share no state beyond logTag, so they can be called in any order.
 */
package com.calmetia.readstudy.course.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.course.bean.OrderSubmitParam;
import com.calmetia.readstudy.main.course.bean.OrderUnlockParam;
import com.calmetia.readstudy.main.course.bean.PreOrderInfo;
import com.calmetia.readstudy.main.course.bean.QueryOrderBean;
import com.calmetia.readstudy.main.course.contract.OrderContract;
import com.calmetia.readstudy.pay.bean.HasCourseBean;
import com.calmetia.readstudy.pay.bean.OrderBean;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;

/**
 * 订单model
 */
public class OrderModel extends BaseParentModel implements OrderContract.IModel {

    /**
     * Tag for the debug logs written by getPreorder and queryOrder.
     */
    private String logTag = "pay_course";

    @Override
    public void createOrder(OrderSubmitParam param, final DataCallBack callBack) {
        // Submits an order. Every field comes from the OrderSubmitParam except osType and
        // deviceType, which are fixed values here.
        CommonBaseRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/learn/order/submit/v1.4", 1);
        // The token is fetched from LoginHelper on each call rather than held by the model.
        httpParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        httpParam.put("courseId", param.getCourseId());
        httpParam.put("priceId", param.getPriceId());
        httpParam.put("payMethod", param.getPayMethod());
        httpParam.put("osType", 1);
        httpParam.put("deviceType", "android");
        httpParam.put("payFrom", param.getPayFrom());
        httpParam.put("recipientInfo", param.getRecipientInfo());
        httpParam.put("channelId", param.getChannelId());
        httpParam.put("channelCoursePkgId", param.getCoursePkgId());
        httpParam.put("upgradeType", param.getUpgradeType());
        httpParam.put("shareUserId", param.getShareUserId());
        // The class argument tells the listener which bean type to parse the response body into.
        HttpManager.requestOnUiThread(httpParam, new SimpleHttpTaskListener<OrderBean>(OrderBean.class) {

            @Override
            public void onDataReceived(OrderBean result) {
                // After the model is destroyed the result is discarded, so the caller receives
                // neither success nor error for this request.
                if (OrderModel.this.isDestroyed()) {
                    return;
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onTaskError(NetError<OrderBean> netError) {
                // The base handler runs first, then the code and message go to the callback; this
                // branch has no isDestroyed check.
                super.onTaskError(netError);
                callBack.onError(netError.getErrorCode(), netError.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                // Hard-coded false: this listener never reports itself as canceled.
                return false;
            }
        });

    }


    @Override
    public void getPreorder(String courseId, int priceId, int channelId, String coursePkgId, int upgradeType, final DataCallBack callBack) {
        // Requests pre-order info using the same courseId, priceId, channelId, channelCoursePkgId
        // and upgradeType keys that createOrder sends; the reply is parsed into PreOrderInfo.
        CommonBaseRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/learn/preorder/get/v1.2", 1);
        httpParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        httpParam.put("courseId", courseId);
        httpParam.put("priceId", priceId);
        httpParam.put("channelId", channelId);
        httpParam.put("channelCoursePkgId", coursePkgId);
        httpParam.put("upgradeType", upgradeType);
        // Logs the whole request param object at debug level before sending.
        LogUtil2.debug(logTag, "OrderModel->getPreorder()  请求创建订单 param=" + httpParam);
        HttpManager.requestOnUiThread(httpParam, new SimpleHttpTaskListener<PreOrderInfo>(PreOrderInfo.class) {

            @Override
            public void onDataReceived(PreOrderInfo result) {
                if (OrderModel.this.isDestroyed()) {
                    return;
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onTaskError(NetError<PreOrderInfo> netError) {
                super.onTaskError(netError);
                callBack.onError(netError.getErrorCode(), netError.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

    /**
     * Asks whether the user has the given course or package; the reply is parsed into
     * HasCourseBean.
     */
    @Override
    public void hasCourse(String courseId, String channelCoursePkgId, final DataCallBack callBack) {
        CommonBaseRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/learn/course/hascourse/v1.0", 1);
        httpParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        httpParam.put("courseId", courseId);
        httpParam.put("channelCoursePkgId", channelCoursePkgId);
        HttpManager.requestOnUiThread(httpParam, new SimpleHttpTaskListener<HasCourseBean>(HasCourseBean.class) {
            @Override
            public void onDataReceived(HasCourseBean result) {
                if (OrderModel.this.isDestroyed()) {
                    return;
                }
                callBack.onSuccess(result);
            }

            // NetError is used raw here, unlike the typed NetError in the other listeners; only
            // its code and message are read.
            @Override
            public void onTaskError(NetError netError) {
                super.onTaskError(netError);
                callBack.onError(netError.getErrorCode(), netError.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }


    /**
     * Looks up one order by id; the reply arrives as QueryOrderBean.
     */
    @Override
    public void queryOrder(String orderId, final DataCallBack callBack) {
        CommonBaseRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/learn/order/query/v1.0", 1);
        httpParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        httpParam.put("orderId", orderId);
        LogUtil2.debug(logTag, "OrderModel->queryOrder()  查询订单 param=" + httpParam);
        HttpManager.requestOnUiThread(httpParam, new SimpleHttpTaskListener<QueryOrderBean>(QueryOrderBean.class) {

            @Override
            public void onDataReceived(QueryOrderBean result) {
                if (OrderModel.this.isDestroyed()) {
                    return;
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onTaskError(NetError<QueryOrderBean> netError) {
                super.onTaskError(netError);
                callBack.onError(netError.getErrorCode(), netError.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

    /**
     * Shares courseId, channelCoursePkgId, payMethod, osType, deviceType, payFrom, channelId,
     * recipientInfo and shareUserId with createOrder. It drops priceId and upgradeType and adds
     * appType and unlockType. The callback is typed to OrderBean, matching the listener.
     */
    @Override
    public void unlockCourse(OrderUnlockParam unlockParam, final DataCallBack<OrderBean> callBack) {
        CommonBaseRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/learn/course/unlocking/v1.1", 1);
        httpParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());

        httpParam.put("courseId", unlockParam.getCourseId());
        httpParam.put("channelCoursePkgId", unlockParam.getCoursePkgId());
        httpParam.put("payMethod", unlockParam.getPayMethod());
        httpParam.put("osType", 1);
        httpParam.put("deviceType", "android");
        httpParam.put("payFrom", unlockParam.getPayFrom());
        httpParam.put("appType", "APP_TYPE_READ");
        httpParam.put("channelId", unlockParam.getChannelId());
        httpParam.put("recipientInfo", unlockParam.getRecipientInfo());
        httpParam.put("unlockType", unlockParam.getUnlockType());
        httpParam.put("shareUserId", unlockParam.getShareUserId());
        HttpManager.requestOnUiThread(httpParam, new SimpleHttpTaskListener<OrderBean>(OrderBean.class) {
            @Override
            public void onDataReceived(OrderBean result) {
                if (OrderModel.this.isDestroyed()) {
                    return;
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onTaskError(NetError<OrderBean> netError) {
                super.onTaskError(netError);
                callBack.onError(netError.getErrorCode(), netError.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }
}

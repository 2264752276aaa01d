/*
 * Loads one page of the user's courses from the learn API, 20 items per page, with the access
 * token attached. courseType is not sent as a request field. It is passed to CourseListParser when
 * the response body is parsed. The resulting MyCourseListBean, or the error code and message, then
 * goes to the DataCallBack.
 */
package com.calmetia.readstudy.course.model;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.http.AppSimpleHttpListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.course.bean.MyCourseListBean;
import com.calmetia.readstudy.main.course.contract.TabCourseContract;
import com.calmetia.readstudy.main.course.utils.CourseListParser;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;

public class TabCourseModel extends BaseParentModel implements TabCourseContract.IModel {

    /**
     * @param pageNo     页码
     * @param courseType 指定我的课程类型
     */
    @Override
    public void getMyCourseList(int pageNo, final String courseType, final DataCallBack callBack) {
        CommonBaseRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/learn/mycourse/get/v1.2", 1);
        httpParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        httpParam.put("page", pageNo);
        // The page size is fixed, and pageNo is sent as the page field.
        httpParam.put("pageSize", 20);
        HttpManager.requestOnUiThread(httpParam, new AppSimpleHttpListener<MyCourseListBean>(MyCourseListBean.class) {

            // Replaces the default body parsing: the raw JSON is turned into MyCourseListBean by
            // CourseListParser using the courseType captured from the call.
            @Override
            public MyCourseListBean onParseBody(JSONObject earBoneBaseBean) {
                return CourseListParser.parseCourseList(earBoneBaseBean, courseType);
            }

            @Override
            public void afterTaskError(NetError netError) {
                // After the base onTaskError runs, the error code and message are forwarded to the
                // callback.
                super.onTaskError(netError);
                callBack.onError(netError.getErrorCode(), netError.getErrorMessage());
            }

            @Override
            public void onDataReceived(MyCourseListBean result) {
                // There is no isDestroyed check here, so results are delivered even after the
                // model is destroyed.
                callBack.onSuccess(result);
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

}

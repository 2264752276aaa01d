/*
 * Fetches three kinds of home-screen course data: an index list selected by modelType, the most
 * recent course, and a preferential list. Each one is an authorized request whose parsed bean is
 * handed to the caller's DataCallBack. Every listener reports failures through afterTaskError and
 * returns false from hasCanceled, so none of them ever reports itself canceled. Callers whose
 * screen may be gone must guard for that themselves. Only loadLatestCourse stores its result,
 * putting it in the params cache under "latest_course_info" before notifying the caller.
 */
package com.calmetia.readstudy.e.model;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.course.label.HomeCourseListParser;
import com.calmetia.readstudy.http.AppSimpleHttpListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.home.bean.HomeCourseListBean;
import com.calmetia.readstudy.main.home.bean.LatestCourseBean;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.request.CommonRequestParam;

public class CourseModel {

    /**
     * 首页课程列表
     *
     * @param callback 成功，失败回让回调
     */

    public void loadIndexCourseList(int modelType, final DataCallBack callback) {
        // modelType is sent as given with no range check. callback is used without a null check in
        // both handlers, so it must be non-null.
        String url = HostConfig.getInstance().getApiHost() + "/learn/course/indexcourselist/v1.2";

        CommonBaseRequestParam requestParam = new CommonRequestParam(url, 1);

        requestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());

        requestParam.put("modelType", modelType);
        requestParam.put("appType", "APP_TYPE_READ");
        requestParam.put("deviceType", LoginHelper.getDeviceType());


        // The listener is built with HomeCourseListBean.class, but the onParseBody override below
        // replaces the default body parsing with HomeCourseListParser.
        HttpManager.requestOnUiThread(requestParam, new AppSimpleHttpListener<HomeCourseListBean>(HomeCourseListBean.class) {
            @Override
            public void afterTaskError(NetError error) {

                callback.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public HomeCourseListBean onParseBody(JSONObject jsonObject) {
                // Uses the titled parser, whereas loadPreferentialList parses with
                // parseCourseList.
                return HomeCourseListParser.parseCourseListWithTitles(jsonObject);
            }

            @Override
            public void onDataReceived(HomeCourseListBean dataObject) {
                callback.onSuccess(dataObject);
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }


    /**
     * 最近的课程
     *
     * @param callback 成功，失败回让回调
     */

    public void loadLatestCourse(final DataCallBack callback) {
        // Unlike the two list requests, this one sends only the authorization header, with no
        // appType or deviceType parameters.
        String url = HostConfig.getInstance().getApiHost() + "/learn/latestcourse/get/v1.2";

        CommonBaseRequestParam requestParam = new CommonRequestParam(url, 1);

        requestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());

        HttpManager.requestOnUiThread(requestParam, new AppSimpleHttpListener<LatestCourseBean>(LatestCourseBean.class) {
            @Override
            public void afterTaskError(NetError error) {

                callback.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public void onDataReceived(LatestCourseBean responseData) {
                // The bean is cached before onSuccess runs, so code that reacts to the callback
                // can already read it from the params cache. This uses putParam, whereas the other
                // models use putInMemory.
                AppParamsCache.getInstance().getParamsCacheManager().putParam("latest_course_info", responseData);

                callback.onSuccess(responseData);
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

    /**
     * 优选课程列表
     *
     * @param callback 成功，失败回让回调
     */

    public void loadPreferentialList(final DataCallBack<HomeCourseListBean> callback) {
        // This endpoint takes no modelType; the request carries only appType and deviceType. The
        // callback is typed, so onSuccess receives the parsed HomeCourseListBean directly.
        String url = HostConfig.getInstance().getApiHost() + "/learn/course/preferentiallist/v1.0";


        CommonBaseRequestParam requestParam = new CommonRequestParam(url, 1);

        requestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        requestParam.put("appType", "APP_TYPE_READ");
        requestParam.put("deviceType", LoginHelper.getDeviceType());


        HttpManager.requestOnUiThread(requestParam, new AppSimpleHttpListener<HomeCourseListBean>(HomeCourseListBean.class) {
            @Override
            public void afterTaskError(NetError error) {
                LogUtil2.debug("main_tag", "LatestCourseModel->loadPreferentialList()  error=" + error);
                callback.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public HomeCourseListBean onParseBody(JSONObject jsonObject) {
                return HomeCourseListParser.parseCourseList(jsonObject);
            }

            @Override
            public void onDataReceived(HomeCourseListBean dataObject) {
                callback.onSuccess(dataObject);
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }
}

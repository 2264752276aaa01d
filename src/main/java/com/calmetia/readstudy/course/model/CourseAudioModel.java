/*
 * Fetches the audio lessons of a course class and hands them to the caller. The request carries
 * the course and class ids plus an empty unit id, with the access token in the authorization
 * header. CourseAudioParser parses the body in onParseBody, and onDataReceived passes the result
 * to the callback unchanged. Failures go to onError with the error's code and message.
 */
package com.calmetia.readstudy.course.model;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.calmetia.readstudy.http.AppSimpleHttpListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.course.bean.audio.CourseAudioListBean;
import com.calmetia.readstudy.main.course.contract.CourseAudioContract;
import com.calmetia.readstudy.main.course.utils.CourseAudioParser;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.userutil.LoginHelper;

public class CourseAudioModel extends BaseParentModel implements CourseAudioContract.IModel {

    private String tag = CourseAudioModel.class.getSimpleName();

    @Override
    public void loadAudioLessonsData(final String courseId, String classId, final DataCallBack dataCallBack) {
        String url = HostConfig.getInstance().getApiHost() + "/learn/curriculum/getaudio/v1.0";
        CommonBaseRequestParam params = new CommonRequestParam(url, 1);
        params.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        params.put("courseId", courseId);
        params.put("classId", classId);
        // The unit id key is always sent, as an empty string, since no unit is chosen by this
        // method.
        params.put("unitId", "");
        HttpManager.requestOnUiThread(params, new AppSimpleHttpListener<CourseAudioListBean>(Object.class) {

            @Override
            public void onDataReceived(CourseAudioListBean bean) {
                dataCallBack.onSuccess(bean);
            }

            @Override
            public CourseAudioListBean onParseBody(JSONObject body) {
                // Whatever CourseAudioParser returns here is what the callback's onSuccess
                // receives.
                return CourseAudioParser.parseCourseAudio(body);
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }

            @Override
            public void afterTaskError(NetError error) {
                super.onTaskError(error);
                dataCallBack.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }
}

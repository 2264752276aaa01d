/*
 * Fetches the details of one exercise task and passes them on. The request carries course, lesson,
 * class, task and unit ids with the access token in the authorization header. HttpManager sends it
 * and delivers the result on the UI thread. The body is read as an ExerciseInfoBean and forwarded
 * to onSuccess, while failures go to onError with the error's code and message.
 */
package com.calmetia.readstudy.course.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.calmetia.readstudy.http.AppSimpleHttpListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.userutil.LoginHelper;

public class ExerciseInfoModel extends BaseParentModel {

    public void getExerciseInfo(String courseId, String lessonId, String classId, String taskId, String unitId, final DataCallBack dataCallBack) {
        String url = HostConfig.getInstance().getApiHost() + "/learn/exerciseinfo/get/v1.2";
        CommonBaseRequestParam params = new CommonRequestParam(url, 1);
        params.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        params.put("courseId", courseId);
        params.put("lessonId", lessonId);
        params.put("classId", classId);
        // All five ids are sent as given, empty or not.
        params.put("taskId", taskId);
        params.put("unitId", unitId);
        HttpManager.requestOnUiThread(params, new AppSimpleHttpListener<ExerciseInfoBean>(ExerciseInfoBean.class) {

            @Override
            public boolean hasCanceled() {
                // The request is never treated as cancelled from this side.
                return false;
            }

            @Override
            public void afterTaskError(NetError error) {
                super.onTaskError(error);
                dataCallBack.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public void onDataReceived(ExerciseInfoBean bean) {
                dataCallBack.onSuccess(bean);
            }
        });
    }

}

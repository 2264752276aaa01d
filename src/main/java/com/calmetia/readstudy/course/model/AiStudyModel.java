/*
 * Loads the exercise tasks of one lesson and prepares them for display before handing them to the
 * caller. AiExerciseParser parses the response body. The received list may then have its elective
 * tasks removed. Its last task is flagged, later unfinished tasks are marked with status 2, and
 * the result is stored in TaskContinueManager and flagged as all-finished or not. Errors go to the
 * callback's onError with code and message.
 */
package com.calmetia.readstudy.course.model;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.http.AppSimpleHttpListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.course.bean.AiExerciseBean;
import com.calmetia.readstudy.main.course.bean.AiExerciseList;
import com.calmetia.readstudy.main.course.contract.AiStudyContract;
import com.calmetia.readstudy.main.course.utils.AiExerciseParser;
import com.calmetia.readstudy.main.course.utils.TaskContinueManager;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.userutil.LoginHelper;

import java.util.List;

public class AiStudyModel extends BaseParentModel implements AiStudyContract.IModel {

    /**
     * Same log tag that LessonListModel writes to, so both models' lines can be filtered together.
     */
    private String tag = "AiStudyLog";

    @Override
    public void loadExercisesList(String courseId, String lessonId, String classId, String unitId, final DataCallBack dataCallBack) {
        String url = HostConfig.getInstance().getApiHost() + "/learn/exercises/get/v1.3";
        CommonBaseRequestParam params = new CommonRequestParam(url, 1);
        params.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        params.put("courseId", courseId);
        params.put("lessonId", lessonId);
        params.put("classId", classId);
        params.put("unitId", unitId);
        HttpManager.requestOnUiThread(params, new AppSimpleHttpListener<AiExerciseList>(AiExerciseList.class) {

            @Override
            public void onDataReceived(AiExerciseList aiExerciseList) {
                if (null != aiExerciseList) {
                    List<AiExerciseBean> tasks = aiExerciseList.getTasks();
                    boolean isAllTaskFinish = true;

                    // The switch comes from the app parameter cache and defaults to false, so
                    // electives are kept unless the flag is set.
                    boolean isCloseElective = AppParamsCache.getInstance().getParamsCacheManager().getValue("is_Close_Elective", Boolean.class, false);
                    LogUtil2.debug(AiStudyModel.this.tag, "AiStudyModel->loadExercisesList()&onTaskSucc()  isCloseElective=" + isCloseElective);
                    if (isCloseElective) {
                        // This walks backwards so that removing an item does not shift indexes
                        // still to be visited. Tasks that are not compulsory (isCompulsory != 1)
                        // are the hidden elective modules.
                        for (int i = tasks.size() - 1; i >= 0; i--) {
                            if (tasks.get(i).getIsCompulsory() != 1) {
                                LogUtil2.debug(AiStudyModel.this.tag, "AiStudyModel->loadExercisesList()&onTaskSucc() 不显示的选学模块 taskTypeName=" + tasks.get(i).getTaskTypeName());
                                tasks.remove(i);
                            }
                        }
                    }

                    if (!CollectionUtils.isListEmpty(tasks)) {
                        boolean haveFirstTask = false;
                        AiExerciseBean bean;
                        // Flagged after the elective filter, so the mark lands on the last task
                        // that remains rather than on a removed one.
                        AiExerciseBean lastBean = tasks.get(tasks.size() - 1);
                        lastBean.setLastTask(1);
                        // only the first unfinished task stays as it is, later unfinished ones get status 2
                        for (int i = 0; i < tasks.size(); i++) {
                            bean = tasks.get(i);
                            // Status 1 counts as finished. Example: statuses 1, 0, 3, 1, 0 leave
                            // index 1 at 0, set indexes 2 and 4 to 2, and make isAllTaskFinish
                            // false; a list of only 1s keeps it true.
                            if (null != bean && bean.getStatus() != 1) {
                                if (haveFirstTask) {
                                    bean.setStatus(2);
                                }
                                isAllTaskFinish = false;
                                haveFirstTask = true;
                            }
                        }
                        // TaskContinueManager receives the list after filtering and status
                        // changes, and only when it is non-empty, so an empty result leaves
                        // whatever it held before.
                        TaskContinueManager.getInstance().setTasks(tasks);
                    }
                    LogUtil2.debug(AiStudyModel.this.tag, "AiStudyModel->loadExercisesList()&onTaskSucc()  isAllTaskFinish=" + isAllTaskFinish);
                    // An empty or fully filtered list leaves the flag true, so the caller sees it
                    // as all finished.
                    aiExerciseList.setAllTaskFinish(isAllTaskFinish);
                }

                // Also reached for a null list, so the callback must accept null on success.
                dataCallBack.onSuccess(aiExerciseList);
            }

            @Override
            public AiExerciseList onParseBody(JSONObject body) {
                // Parsing is done by AiExerciseParser rather than by the listener's default
                // handling of the body.
                return AiExerciseParser.parseExerciseList(body);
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

/*
 * Loads a course's lesson list from the server, keeps a per-user file copy of the raw response and
 * can read that copy back; it also fetches course price details. loadLessonList saves the unparsed
 * response body in onParseBody through saveLessonListCache, then parses it with LessonListParser.
 * getLessonListLocalData later reads the same file and runs the same parser, so both paths build
 * LessonListData the same way. Both file operations run on the ThreadPoolManager pool and share
 * the lessonList cache directory and the key from getLessonListCacheKey.
 */
package com.calmetia.readstudy.course.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.cache.CachePath;
import com.quatevex.common.utils.cache.FileCache;
import com.calmetia.readstudy.http.AppSimpleHttpListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.course.bean.course.CoursePriceBean;
import com.calmetia.readstudy.main.course.bean.course.LessonListData;
import com.calmetia.readstudy.main.course.contract.LessonListContract;
import com.calmetia.readstudy.main.course.utils.LessonListParser;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.userutil.LoginHelper;

public class LessonListModel extends BaseParentModel implements LessonListContract.IModel {

    public void saveLessonListCache(final String courseId, final JSONObject body) {
        // Nothing is written for an empty course id or a null body; any earlier copy stays as it
        // was.
        if (TextUtils.isEmpty(courseId) || body == null) {
            return;
        }
        // The file write runs on the pool, so parsing is not held up by disk work.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileCache fileCache = FileCache.forDir("lessonList");
                fileCache.writeFile(CachePath.getCacheKey(getLessonListCacheKey(courseId)), DataParserUtil.toJsonString(body));
            }
        });
    }

    public String getLessonListCacheKey(String courseId) {
        // The key includes the user id, so users on the same device keep separate copies; it needs
        // user info in UserSession. Example: user 42 and course 7 give lesson_list_key_42_7.
        return "lesson_list_key_" + UserSession.getInstance().getUserInfo().getUserId() + "_" + courseId;
    }

    @Override
    public void getCoursePriceInfo(final String courseId, int channelId, int packageType, int upgradeType, String channelCoursePkgId, final DataCallBack dataCallBack) {
        String url = HostConfig.getInstance().getApiHost() + "/learn/courseprice/get/v1.2";
        CommonBaseRequestParam params = new CommonRequestParam(url, 1);
        params.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        params.put("courseId", courseId);
        params.put("channelId", channelId);
        params.put("packageType", packageType);
        params.put("channelCoursePkgId", channelCoursePkgId);
        params.put("upgradeType", upgradeType);

        HttpManager.requestOnUiThread(params, new AppSimpleHttpListener<CoursePriceBean>(CoursePriceBean.class) {

            @Override
            public boolean hasCanceled() {
                return false;
            }

            @Override
            public void afterTaskError(NetError error) {
                super.onTaskError(error);
                LogUtil2.warn("AiStudyLog", "LessonListModel->getCoursePriceInfo()&onTaskFail() error=" + error);
                dataCallBack.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public void onDataReceived(CoursePriceBean bean) {
                LogUtil2.debug("AiStudyLog", "LessonListModel->getCoursePriceInfo()&onTaskSucc() bean=" + bean);
                dataCallBack.onSuccess(bean);
            }
        });
    }

    @Override
    public void getLessonListLocalData(final String courseId, final DataCallBack dataCallBack) {
        try {
            // The file is read off the caller's thread, and the callback is called from that task
            // as well, not from the UI thread.
            ThreadPoolManager.getInstance().execute(new SafeRunnable() {
                @Override
                public void execute() {
                    FileCache fileCache = FileCache.forDir("lessonList");
                    String lessonListStr = fileCache.readFile(CachePath.getCacheKey(getLessonListCacheKey(courseId)));
                    LogUtil2.info("AiStudyLog", "LessonListModel->getLessonListLocalData() lessonListStr=" + lessonListStr);
                    // A missing or empty file is reported as error code 0 with the message no
                    // cache.
                    if (TextUtils.isEmpty(lessonListStr)) {
                        dataCallBack.onError(0, "no cache");
                        return;
                    }
                    LessonListData bean = LessonListParser.parseLessonList(DataParserUtil.toJsonObject(lessonListStr));
                    dataCallBack.onSuccess(bean);
                }
            });
        } catch (Exception exception) {
            // This catches only failures in handing the task to the pool, not errors inside the
            // task. The caller gets the same no-cache error as for an empty file.
            exception.printStackTrace();
            dataCallBack.onError(0, "no cache");
        }
    }

    @Override
    public void loadLessonList(final String courseId, String channelCoursePkgId, final DataCallBack dataCallBack) {
        String url = HostConfig.getInstance().getApiHost() + "/learn/curriculum/get/v1.3";
        CommonBaseRequestParam params = new CommonRequestParam(url, 1);
        params.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        params.put("courseId", courseId);
        params.put("channelCoursePkgId", channelCoursePkgId);
        HttpManager.requestOnUiThread(params, new AppSimpleHttpListener<LessonListData>(Object.class) {

            @Override
            public LessonListData onParseBody(JSONObject body) {
                LogUtil2.debug("AiStudyLog", "LessonListModel->loadLessonList()&onParseBody() object=" + body);
                // Cached before parsing, so the file holds the server's JSON as received; the
                // write itself happens later on the pool.
                saveLessonListCache(courseId, body);
                return LessonListParser.parseLessonList(body);
            }

            @Override
            public void afterTaskError(NetError error) {
                super.onTaskError(error);
                dataCallBack.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public void onDataReceived(LessonListData bean) {
                dataCallBack.onSuccess(bean);
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

}

/*
 * Loads a course's lesson list from the server and from a local copy, fetches price info for
 * upgrades, and reports course status. Server results go straight to the view, while the local
 * result is posted to the UI thread. The boolean passed to onLoadLessonListSuccess tells the view
 * which source the data came from. Index helpers pick which lesson to show first, and reportTask
 * sends study reports through a CourseStudyModel created on first use.
 */
package com.calmetia.readstudy.course.presenter;

import android.text.TextUtils;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.course.model.CourseStudyModel;
import com.calmetia.readstudy.course.model.LessonListModel;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.course.CoursePriceBean;
import com.calmetia.readstudy.main.course.bean.course.LessonBean;
import com.calmetia.readstudy.main.course.bean.course.LessonListData;
import com.calmetia.readstudy.main.course.bean.course.ReportCourseBean;
import com.calmetia.readstudy.main.course.contract.LessonListContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

import java.util.List;

public class LessonListPresenter extends BaseParentPresenter<LessonListContract.IView, LessonListModel>
        implements LessonListContract.IPresenter {
    private static String logTag7 = "h";
    /**
     * Created lazily by getReportModel rather than in createModel, so read it only through that
     * getter.
     */
    private CourseStudyModel reportModel;

    @Override
    protected LessonListModel createModel() {
        return new LessonListModel();
    }

    @Override
    public void loadLessonList(String courseId, String channelCoursePkgId) {
        getModel().loadLessonList(courseId, channelCoursePkgId, new DataCallBack<LessonListData>() {
            @Override
            public void onSuccess(LessonListData lessonListData) {
                if (isDestroyed()) {
                    return;
                }
                LogUtil.printDebug(logTag7, "loadLessonList onSuccess ...");
                // false marks this as server data; the local path passes true.
                getView().onLoadLessonListSuccess(lessonListData, false);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                ToastUtils.showShortText(errorMessage);
                getView().showLoadErrorLayout();
            }
        });
    }

    @Override
    public void getLessonListLocalData(String courseId) {
        getModel().getLessonListLocalData(courseId, new DataCallBack<LessonListData>() {
            @Override
            public void onSuccess(final LessonListData lessonListData) {
                if (isDestroyed()) {
                    return;
                }
                LogUtil.printDebug(logTag7, "getLessonListLocalData onSuccess ...");
                // The view call is posted with runOnUiThread so it runs on the main thread
                // whichever thread delivered this callback. isDestroyed is checked before posting
                // but not again when the Runnable runs.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().onLoadLessonListSuccess(lessonListData, true);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A local miss is only logged, with no toast or error layout, unlike
                // loadLessonList.
                LogUtil.printDebug(logTag7, "getLessonListLocalData errorMessage = " + errorMessage);
            }
        });
    }

    @Override
    public void getCoursePriceInfo(String courseId, int channelId, int packageType, final int upgradeType, String channelCoursePkgId) {
        getModel().getCoursePriceInfo(courseId, channelId, packageType, upgradeType, channelCoursePkgId, new DataCallBack<CoursePriceBean>() {
            @Override
            public void onSuccess(CoursePriceBean data) {
                if (isDestroyed()) {
                    return;
                }
                // The caller's upgradeType is stamped onto the response so the view receives it
                // together with the price; it is final so the callback can capture it.
                data.setUpgradeType(upgradeType);
                getView().getCoursePriceInfoSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                // Only the error path hides the progress dialog here; on success that is left to
                // the view.
                getView().hideProgressDialog();
                ToastUtils.showShortText(errorMessage);
            }
        });
    }

    /**
     * Returns the course id of the first non-null bean whose label type matches, or an empty
     * string when the list is empty or nothing matches.
     */
    public String getCourseIdByLabelType(List<ReportCourseBean> list, int labelType) {
        if (CollectionUtils.isListEmpty(list)) {
            return "";
        }
        String courseId = "";
        for (ReportCourseBean bean : list) {
            if (bean == null) {
                continue;
            }
            if (bean.getCourseLabelType() == labelType) {
                courseId = bean.getCourseId();
                break;
            }
        }
        return courseId;
    }

    /**
     * Sends one independent report per non-null bean, with report type 1 and the bean's course id
     * and state; no result is observed.
     */
    public void reportCourses(List<ReportCourseBean> list) {
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
        for (ReportCourseBean bean : list) {
            if (bean == null) {
                continue;
            }
            CourseReportInfo reportInfo = new CourseReportInfo();
            reportInfo.setCourseId(bean.getCourseId());
            reportInfo.setCourseStatus(bean.getCourseState());
            reportInfo.setReportType(1);
            reportTask(reportInfo);
        }
    }

    /**
     * Returns the position of the first current lesson, with null entries counted, so the index
     * points straight into datas. The result is 0 when no lesson is current.
     */
    public int getCurrentLessonIndex(List<LessonBean> datas) {
        if (CollectionUtils.isListEmpty(datas)) {
            return 0;
        }
        for (int i = 0; i < datas.size(); i++) {
            LessonBean bean = datas.get(i);
            if (bean == null) {
                continue;
            }
            if (bean.isCurrent()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Matches unitId exactly. An empty unitId, an empty list or no match all give 0, the same as a
     * match at the first position.
     */
    public int getLessonIndexByUnitId(List<LessonBean> datas, String unitId) {
        if (CollectionUtils.isListEmpty(datas) || TextUtils.isEmpty(unitId)) {
            return 0;
        }
        for (int i = 0; i < datas.size(); i++) {
            LessonBean bean = datas.get(i);
            if (bean == null) {
                continue;
            }
            if (unitId.equals(bean.getUnitId())) {
                return i;
            }
        }
        return 0;
    }

    public void reportTask(CourseReportInfo reportInfo) {
        if (reportInfo == null) {
            return;
        }
        // Both callbacks are empty, so report outcomes are discarded.
        getReportModel().reportStudy(reportInfo, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    private CourseStudyModel getReportModel() {
        if (reportModel == null) {
            reportModel = new CourseStudyModel();
        }
        return reportModel;
    }
}

/*
 * Asks LessonListModel for the course's lesson list, with an empty string as the second argument.
 * On success it turns the lessons of the requested unit into LessonTableBean rows numbered from 1
 * and hands them to the view; on error it hands the code and message to the view. Both callbacks
 * return early once the presenter is destroyed. buildLessons also records the current lesson's
 * position in currentIndex, which getCurrentLessonIndex reads, so that value only means something
 * after a successful load.
 */
package com.calmetia.readstudy.course.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.readstudy.course.model.LessonListModel;
import com.calmetia.readstudy.main.course.bean.LessonTableBean;
import com.calmetia.readstudy.main.course.bean.course.LessonBean;
import com.calmetia.readstudy.main.course.bean.course.LessonListData;
import com.calmetia.readstudy.main.course.contract.LessonFragmentContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lessons of one unit of the old timetable (LessonTableFragment), taken from the course's
 * curriculum.
 */
public class LessonFragmentPresenter extends BaseParentPresenter<LessonFragmentContract.IView, LessonListModel>
        implements LessonFragmentContract.IPresenter {

    /** Position of the current lesson in the last list. */
    private int currentIndex;

    @Override
    protected LessonListModel createModel() {
        return new LessonListModel();
    }

    @Override
    public void loadLessonList(String courseId, String classId, final String unitId) {
        getModel().loadLessonList(courseId, "", new DataCallBack<LessonListData>() {
            @Override
            public void onSuccess(LessonListData data) {
                // The answer can arrive after the screen is gone; returning here keeps getView()
                // from being used then.
                if (isDestroyed()) {
                    return;
                }
                getView().onLoadLessonListSuccess(buildLessons(data, unitId), false);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                getView().onLoadLessonListFail(errorCode, errorMessage);
            }
        });
    }

    private List<BaseBean> buildLessons(LessonListData data, String unitId) {
        List<BaseBean> list = new ArrayList<>();
        // Reset for each build, so a list with no current lesson gives 0 rather than the position
        // from an earlier load.
        currentIndex = 0;
        if (data == null || data.getLessonBeanList() == null) {
            return list;
        }
        // Counts only the lessons kept, so rows are numbered 1..n in list order. E.g. lessons A
        // (unit 1), B (unit 2), C (unit 1), loaded with unitId "1": A gets 1 and C gets 2.
        int sort = 0;
        // A null unitId keeps every lesson, just as "0" does.
        for (LessonBean lesson : data.getLessonBeanList()) {
            // Unit "0" (LessonTableActivity) is the whole course.
            if (lesson == null || (unitId != null && !"0".equals(unitId) && !unitId.equals(lesson.getUnitId()))) {
                continue;
            }
            LessonTableBean bean = new LessonTableBean();
            bean.setLessonId(lesson.getLessonId());
            bean.setLessonName(lesson.getLessonName());
            bean.setLessonType(lesson.getLessonType());
            bean.setTaskNum(lesson.getTaskNum());
            bean.setTaskFinishNum(lesson.getTaskFinishNum());
            bean.setCoverUrl(lesson.getCoverUrl());
            bean.setStatus(lesson.getStatus());
            bean.setUnlock(lesson.isUnlock());
            bean.setUnlockWeek(lesson.getUnlockWeek());
            bean.setSort(++sort);
            if (lesson.isCurrent()) {
                // list.size() before the add is the position the bean is about to take; in the
                // example above, a current C gives 1. If several lessons are current, the last one
                // wins.
                currentIndex = list.size();
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * Position of the current lesson in the list last loaded (0 when none is current).
     */
    public int getCurrentLessonIndex(List<BaseBean> list) {
        // Falls back to 0 when the list given is null or shorter than the recorded position, e.g.
        // a different list than the one last built.
        return list == null || currentIndex >= list.size() ? 0 : currentIndex;
    }
}

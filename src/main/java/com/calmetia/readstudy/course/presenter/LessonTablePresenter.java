/*
 * Loads the course's lesson list through LessonListModel and turns its unit tags into a
 * UnitsListBean of tabs for the view. On error it shows the message as a toast and switches the
 * view to its error layout, unless the presenter is already destroyed. buildUnits is static and
 * depends only on its argument, so it can be called on its own.
 */
package com.calmetia.readstudy.course.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.course.model.LessonListModel;
import com.calmetia.readstudy.main.course.bean.UnitsBean;
import com.calmetia.readstudy.main.course.bean.UnitsListBean;
import com.calmetia.readstudy.main.course.bean.course.LessonBean;
import com.calmetia.readstudy.main.course.bean.course.LessonListData;
import com.calmetia.readstudy.main.course.bean.course.LessonUnitTag;
import com.calmetia.readstudy.main.course.contract.LessonTableContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Units of the old timetable (LessonTableUnitActivity), taken from the course's curriculum: one
 * tab per unit, the unit of the current lesson marked current.
 */
public class LessonTablePresenter extends BaseParentPresenter<LessonTableContract.IView, LessonListModel>
        implements LessonTableContract.IPresenter {

    @Override
    protected LessonListModel createModel() {
        return new LessonListModel();
    }

    @Override
    public void getUnits(String courseId, String classId) {
        getModel().loadLessonList(courseId, "", new DataCallBack<LessonListData>() {
            @Override
            public void onSuccess(LessonListData data) {
                if (isDestroyed()) {
                    return;
                }
                getView().getUnitsSuccess(buildUnits(data));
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

    /**
     * One UnitsBean per unit tag; status 1 when the unit is unlocked, else 0.
     */
    static UnitsListBean buildUnits(LessonListData data) {
        UnitsListBean bean = new UnitsListBean();
        List<UnitsBean> units = new ArrayList<>();
        // The unit of the first lesson flagged current; it stays null when no lesson is current,
        // and then no tab is marked.
        String currentUnitId = null;
        if (data != null && data.getLessonBeanList() != null) {
            for (LessonBean lesson : data.getLessonBeanList()) {
                // break stops at the first current lesson, so a later current lesson in another
                // unit does not change the marked tab.
                if (lesson != null && lesson.isCurrent()) {
                    currentUnitId = lesson.getUnitId();
                    break;
                }
            }
        }
        // Tabs follow the order of the tag list alone: a unit that has lessons but no tag gets no
        // tab.
        if (data != null && data.getUnitTagList() != null) {
            for (LessonUnitTag tag : data.getUnitTagList()) {
                if (tag == null) {
                    continue;
                }
                UnitsBean unit = new UnitsBean();
                unit.setUnitId(tag.getUnitId());
                unit.setUnitTag(tag.getUnitTag());
                unit.setStatus(tag.isUnlock() ? 1 : 0);
                // Calling equals on the tag's id handles a null currentUnitId without a throw. A
                // tag with a null id is never current.
                unit.setCurrent(tag.getUnitId() != null && tag.getUnitId().equals(currentUnitId));
                units.add(unit);
            }
        }
        // The data list is always set, empty when data or its tag list is null, so the view never
        // gets a null list from here.
        bean.setData(units);
        return bean;
    }
}

/*
 * Drives a course audio player screen: it loads a course's lesson list through CourseAudioModel
 * and offers helpers that read that list and patch its header beans in place. The list in
 * CourseAudioListBean mixes header beans for progress, controls and cover with LessonItemBean
 * rows. Each updater finds the first header bean of one type and copies values onto it from a
 * LessonItemBean or from the CourseAudioManager singleton, so the caller must refresh the UI
 * itself. The other helpers pull out the playable items, locate the current lesson, read a
 * view-time threshold from task extra data and compare against the course the manager already
 * holds.
 */
package com.calmetia.readstudy.course.presenter;

import android.text.TextUtils;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.course.model.CourseAudioModel;
import com.calmetia.readstudy.main.audio.CourseAudioManager;
import com.calmetia.readstudy.main.audio.bean.AudioBean;
import com.calmetia.readstudy.main.course.bean.ReportExtraBean;
import com.calmetia.readstudy.main.course.bean.audio.CourseAudioListBean;
import com.calmetia.readstudy.main.course.bean.audio.HeadPlayControlBean;
import com.calmetia.readstudy.main.course.bean.audio.HeadPlayCoverBean;
import com.calmetia.readstudy.main.course.bean.audio.HeadPlayProgressBean;
import com.calmetia.readstudy.main.course.bean.audio.Lesson;
import com.calmetia.readstudy.main.course.bean.audio.LessonItemBean;
import com.calmetia.readstudy.main.course.bean.audio.Task;
import com.calmetia.readstudy.main.course.bean.audio.TaskItem;
import com.calmetia.readstudy.main.course.contract.CourseAudioContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

import java.util.ArrayList;
import java.util.List;

public class CourseAudioPresenter extends BaseParentPresenter<CourseAudioContract.IView, CourseAudioModel> implements CourseAudioContract.IPresenter {
    private static String logTag3 = "c";

    @Override
    protected CourseAudioModel createModel() {
        return new CourseAudioModel();
    }

    /**
     * Copies duration and progress from the lesson onto the first HeadPlayProgressBean in the
     * list. Nothing changes if the list is empty, the lesson is null or no such bean exists.
     */
    public void updatePlayProgress(List<BaseBean> datas, LessonItemBean lessonItemBean) {
        if (CollectionUtils.isListEmpty(datas) || lessonItemBean == null) {
            return;
        }
        HeadPlayProgressBean headPlayProgressBean = null;
        for (BaseBean baseBean : datas) {
            if (baseBean instanceof HeadPlayProgressBean) {
                headPlayProgressBean = (HeadPlayProgressBean) baseBean;
                break;
            }
        }
        if (headPlayProgressBean != null) {
            headPlayProgressBean.setDuration(lessonItemBean.getDuration());
            headPlayProgressBean.setCurrentProgress(lessonItemBean.getProgress());
        }
    }

    /**
     * Next and previous availability come from the shared CourseAudioManager queue, not from
     * datas, while the play state comes from the given lesson.
     */
    public void updatePlayControl(List<BaseBean> datas, LessonItemBean lessonItemBean) {
        if (CollectionUtils.isListEmpty(datas) || lessonItemBean == null) {
            return;
        }
        HeadPlayControlBean headPlayControlBean = null;
        for (BaseBean baseBean : datas) {
            if (baseBean instanceof HeadPlayControlBean) {
                headPlayControlBean = (HeadPlayControlBean) baseBean;
                break;
            }
        }
        if (headPlayControlBean != null) {
            boolean hasNext = CourseAudioManager.getInstance().hasNext();
            boolean hasPre = CourseAudioManager.getInstance().hasPrevious();
            headPlayControlBean.setHasNext(hasNext);
            headPlayControlBean.setHasPre(hasPre);
            headPlayControlBean.setPlayState(lessonItemBean.getPlayerState());
        }
    }

    public void updateCoverUrl(List<BaseBean> datas, LessonItemBean lessonItemBean) {
        if (CollectionUtils.isListEmpty(datas) || lessonItemBean == null) {
            return;
        }
        // Read before the search; a null lesson leaves the cover unchanged even when a cover bean
        // exists.
        Lesson lesson = lessonItemBean.getLesson();
        HeadPlayCoverBean headPlayCoverBean = null;
        for (BaseBean baseBean : datas) {
            if (baseBean instanceof HeadPlayCoverBean) {
                headPlayCoverBean = (HeadPlayCoverBean) baseBean;
                break;
            }
        }
        if (headPlayCoverBean != null && lesson != null) {
            headPlayCoverBean.setCoverUrl(lesson.getCoverUrl());
        }
    }

    /**
     * Takes no lesson, so only the list check can stop it; playMode is stored as given, with no
     * range check.
     */
    public void updatePlayMode(List<BaseBean> datas, int playMode) {
        if (CollectionUtils.isListEmpty(datas)) {
            return;
        }
        HeadPlayControlBean headPlayControlBean = null;
        for (BaseBean baseBean : datas) {
            if (baseBean instanceof HeadPlayControlBean) {
                headPlayControlBean = (HeadPlayControlBean) baseBean;
                break;
            }
        }
        if (headPlayControlBean != null) {
            headPlayControlBean.setPlayMode(playMode);
        }
    }

    @Override
    public void loadAudioLessonsData(String courseId, String classId) {
        getModel().loadAudioLessonsData(courseId, classId, new DataCallBack<CourseAudioListBean>() {
            @Override
            public void onSuccess(CourseAudioListBean data) {
                if (isDestroyed()) {
                    return;
                }
                getView().loadAudioLessonsSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                // On failure the view switches to its error layout as well as showing a toast.
                getView().showLoadErrorLayout();
                ToastUtils.showShortText(errorMessage);
                LogUtil2.warn("AiStudyLog", "CourseAudioPresenter->loadAudioLessonsData()"
                 + "&onError() errorCode=" + errorCode + " errorMessage=" + errorMessage);
            }
        });
    }

    /**
     * Returns null rather than an empty list when the bean or its data list is missing, so callers
     * must null-check. Otherwise it keeps only the LessonItemBean rows in list order: [progress
     * header, lesson A, control header, lesson B] gives [A, B], and a list with no lesson rows
     * gives an empty list.
     */
    public List<AudioBean> getAudioList(CourseAudioListBean courseAudioListBean) {
        if (courseAudioListBean == null) {
            return null;
        }
        List<BaseBean> list = courseAudioListBean.getDatas();
        if (CollectionUtils.isListEmpty(list)) {
            return null;
        }

        List<AudioBean> audioList = new ArrayList<>();
        for (BaseBean baseBean : list) {
            if (!(baseBean instanceof LessonItemBean)) {
                continue;
            }
            audioList.add((LessonItemBean) baseBean);
        }
        return audioList;
    }

    /**
     * Follows lesson, then first task, then first task item, to the extraData JSON, parses it into
     * ReportExtraBean and multiplies its value by 1000 to get milliseconds, so 30 becomes 30000. A
     * broken link anywhere in that chain leaves extraData as the initial empty string, and a null
     * parse result gives 0.
     */
    public int getViewAudioTimesMs(LessonItemBean lessonItemBean) {
        if (lessonItemBean == null) {
            return 0;
        }
        Lesson lesson = lessonItemBean.getLesson();
        List<Task> tasks = null;
        if (lesson != null) {
            tasks = lesson.getTasks();
        }
        Task task = null;
        if (!CollectionUtils.isListEmpty(tasks)) {
            task = tasks.get(0);
        }
        List<TaskItem> taskItems = null;
        if (task != null) {
            taskItems = task.getTaskItems();
        }
        TaskItem taskItem = null;
        if (!CollectionUtils.isListEmpty(taskItems)) {
            taskItem = taskItems.get(0);
        }
        String extraData = "";
        if (taskItem != null) {
            extraData = taskItem.getExtraData();
        }
        ReportExtraBean reportExtraBean =
                DataParserUtil.parseObject(extraData, ReportExtraBean.class);
        if (reportExtraBean != null) {
            return reportExtraBean.getViewAutioTimesValue() * 1000;
        }
        return 0;
    }

    /**
     * Returns the first LessonItemBean flagged current; header beans are skipped, and null comes
     * back when the list is missing or no item is current.
     */
    public LessonItemBean getCurrentLessonItem(CourseAudioListBean courseAudioListBean) {
        if (courseAudioListBean == null) {
            return null;
        }
        List<BaseBean> list = courseAudioListBean.getDatas();
        if (CollectionUtils.isListEmpty(list)) {
            return null;
        }
        LessonItemBean startPlayBean = null;
        for (BaseBean baseBean : list) {
            if (!(baseBean instanceof LessonItemBean)) {
                continue;
            }
            LessonItemBean lessonItemBean = (LessonItemBean) baseBean;
            if (lessonItemBean.isCurrent()) {
                startPlayBean = lessonItemBean;
                break;
            }
        }
        LogUtil.printDebug(logTag3, "getStartPlayIndex startPlayBean = " + startPlayBean);
        return startPlayBean;
    }

    /**
     * i is incremented only after the type check, so it counts lesson rows alone and matches a
     * position in getAudioList's result, not in datas. For example, [header, A, header,
     * B(current)] gives 1. A missing list or no current item also gives 0, which looks the same as
     * the first item being current.
     */
    public int getStartPlayIndex(CourseAudioListBean courseAudioListBean) {
        if (courseAudioListBean == null) {
            return 0;
        }
        List<BaseBean> list = courseAudioListBean.getDatas();
        if (CollectionUtils.isListEmpty(list)) {
            return 0;
        }
        int startPlayIndex = 0;
        int i = 0;
        for (BaseBean baseBean : list) {
            if (!(baseBean instanceof LessonItemBean)) {
                continue;
            }
            LessonItemBean lessonItemBean = (LessonItemBean) baseBean;
            if (lessonItemBean.isCurrent()) {
                startPlayIndex = i;
                break;
            }
            i++;
        }
        LogUtil.printDebug(logTag3, "getStartPlayIndex startPlayIndex = " + startPlayIndex);
        return startPlayIndex;
    }

    /**
     * Returns true when the new list is null, when the manager holds no list, or when the new
     * course id is empty; otherwise it compares the two course ids exactly.
     */
    public boolean isDifferentCourse(CourseAudioListBean courseAudioListBean) {
        if (courseAudioListBean == null) {
            return true;
        }
        CourseAudioListBean manageListBean = CourseAudioManager.getInstance().getCourseAudioListBean();
        if (manageListBean == null) {
            return true;
        }
        if (TextUtils.isEmpty(courseAudioListBean.getCourseId())) {
            return true;
        }
        return !courseAudioListBean.getCourseId().equals(manageListBean.getCourseId());
    }
}

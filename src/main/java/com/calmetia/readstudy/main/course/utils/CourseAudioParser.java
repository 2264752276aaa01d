/*
 * Turns a course-audio response into the flat bean list for one screen: three header beans, a
 * course-info item, then one item per lesson across all units in response order. The lesson
 * matching the current unit and lesson is marked current and history; if there is no match, the
 * first lesson is marked current. That chosen lesson supplies the cover URL for the header. Each
 * lesson item also gets the audio URL of its first task's first item.
 */
package com.calmetia.readstudy.main.course.utils;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.calmetia.readstudy.main.course.bean.audio.Audio;
import com.calmetia.readstudy.main.course.bean.audio.CourseAudioListBean;
import com.calmetia.readstudy.main.course.bean.audio.CourseAudioParseBean;
import com.calmetia.readstudy.main.course.bean.audio.CourseItemBean;
import com.calmetia.readstudy.main.course.bean.audio.CurrentUnitLesson;
import com.calmetia.readstudy.main.course.bean.audio.Data;
import com.calmetia.readstudy.main.course.bean.audio.HeadPlayControlBean;
import com.calmetia.readstudy.main.course.bean.audio.HeadPlayCoverBean;
import com.calmetia.readstudy.main.course.bean.audio.HeadPlayProgressBean;
import com.calmetia.readstudy.main.course.bean.audio.Lesson;
import com.calmetia.readstudy.main.course.bean.audio.LessonItemBean;
import com.calmetia.readstudy.main.course.bean.audio.Task;
import com.calmetia.readstudy.main.course.bean.audio.TaskContent;
import com.calmetia.readstudy.main.course.bean.audio.TaskItem;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class CourseAudioParser {
    private static final String TAG = "CourseAudioParse";


    /**
     * Always returns a non-null bean whose data list exists. Beans are added only at the end, so a
     * missing body or an exception while building leaves the list empty.
     */
    public static CourseAudioListBean parseCourseAudio(JSONObject body) {
        CourseAudioListBean data = new CourseAudioListBean();
        List<BaseBean> datas = new ArrayList<>();
        data.setDatas(datas);
        try {
            JSONObject jsonObject2 = DataParserUtil.getJSONObject(body, "body");
            CourseAudioParseBean courseAudioList = DataParserUtil.parseObject(jsonObject2, CourseAudioParseBean.class);
            if (courseAudioList == null) {
                return data;
            }

            // The lesson whose cover goes on the header; set by the history match or by the
            // first-lesson fallback below.
            Lesson checkedLessonItemData = null;
            data.setCourseId(courseAudioList.getCourseId());

            //第一个item 封面
            //第二个item 进度
            //第三个item 控制器
            //第四个item 课程信息
            CourseItemBean itemData = new CourseItemBean();
            itemData.setName(courseAudioList.getCourseName());
            itemData.setCourseNum(courseAudioList.getLessonNum());
            itemData.setCoverUrl(courseAudioList.getImageUrl());
            List<LessonItemBean> lessonDatas = new ArrayList<>();
            //历史学习
            CurrentUnitLesson currentUnitLesson = courseAudioList.getCurrentUnitLesson();
            List<Data> datas1 = courseAudioList.getData();

            if (!CollectionUtils.isListEmpty(datas1)) {
                for (Data p : datas1) {
                    if (p == null) {
                        continue;
                    }

                    // With a current lesson present, a null unit id here throws, and the outer
                    // catch then returns the empty list.
                    boolean isUnitHistory = currentUnitLesson != null && p.getUnitId().equals(currentUnitLesson.getUnitId());
                    List<Lesson> lessons = p.getLessons();
                    String tempUnitId = p.getUnitId();
                    if (CollectionUtils.isListEmpty(lessons)) {
                        continue;
                    }
                    for (Lesson p2 : lessons) {
                        if (p2 == null) {
                            continue;
                        }
                        LessonItemBean mLessonItemData = new LessonItemBean();
                        //课程基本信息
                        mLessonItemData.setCourseId(courseAudioList.getCourseId());
                        mLessonItemData.setCourseName(courseAudioList.getCourseName());
                        mLessonItemData.setClassId(courseAudioList.getClassId());
                        mLessonItemData.setUnitId(tempUnitId);
                        mLessonItemData.setLesson(p2);
                        // The lesson id must match inside the matching unit. If several lessons
                        // match, each is flagged, and the last one becomes the header lesson.
                        if (isUnitHistory && currentUnitLesson != null && p2.getLessonId().equals(currentUnitLesson.getLessonId())) {
                            mLessonItemData.setCurrent(true);
                            mLessonItemData.setHistory(true);
                            checkedLessonItemData =  p2;
                        }
                        fillLessonInfo(mLessonItemData);
                        lessonDatas.add(mLessonItemData);
                    }
                }
            }

            // Fallback with no history match. The first lesson of the first unit that has lessons
            // becomes current, but it is not marked as history.
            if (checkedLessonItemData == null) {
                if (!CollectionUtils.isListEmpty(lessonDatas)) {
                    checkedLessonItemData = lessonDatas.get(0).getLesson();
                    lessonDatas.get(0).setCurrent(true);
                }
            }


            HeadPlayProgressBean headPlayProgressBean = new HeadPlayProgressBean();
            HeadPlayControlBean headPlayControlBean = new HeadPlayControlBean();
            HeadPlayCoverBean headPlayBean = createCoverBean(checkedLessonItemData);

            // Lesson items begin at index 4 and follow the four fixed items in the order the
            // comment above gives.
            datas.add(headPlayBean);
            datas.add(headPlayProgressBean);
            datas.add(headPlayControlBean);
            datas.add(itemData);
            datas.addAll(lessonDatas);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }



    //封面
    private static HeadPlayCoverBean createCoverBean(Lesson currentLesson) {

        // With no lessons at all, the cover bean is returned without a URL.
        HeadPlayCoverBean headPlayBean = new HeadPlayCoverBean();
        if (currentLesson== null) {
            return headPlayBean;
        }

        headPlayBean.setCoverUrl(currentLesson.getCoverUrl());
        return headPlayBean;
    }

    //获取课程相关信息
    private static void fillLessonInfo(LessonItemBean lessonItemData) {

        if(lessonItemData == null){
            return;
        }
        // The caller always sets a non-null lesson before calling this, so only the item itself is
        // null-checked.
        Lesson p = lessonItemData.getLesson();
        lessonItemData.setId(p.getLessonId());
        List<Task> tasks = p.getTasks();

        // Follows first task, then first task item, then its content, then its audio. A missing or
        // empty level at any step leaves the URL "".
        Task t = CollectionUtils.isListEmpty(tasks) ? null : tasks.get(0);

        List<TaskItem> taskItems = null;
        if(t != null){
            taskItems = t.getTaskItems();
        }
        TaskItem ti = CollectionUtils.isListEmpty(taskItems) ? null : taskItems.get(0);

        TaskContent taskContent = null;
        if(ti != null){
            taskContent = ti.getTaskContent();
        }
        Audio audio = null;
        if(taskContent != null){
            audio = taskContent.getAudio();

        }
        String audioUrl = audio == null ? "" : audio.getAudioUrl();
        lessonItemData.setAudioUrl(audioUrl);
    }





}

/*
 * Static helpers that report course and lesson click events to UmengAnalytics, always using the
 * application context from Core. Each lesson-level method builds a two-entry map keyed course_id
 * and lesson_id and sends it under its own event name. The course-level events differ: the study
 * click sends the course id as a single parameter, and the get click sends only the event name.
 */
package com.calmetia.readstudy.analytics.course;

import com.quatevex.common.Core;
import com.quatevex.common.statistics.UmengAnalytics;

import java.util.HashMap;

public class CourseAnalytics {
    //获取课程按钮点击
    public static void trackCourseGetClick() {
        // Takes no arguments, so the event carries nothing beyond its name.
        UmengAnalytics.onEvent(Core.getContext(), "course_get_click");
    }

    //学习按钮点击
    public static void trackCourseStudyClick(String courseId) {
        // The course id goes in as one bare parameter rather than in a keyed map, unlike the
        // lesson events below.
        UmengAnalytics.onEventWithParam(Core.getContext(), "course_study_click", courseId);
    }

    //阅读环节点击
    public static void trackLessonReadClick(String courseId, String lessonId) {
        // Capacity 2 matches the two keys put below. The lesson methods that follow repeat this
        // exact map and differ only in the event name.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("course_id", courseId);
        map.put("lesson_id", lessonId);
        UmengAnalytics.onEventWithMap(Core.getContext(), "course_lesson_read_click", map);
    }

    //听说环节点击
    public static void trackLessonSpeechClick(String courseId, String lessonId) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("course_id", courseId);
        map.put("lesson_id", lessonId);
        UmengAnalytics.onEventWithMap(Core.getContext(), "course_lesson_speech_click", map);
    }

    //讲故事环节点击
    public static void trackLessonStoryClick(String courseId, String lessonId) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("course_id", courseId);
        map.put("lesson_id", lessonId);
        UmengAnalytics.onEventWithMap(Core.getContext(), "course_lesson_story_click", map);
    }

    //测验环节点击
    public static void trackLessonAnswerClick(String courseId, String lessonId) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("course_id", courseId);
        map.put("lesson_id", lessonId);
        UmengAnalytics.onEventWithMap(Core.getContext(), "course_lesson_answer_click", map);
    }

    //学习环节点击
    public static void trackLessonStudyClick(String courseId, String lessonId) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("course_id", courseId);
        map.put("lesson_id", lessonId);
        UmengAnalytics.onEventWithMap(Core.getContext(), "course_lesson_study_click", map);
    }
}

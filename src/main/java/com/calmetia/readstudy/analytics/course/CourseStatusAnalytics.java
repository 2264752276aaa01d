/*
 * Static helpers that mark page-duration start and end in UmengAnalytics for course screens, one
 * fixed page name per method. Every method calls onPageStart only when status is exactly 1, and
 * onPageEnd for any other value. A caller must therefore pass 1 on entering a screen and some
 * other value, such as 0, on leaving it. Both calls must go through the same method so the start
 * and end use the same page name.
 */
package com.calmetia.readstudy.analytics.course;

import com.quatevex.common.statistics.UmengAnalytics;

/**
 * 功能简介：课程相关的页面时长统计，status 为 1 时开始，否则结束
 **/
public class CourseStatusAnalytics {

    public static void trackCourseStatus(int status) {
        // Only 1 starts the timer; 0, 2 or a negative number all end it.
        if (status == 1) {
            UmengAnalytics.onPageStart("course");
        } else {
            UmengAnalytics.onPageEnd("course");
        }
    }

    //课程列表
    public static void trackCourseListStatus(int status) {
        if (status == 1) {
            UmengAnalytics.onPageStart("course_list");
        } else {
            UmengAnalytics.onPageEnd("course_list");
        }
    }

    //课程环节
    public static void trackCourseSectionStatus(int status) {
        // Uses the page name course_section, separate from the course_list and course pages above.
        if (status == 1) {
            UmengAnalytics.onPageStart("course_section");
        } else {
            UmengAnalytics.onPageEnd("course_section");
        }
    }

    //测验页面
    public static void trackCourseAnswerStatus(int status) {
        if (status == 1) {
            UmengAnalytics.onPageStart("course_answer");
        } else {
            UmengAnalytics.onPageEnd("course_answer");
        }
    }

    //阅读页面
    public static void trackCourseReadStatus(int status) {
        if (status == 1) {
            UmengAnalytics.onPageStart("course_read");
        } else {
            UmengAnalytics.onPageEnd("course_read");
        }
    }

    //故事页面
    public static void trackCourseStoryStatus(int status) {
        if (status == 1) {
            UmengAnalytics.onPageStart("course_story");
        } else {
            UmengAnalytics.onPageEnd("course_story");
        }
    }

    //听说页面
    public static void trackCourseSpeechStatus(int status) {
        if (status == 1) {
            UmengAnalytics.onPageStart("course_speech");
        } else {
            UmengAnalytics.onPageEnd("course_speech");
        }
    }

    //报告页面
    public static void trackCourseReportStatus(int status) {
        // The report page follows the same rule: 1 starts it, anything else ends it.
        if (status == 1) {
            UmengAnalytics.onPageStart("course_report");
        } else {
            UmengAnalytics.onPageEnd("course_report");
        }
    }
}

/*
 * String keys handed to the analytics calls: attribute names in Paras, click event ids in Event,
 * and page ids for page-view timing in PvEvent. The string values are what the analytics service
 * receives, so changing a value starts a new series apart from the old data. Only the constant
 * names can be renamed freely.
 */
package com.calmetia.readstudy.common.statistcs;

/**
 * 友盟埋点
 */
public class UmengContant {
    /**
     * 入参
     */
    public interface Paras {
        /**
         * These are attribute key names only; the course and lesson ids that go with them come
         * from the caller.
         */
        String COURSE_ID = "course_id";//绘本id
        String LESSON_ID = "lesson_id";//课程id
    }

    /**
     * pv,事件统计
     */
    public interface Event {
        /**
         * LoginClickTracker sends these two ids through UmengAnalytics.onEvent.
         */
        String LOGIN_SCAN_CLICK = "login_scan_click";//登录页扫码登录
        String LOGIN_WECHAT_CLICK = "login_wechat_click";//登录页微信授权登录

        String MY_FAMILY_CLICK = "my_family_click";//成员管理

        String COURSE_GET_CLICK = "course_get_click";//普通课程获取
        String COURSE_STUDY_CLICK = "course_study_click";//普通课程学习

        String COURSE_LESSON_STUDY_CLICK = "course_lesson_study_click";//绘本课程学习
        String COURSE_LESSON_ANSWER_CLICK = "course_lesson_answer_click";//绘本答题
        String COURSE_LESSON_READ_CLICK = "course_lesson_read_click";//绘本阅读
        String COURSE_LESSON_STORY_CLICK = "course_lesson_story_click";//绘本听故事
        String COURSE_LESSON_SPEECH_CLICK = "course_lesson_speech_click";//绘本配音
    }

    /**
     * pv统计
     */
    public interface PvEvent {
        String MAIN = "main";//主页界面
        String MY = "my";//我的界面
        String MY_SET = "my_set";//设置界面

        String MY_FAMILY = "my_family";//成员管理
        String MY_INFO = "my_info";//个人信息

        String COURSE = "course";//课程详情
        String COURSE_SECTION = "course_section";//课程单元课程列表

        String COURSE_LIST = "course_list";//课程列表（普通课程+课程包课程）
        String COURSE_READ = "course_read";//跟我阅读
        String COURSE_STORY = "course_story";//任务单元
        String COURSE_REPORT = "course_report";//听故事举报
        String COURSE_SPEECH = "course_speech";//配音

        String COURSE_ANSWER = "course_answer";//答题结果页
        String STUDY = "study";//家长者报告页

        /**
         * LoginPvTracker passes these two ids to both onPageStart and onPageEnd, so each start and
         * its end use the same string.
         */
        String LOGIN_MAIN = "login_main";//登录页
        String LOGIN_SCAN = "login_scan";//登录页-扫码登录
    }
}

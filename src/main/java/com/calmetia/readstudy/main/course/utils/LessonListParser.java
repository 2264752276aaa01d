/*
 * Builds the lesson list for one course response: each unit in body.data is parsed into a
 * LessonUnitTag, and its lessons become LessonBean items tagged with a background drawable, a
 * background group number (unitBgType) and an alternating gravity of 1 or 0. parseLessonList
 * drives the work. It sends trial units (type 3), special units (2) and training units (1) through
 * parseLessons with fixed drawable arrays, and featured units (0) through parseUnitLessons, which
 * picks a drawable group per month via getCourseItemBg. When the first non-trial unit is training,
 * applyTrialBackgrounds reassigns trial and training backgrounds after every unit has been read.
 * Results are joined as trial, training, featured, special, and buildReportCourseList sums up the
 * last three groups into one study state each.
 */
package com.calmetia.readstudy.main.course.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.course.label.CourseLabelChecker;
import com.calmetia.readstudy.main.course.bean.course.LessonBean;
import com.calmetia.readstudy.main.course.bean.course.LessonListData;
import com.calmetia.readstudy.main.course.bean.course.LessonUnitTag;
import com.calmetia.readstudy.main.course.bean.course.ReportCourseBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LessonListParser {

    private static final String LESSON_TAG = "LessonListNewParse";

    //试听课只有1节视听课背景
    private static int[] ONETRIAL_BGS = new int[]{R.drawable.bg_onetrial_course_0};

    /**
     * Five drawables cycled over trial lessons when there are 2 to 5 of them (unitBgType 3).
     * applyTrialBackgrounds also cycles them over up to five training lessons when the trial count
     * is not 1.
     */
    private static int[] TRIAL_START_BGS = new int[]{
            R.drawable.bg_trial_course_start,
            R.drawable.bg_trial_course_1,
            R.drawable.bg_trial_course_2,
            R.drawable.bg_trial_course_3,
            R.drawable.bg_trial_fivecourse_end
    };

    /**
     * Used only by applyTrialBackgrounds when there is exactly one trial lesson and at most five
     * training lessons. Cycling starts and wraps at index 1, so index 0 is never given to a
     * training lesson.
     */
    private static int[] TRIAL_BGS_SHORT = new int[]{
            R.drawable.bg_trial_course_0,
            R.drawable.bg_trial_course_0_1,
            R.drawable.bg_trial_course_1,
            R.drawable.bg_trial_course_2,
            R.drawable.bg_trial_course_3,
            R.drawable.bg_trial_fivecourse_end
    };

    /**
     * Ten drawables used for more than five trial lessons under a featured-first course, and for
     * more than five training lessons when the trial count is not 1. In both cases cycling wraps
     * back to index 0.
     */
    private static int[] TRIAL_BGS_LONG = new int[]{
            R.drawable.bg_trial_course_start,
            R.drawable.bg_trial_course_1,
            R.drawable.bg_trial_course_2,
            R.drawable.bg_trial_course_3,
            R.drawable.bg_trial_course_4,
            R.drawable.bg_trial_course_5,
            R.drawable.bg_trial_course_6,
            R.drawable.bg_trial_course_7,
            R.drawable.bg_trial_course_8,
            R.drawable.bg_trial_course_9
    };

    /**
     * The long counterpart of TRIAL_BGS_SHORT, used for one trial lesson and more than five
     * training lessons. Training lessons cycle through indices 1 to 10.
     */
    private static int[] TRIAL_BGS_LONG_ALT = new int[]{
            R.drawable.bg_trial_course_0,
            R.drawable.bg_trial_course_0_1,
            R.drawable.bg_trial_course_1,
            R.drawable.bg_trial_course_2,
            R.drawable.bg_trial_course_3,
            R.drawable.bg_trial_course_4,
            R.drawable.bg_trial_course_5,
            R.drawable.bg_trial_course_6,
            R.drawable.bg_trial_course_7,
            R.drawable.bg_trial_course_8,
            R.drawable.bg_trial_course_9
    };

    /**
     * Twenty-three drawables cycled across the lessons of a special unit. The cycle restarts at
     * index 0 for each unit because parseLessons resets its index on every call.
     */
    private static int[] SPECIAL_BGS = new int[]{
            R.drawable.bg_special_start,
            R.drawable.bg_special_1,
            R.drawable.bg_special_2,
            R.drawable.bg_special_3,
            R.drawable.bg_special_4,
            R.drawable.bg_special_5,
            R.drawable.bg_special_6,
            R.drawable.bg_special_7,
            R.drawable.bg_special_8,
            R.drawable.bg_special_9,
            R.drawable.bg_special_10,
            R.drawable.bg_special_11,
            R.drawable.bg_special_12,
            R.drawable.bg_special_13,
            R.drawable.bg_special_14,
            R.drawable.bg_special_15,
            R.drawable.bg_special_16,
            R.drawable.bg_special_17,
            R.drawable.bg_special_18,
            R.drawable.bg_special_19,
            R.drawable.bg_special_20,
            R.drawable.bg_special_21,
            R.drawable.bg_special_22
    };

    /**
     * Replaces group 0 in getCourseItemBg when exactly one trial lesson was counted. Its first
     * five entries differ from COURSE_1_BGS and the rest are shared.
     */
    private static int[] ONETRIAL_COURSE_BGS = new int[]{//只有1节试听课时的特殊背景
            R.drawable.bg_course_onetrial_0,
            R.drawable.bg_course_onetrial_1,
            R.drawable.bg_course_onetrial_2,
            R.drawable.bg_course_onetrial_3,
            R.drawable.bg_course_onetrial_4,
            R.drawable.bg_course_1_5,
            R.drawable.bg_course_1_6,
            R.drawable.bg_course_1_7,
            R.drawable.bg_course_1_8,
            R.drawable.bg_course_1_9,
            R.drawable.bg_course_1_10,
            R.drawable.bg_course_1_11,
            R.drawable.bg_course_1_12,
            R.drawable.bg_course_1_13,
            R.drawable.bg_course_1_14,
            R.drawable.bg_course_1_15,
            R.drawable.bg_course_1_16,
            R.drawable.bg_course_1_17,
            R.drawable.bg_course_1_18,
            R.drawable.bg_course_1_19
    };

    /**
     * The default group, also returned for any courseItemBgIndex outside 0 to 2, including
     * negative values.
     */
    private static int[] COURSE_1_BGS = new int[]{
            R.drawable.bg_course_1_0,
            R.drawable.bg_course_1_1,
            R.drawable.bg_course_1_2,
            R.drawable.bg_course_1_3,
            R.drawable.bg_course_1_4,
            R.drawable.bg_course_1_5,
            R.drawable.bg_course_1_6,
            R.drawable.bg_course_1_7,
            R.drawable.bg_course_1_8,
            R.drawable.bg_course_1_9,
            R.drawable.bg_course_1_10,
            R.drawable.bg_course_1_11,
            R.drawable.bg_course_1_12,
            R.drawable.bg_course_1_13,
            R.drawable.bg_course_1_14,
            R.drawable.bg_course_1_15,
            R.drawable.bg_course_1_16,
            R.drawable.bg_course_1_17,
            R.drawable.bg_course_1_18,
            R.drawable.bg_course_1_19
    };

    /**
     * Group for featured units whose unitIndex % 3 == 1, for example the second and fifth months.
     */
    private static int[] COURSE_2_BGS = new int[]{
            R.drawable.bg_course_2_0,
            R.drawable.bg_course_2_1,
            R.drawable.bg_course_2_2,
            R.drawable.bg_course_2_3,
            R.drawable.bg_course_2_4,
            R.drawable.bg_course_2_5,
            R.drawable.bg_course_2_6,
            R.drawable.bg_course_2_7,
            R.drawable.bg_course_2_8,
            R.drawable.bg_course_2_9,
            R.drawable.bg_course_2_10,
            R.drawable.bg_course_2_11,
            R.drawable.bg_course_2_12,
            R.drawable.bg_course_2_13,
            R.drawable.bg_course_2_14,
            R.drawable.bg_course_2_15,
            R.drawable.bg_course_2_16,
            R.drawable.bg_course_2_17,
            R.drawable.bg_course_2_18,
            R.drawable.bg_course_2_19
    };

    /**
     * Group for featured units whose unitIndex % 3 == 2.
     */
    private static int[] COURSE_3_BGS = new int[]{
            R.drawable.bg_course_3_0,
            R.drawable.bg_course_3_1,
            R.drawable.bg_course_3_2,
            R.drawable.bg_course_3_3,
            R.drawable.bg_course_3_4,
            R.drawable.bg_course_3_5,
            R.drawable.bg_course_3_6,
            R.drawable.bg_course_3_7,
            R.drawable.bg_course_3_8,
            R.drawable.bg_course_3_9,
            R.drawable.bg_course_3_10,
            R.drawable.bg_course_3_11,
            R.drawable.bg_course_3_12,
            R.drawable.bg_course_3_13,
            R.drawable.bg_course_3_14,
            R.drawable.bg_course_3_15,
            R.drawable.bg_course_3_16,
            R.drawable.bg_course_3_17,
            R.drawable.bg_course_3_18,
            R.drawable.bg_course_3_19
    };

    /**
     * 根据不同课程类型获取相关数据，加入到章节列表中
     *
     * @param object 包含body的响应数据
     */
    public static LessonListData parseLessonList(JSONObject object) {
        // Both lists are attached first, so the result never carries null lists, even when body or
        // data is missing or an exception cuts parsing short.
        LessonListData listData = new LessonListData();
        List<LessonUnitTag> unitTagList = new ArrayList<>();
        List<LessonBean> lessonBeanList = new ArrayList<>();

        listData.setUnitTagList(unitTagList);
        listData.setLessonBeanList(lessonBeanList);

        try {
            //获取章节
            JSONObject body = DataParserUtil.getJSONObject(object, "body");
            JSONArray data = DataParserUtil.getJSONArray(body, "data");
            // courseType only decides whether unit tags are collected below; it does not change
            // how lessons are parsed.
            int courseType = DataParserUtil.getInt(body, "courseType");
            int coursePatternType = DataParserUtil.getInt(body, "coursePatternType");
            String channelCoursePkgId = DataParserUtil.getString(body, "channelCoursePkgId");
            int packageType = DataParserUtil.getInt(body, "packageType");

            listData.setCoursePatternType(coursePatternType);
            listData.setChannelCoursePkgId(channelCoursePkgId);
            listData.setPackageType(packageType);

            //没课标识
            listData.setHasCourse(DataParserUtil.getInt(body, "hasCourse"));
            listData.setTeacherId(DataParserUtil.getString(body, "teacherId"));
            listData.setTeacherUserPic(DataParserUtil.getString(body, "teacherUserPic"));


            //CourseLabelType=0为 精品课程；CourseLabelType=1为 阅读训练营课程；CourseLabelType=2为 专项阅读课程；CourseLabelType=3为 体验课；
            if (data != null) {
                //分开,保证打包顺序，试听课-训练营-精品-专项 课程
                List<LessonBean> exprBeanList = new ArrayList<>();//试听课
                List<LessonBean> trainBeanList = new ArrayList<>();//训练课程
                List<LessonBean> cosBeanList = new ArrayList<>();//精品课程
                List<LessonBean> lessonBeans = new ArrayList<>();//专项课程
                // exprCount is the size of the trial unit's exprLessons array, not the number of
                // beans parsed. A later trial unit that yields lessons overwrites it.
                int exprCount = 0;//体验课程节数
                // Set to 1 once any special unit yields at least one lesson; it is only read to
                // choose the status bar colour.
                int specialProgress = 0;//是否有专项课程


                //第一个非体验课单元的课程类型，全是体验课时为3
                int firstLabelType = 3;

                // First pass: find the courseLabelType of the first non-null unit that is not a
                // trial, which stays 3 if every unit is a trial. The value decides trial
                // backgrounds, the status bar colour and whether applyTrialBackgrounds runs. It
                // reads the raw field, so an unsupported type can still be picked here.
                for (int i = 0; i < data.size(); i++) {
                    JSONObject unitObj = null;
                    unitObj = data.getJSONObject(i);
                    if (unitObj != null) {
                        int courseLabelType = DataParserUtil.getInt(unitObj, "courseLabelType");
                        if (courseLabelType != 3) {
                            firstLabelType = courseLabelType;
                            break;
                        }
                    }
                }

                //开始解析课程
                for (int i = 0; i < data.size(); i++) {
                    JSONObject unitObj = null;
                    unitObj = data.getJSONObject(i);
                    // parseUnitTag calls toString on the entry, so a null entry throws here, and
                    // the catch below ends parsing with whatever has been gathered so far.
                    LessonUnitTag unitTag = parseUnitTag(unitObj);
                    if (unitTag == null) {
                        continue;
                    }

                    int courseLabelType = unitTag.getCourseLabelType();

                    // Units whose type CourseLabelChecker rejects contribute neither a tag nor
                    // lessons.
                    if (!CourseLabelChecker.isSupportedLabelType(courseLabelType)) {
                        continue;
                    }

                    //把unit tag 加入list
                    if (courseType == 1) {
                        // Selection uses the raw array index, so only a unit at position 0 can be
                        // selected; if that entry was skipped, no tag is selected.
                        unitTag.setSelect(i == 0);
                        unitTagList.add(unitTag);
                    }

                    if (courseLabelType == 3) {//体验课

                        JSONArray lessons = DataParserUtil.getJSONArray(unitObj, "exprLessons");

                        int lessonCount = CollectionUtils.sizeOfList(lessons);

                        if (firstLabelType == 0) {
                            List<LessonBean> beans = null;
                            // The choice depends on the trial lesson count: 1 gives ONETRIAL_BGS
                            // with unitBgType 6, more than 5 gives TRIAL_BGS_LONG with 4, and 2 to
                            // 5 give TRIAL_START_BGS with 3. Example: 3 lessons take the first
                            // three TRIAL_START_BGS drawables and unitBgType 3.
                            beans = parseLessons(lessons, lessonCount == 1 ? ONETRIAL_BGS : lessonCount > 5 ? TRIAL_BGS_LONG : TRIAL_START_BGS, lessonCount == 1 ? 6 : lessonCount > 5 ? 4 : 3, courseLabelType);
                            //返回了课程列表才记录体验课节数
                            if (!CollectionUtils.isListEmpty(beans)) {
                                exprBeanList.addAll(beans);
                                exprCount = lessonCount;
                            }
                        } else {
                            List<LessonBean> beans = null;
                            // With no drawable array, parseLessons sets no background and writes
                            // unitBgType 0, so each trial lesson gets the same fixed drawable in
                            // the loop below. applyTrialBackgrounds may replace it later.
                            beans = parseLessons(lessons, new int[]{}, 0, courseLabelType);
                            //返回了课程列表才记录体验课节数
                            if (!CollectionUtils.isListEmpty(beans)) {
                                for (LessonBean bean : beans) {
                                    bean.setItemBackground(R.drawable.bg_trial_course_0);
                                }
                                exprBeanList.addAll(beans);
                                exprCount = lessonCount;
                            }
                        }

                    }

                    // This is a plain if rather than an else-if on the trial branch above; type 3
                    // matches none of the branches here.
                    if (courseLabelType == 2) {//专项阅读
                        JSONArray lessons = DataParserUtil.getJSONArray(unitObj, "lessons");
                        List<LessonBean> beans = null;
                        beans = parseLessons(lessons, SPECIAL_BGS, 5, courseLabelType);
                        if (!CollectionUtils.isListEmpty(beans)) {
                            lessonBeans.addAll(beans);
                            specialProgress = 1;
                        }
                    } else if (courseLabelType == 0) {//精品课
                        List<LessonBean> beans = null;
                        //可以单独计算背景
                        beans = parseUnitLessons(unitObj, unitTag, i, exprCount, courseLabelType);
                        if (!CollectionUtils.isListEmpty(beans)) {
                            cosBeanList.addAll(beans);
                        }

                    } else if (courseLabelType == 1) {//训练营
                        JSONArray lessons = DataParserUtil.getJSONArray(unitObj, "lessons");
                        List<LessonBean> beans = null;
                        // Training lessons get no background here. They only get one if
                        // applyTrialBackgrounds runs, that is, when the first non-trial unit is
                        // training.
                        beans = parseLessons(lessons, new int[]{}, 0, courseLabelType);
                        if (!CollectionUtils.isListEmpty(beans)) {
                            trainBeanList.addAll(beans);
                        }
                    }
                }

                //有精品课程
                if (!CollectionUtils.isListEmpty(cosBeanList)) {
                    listData.setHasFormalCourse(true);
                }

                // The status bar value is 1 when more than one trial lesson was counted, any
                // special lessons were parsed, or training comes first; otherwise it is 0.
                if (exprCount > 1 || specialProgress != 0 || firstLabelType == 1) {
                    listData.setStatusBarColor(1);
                } else {
                    listData.setStatusBarColor(0);
                }

                if (firstLabelType == 1) {//首个非体验单元是训练营时，重新设置体验课和训练营背景

                    // Runs only after every unit is read because it needs the final trial and
                    // training lists; it rewrites training backgrounds and gravity across the
                    // combined list.
                    applyTrialBackgrounds(exprBeanList, trainBeanList);

                }

                // The output order is fixed as trial, training, featured, special, whatever order
                // the units arrived in.
                lessonBeanList.addAll(exprBeanList);
                lessonBeanList.addAll(trainBeanList);
                lessonBeanList.addAll(cosBeanList);
                lessonBeanList.addAll(lessonBeans);
                //单独把训练营，精品课，专项课课程状态剥离出来
                listData.setReportCourseList(buildReportCourseList(trainBeanList, cosBeanList, lessonBeans));

                // Not reached when data is absent or an exception is thrown earlier.
                listData.setTrialCourseSize(exprCount);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }


    /**
     * 解析数据
     *
     * @param lessons 课程数组
     * @param bgs     课程的背景图
     * @return List<LessonBean>
     */
    private static List<LessonBean> parseLessons(JSONArray lessons, int[] bgs, int unitBgType, int courseLabelType) {
        // Binds each lesson object to a LessonBean, stamps the label type and unitBgType, cycles
        // bgs over the beans and alternates gravity by position. An empty or absent array gives an
        // empty list, and an empty bgs array leaves backgrounds unset.
        List<LessonBean> list = new ArrayList<>();
        if (CollectionUtils.isListEmpty(lessons)) {
            return list;
        }

        int bgIndex = 0;

        LessonBean bean;

        for (int i = 0; i < lessons.size(); i++) {
            bean = DataParserUtil.parseObject(lessons.getJSONObject(i).toString(), LessonBean.class);
            if (bean != null) {
                bean.setCourseLabelType(courseLabelType);
                if (bgs.length > 0) {
                    // Wrap-around example with 5 drawables: lessons 0 to 4 take indices 0 to 4.
                    // Lesson 5 finds bgIndex 5, takes bgs[0] and resets to 0, and the increment
                    // makes lesson 6 take bgs[1], so the cycle repeats without a gap.
                    if (bgIndex < bgs.length) {
                        bean.setItemBackground(bgs[bgIndex]);
                    } else {
                        bean.setItemBackground(bgs[0]);
                        bgIndex = 0;
                    }
                    bgIndex++;
                }
                bean.setUnitBgType(unitBgType);
                //左右交替
                if (i % 2 == 0) {
                    bean.setCourseGravity(1);
                } else {
                    bean.setCourseGravity(0);

                }
                list.add(bean);
            }
        }
        return list;
    }

    private static int[] getCourseItemBg(int courseItemBgIndex, int trialCourseSize) {

        LogUtil.printDebug(LESSON_TAG, "getCourseItemBg courseItemBgIndex = " + courseItemBgIndex + ";trialCourseSize = " + trialCourseSize);

        // Maps the month group index to a drawable array. Index 0 gives ONETRIAL_COURSE_BGS when
        // exactly one trial lesson was counted and COURSE_1_BGS otherwise. Indices 1 and 2 give
        // COURSE_2_BGS and COURSE_3_BGS, and any other value keeps the COURSE_1_BGS default.
        int[] itemBgs = COURSE_1_BGS;
        switch (courseItemBgIndex) {
            case 0:
                if (trialCourseSize == 1) {
                    itemBgs = ONETRIAL_COURSE_BGS;
                } else {
                    itemBgs = COURSE_1_BGS;
                }
                break;
            case 1:
                itemBgs = COURSE_2_BGS;
                break;
            case 2:
                itemBgs = COURSE_3_BGS;
                break;
        }
        return itemBgs;
    }


    /**
     * 解析数据
     *
     * @param object          单元数据
     * @param unitTag         单元标签
     * @param outerIndex      单元在外层列表中的位置
     * @param trialCourseSize 体验课个数
     * @return List<LessonBean>
     */
    static private List<LessonBean> parseUnitLessons(JSONObject object, LessonUnitTag unitTag, int outerIndex, int trialCourseSize, int courseLabelType) {
        // Binds the lessons of one featured unit and labels its first lesson with a month number.
        // Backgrounds come from the month's drawable group, with a special opening drawable for
        // the very first lesson of month one.
        List<LessonBean> list = new ArrayList<>();
        JSONArray lessons = DataParserUtil.getJSONArray(object, "lessons");

        if (CollectionUtils.isListEmpty(lessons)) {
            return list;
        }

        LessonBean bean;

        int bgIndex = 0;

        for (int i = 0; i < lessons.size(); i++) {
            bean = DataParserUtil.parseObject(lessons.getJSONObject(i).toString(), LessonBean.class);
            if (bean != null) {
                bean.setCourseLabelType(courseLabelType);
                list.add(bean);
                //左右交替
                if (i % 2 == 0) {
                    bean.setCourseGravity(1);
                } else {
                    bean.setCourseGravity(0);

                }
                // When the trial count is above 0, the month position is the raw index shifted
                // down by one. Example: outerIndex 2 with trial lessons gives unitIndex 1, tag
                // "第2月" and group 1 (COURSE_2_BGS). outerIndex 0 with trial lessons gives -1.
                int unitIndex = 0;
                if (trialCourseSize > 0) {
                    unitIndex = outerIndex - 1;
                } else {
                    unitIndex = outerIndex;
                }

                // Only lesson i == 0 gets the month tag, and only when the unit id is neither
                // empty nor "0". If lesson 0 failed to bind, no lesson in the unit is tagged.
                if (i == 0 && !TextUtils.isEmpty(unitTag.getUnitId()) && !"0".equals(unitTag.getUnitId())) {
                    bean.setCourseTag("第" + (unitIndex + 1) + "月");
                }

                //这个索引代表课程item背景组
                int courseItemBgIndex = unitIndex % 3;
                int[] itemBgs = getCourseItemBg(courseItemBgIndex, trialCourseSize);
                if (itemBgs == null || itemBgs.length == 0) {
                    continue;
                }

                //这个索引代表课程item背景组 unitBgType 代表整个字段课程背景组
                bean.setUnitBgType(courseItemBgIndex);

                //第一个单元的第一节课使用课程头背景
                if (unitIndex == 0 && i == 0) {

                    // Exactly one trial lesson takes the one-trial opening drawable, no trial
                    // lessons take the no-trial start, and two or more take the ordinary start.
                    if (trialCourseSize == 1) {//只有1节体验课时使用onetrial背景
                        bean.setItemBackground(R.drawable.bg_course_onetrial_0);
                    } else {
                        //有无体验课使用不同的起始背景
                        int firstLessonBgStart =
                                trialCourseSize <= 0 ?
                                        R.drawable.bg_course_1_0_no_trial_start
                                        :
                                        R.drawable.bg_course_1_0_start;

                        bean.setItemBackground(firstLessonBgStart);
                    }

                } else {
                    // This uses the same wrap as parseLessons: with 20 drawables, the 21st lesson
                    // takes itemBgs[0] and the 22nd takes itemBgs[1].
                    if (bgIndex < itemBgs.length) {
                        bean.setItemBackground(itemBgs[bgIndex]);
                    } else {
                        bean.setItemBackground(itemBgs[0]);
                        bgIndex = 0;
                    }
                }
                bgIndex++;

                LogUtil.printDebug(LESSON_TAG, "bgIndex = " + bgIndex + ";unitIndex = " + unitIndex + ";outerIndex % 3 =" + courseItemBgIndex);

            }
        }

        return list;
    }

    /**
     * Sums up one lesson group into a ReportCourseBean with a single state. It returns null for an
     * empty or absent list, which buildReportCourseList then leaves out.
     */
    private static ReportCourseBean buildReportCourse(List<LessonBean> lessonBeanList, int courseLabelType) {

        if (CollectionUtils.isListEmpty(lessonBeanList)) {
            return null;
        }

        ReportCourseBean reportCourseBean = new ReportCourseBean();

        //获取课程头状态：0未开始，1在学中，2已学完
        int stateResult = 0;
        boolean hasFinishLesson = false;
        boolean hasUnStartLesson = false;
        boolean hasInStudyLesson = false;

        String courseId = "";
        // courseId ends up as the id of the last non-null lesson visited, or of the first in-study
        // lesson, since the loop stops there.
        for (LessonBean lessonBean : lessonBeanList) {
            if (lessonBean == null) {
                continue;
            }
            courseId = lessonBean.getCourseId();

            //如果有在学中课程
            if (lessonBean.getStatus() == 1) {
                hasInStudyLesson = true;
                break;
            }

            //如果有未开始课程
            if (lessonBean.getStatus() == 0) {
                hasUnStartLesson = true;
            }

            //如果有已学完课程
            if (lessonBean.getStatus() == 2) {
                hasFinishLesson = true;
            }
        }

        //有直接就是在学中
        if (hasInStudyLesson) {
            stateResult = 1;
        } else if (!hasUnStartLesson) {//如果既没有在学也没有未开始课程就是学完了
            stateResult = 2;
        } else if (hasFinishLesson) {//如果有学完课程，未开始课程就是在学状态
            stateResult = 1;
        }


        LogUtil.printDebug(LESSON_TAG, "getLessonState stateResult = " + stateResult);
        reportCourseBean.setCourseState(stateResult);
        reportCourseBean.setCourseId(courseId);
        reportCourseBean.setCourseLabelType(courseLabelType);

        return reportCourseBean;

    }

    /**
     * 把unit tag从单元数据中提取出来
     *
     * @param object 单元数据
     */
    private static LessonUnitTag parseUnitTag(JSONObject object) {
        // Binds the whole unit object to LessonUnitTag; a null result makes parseLessonList skip
        // the unit.
        LessonUnitTag unitTag = DataParserUtil.parseObject(object.toString(), LessonUnitTag.class);
        LogUtil.printDebug(LESSON_TAG, "getLessonUnitTag unitTag = " + unitTag);
        return unitTag;
    }

    private static List<ReportCourseBean> buildReportCourseList(List<LessonBean> train,
                                                                List<LessonBean> featured, List<LessonBean> special) {
        // Report order is training, featured, special, each tagged with label type 1, 0 or 2.
        // Empty groups are left out, so the list holds zero to three entries.
        List<ReportCourseBean> reportCourseBeanList = new ArrayList<>();
        ReportCourseBean trainBean = buildReportCourse(train, 1);
        if (trainBean != null) {
            reportCourseBeanList.add(trainBean);
        }

        ReportCourseBean featuredBean = buildReportCourse(featured, 0);
        if (featuredBean != null) {
            reportCourseBeanList.add(featuredBean);
        }

        ReportCourseBean specialBean = buildReportCourse(special, 2);
        if (specialBean != null) {
            reportCourseBeanList.add(specialBean);
        }
        return reportCourseBeanList;
    }

    private static void applyTrialBackgrounds(List<LessonBean> exprBeanList, List<LessonBean> trainBeanList) {
        // Branches on the number of trial beans in the list, not the exprCount read from the JSON:
        // exactly 1 versus any other count, including 0.
        int exprCount = exprBeanList.size();

        if (exprCount == 1) {//如果体验课只有1节

            for (LessonBean exprBean : exprBeanList) {
                exprBean.setItemBackground(R.drawable.bg_trial_course_0);
            }

            int[] itemBgs;
            //训练营课程节数较少时使用短背景组
            if (trainBeanList.size() <= 5) {
                itemBgs = TRIAL_BGS_SHORT;
                //只改第一节体验课的background标识
                exprBeanList.get(0).setItemBackground(R.drawable.bg_trial_course_0);
                exprBeanList.get(0).setUnitBgType(4);
                // Training lessons start at index 1 and wrap back to 1, which leaves index 0 to
                // the trial lesson. Example: five training lessons take TRIAL_BGS_SHORT indices 1
                // to 5.
                int bgIndex = 1;
                for (int i = 0; i < trainBeanList.size(); i++) {
                    LessonBean trainBean = trainBeanList.get(i);
                    if (itemBgs.length > 0) {
                        if (bgIndex >= itemBgs.length) {
                            bgIndex = 1;
                        }
                        trainBean.setItemBackground(itemBgs[bgIndex]);
                        bgIndex++;
                    }

                    trainBean.setUnitBgType(4);
                    //左右交替
                    if (i % 2 == 0) {
                        trainBean.setCourseGravity(1);
                    } else {
                        trainBean.setCourseGravity(0);
                    }
                }
            } else {
                itemBgs = TRIAL_BGS_LONG_ALT;
                //只改第一节体验课的background标识
                exprBeanList.get(0).setItemBackground(R.drawable.bg_trial_course_0);
                exprBeanList.get(0).setUnitBgType(3);
                // Same scheme with TRIAL_BGS_LONG_ALT: its eleven entries let training lessons
                // cycle through indices 1 to 10, and the 11th lesson wraps back to index 1.
                int bgIndex = 1;
                for (int i = 0; i < trainBeanList.size(); i++) {
                    LessonBean trainBean = trainBeanList.get(i);
                    if (itemBgs.length > 0) {
                        if (bgIndex >= itemBgs.length) {
                            bgIndex = 1;
                        }
                        trainBean.setItemBackground(itemBgs[bgIndex]);
                        bgIndex++;
                    }

                    trainBean.setUnitBgType(3);
                    //左右交替
                    if (i % 2 == 0) {
                        trainBean.setCourseGravity(1);
                    } else {
                        trainBean.setCourseGravity(0);
                    }
                }
            }

        } else {
            // With zero or several trial lessons, the trial beans keep what parseLessonList gave
            // them, and only the training list is redone, cycling from index 0.
            int[] itemBgs;
            //训练营课程节数较少时使用短背景组
            if (trainBeanList.size() <= 5) {
                // Up to five training lessons take TRIAL_START_BGS in order with unitBgType 4. The
                // array has five entries, so the wrap check never triggers here.
                itemBgs = TRIAL_START_BGS;
                int bgIndex = 0;
                for (int i = 0; i < trainBeanList.size(); i++) {
                    LessonBean trainBean = trainBeanList.get(i);
                    if (itemBgs.length > 0) {
                        if (bgIndex >= itemBgs.length) {
                            bgIndex = 0;
                        }
                        trainBean.setItemBackground(itemBgs[bgIndex]);
                        bgIndex++;
                    }

                    trainBean.setUnitBgType(4);
                    //左右交替
                    if (i % 2 == 0) {
                        trainBean.setCourseGravity(1);
                    } else {
                        trainBean.setCourseGravity(0);
                    }
                }
            } else {
                // More than five training lessons cycle through TRIAL_BGS_LONG from index 0 with
                // unitBgType 3; the 11th lesson wraps back to the first drawable.
                itemBgs = TRIAL_BGS_LONG;
                int bgIndex = 0;
                for (int i = 0; i < trainBeanList.size(); i++) {
                    LessonBean trainBean = trainBeanList.get(i);
                    if (itemBgs.length > 0) {
                        if (bgIndex >= itemBgs.length) {
                            bgIndex = 0;
                        }
                        trainBean.setItemBackground(itemBgs[bgIndex]);
                        bgIndex++;
                    }

                    trainBean.setUnitBgType(3);
                    //左右交替
                    if (i % 2 == 0) {
                        trainBean.setCourseGravity(1);
                    } else {
                        trainBean.setCourseGravity(0);
                    }
                }
            }
        }
    }
}

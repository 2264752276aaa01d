/*
 * Turns a course-list response into a flat HomeCourseListBean. Both methods read body.data as
 * HomeCourseParseBean groups, sort them by sort ascending, and drop null groups, groups whose
 * label type fails the checker and groups with a null course list, keeping only courses whose
 * pattern type is 0. parseCourseListWithTitles puts a title bean before each group's kept courses
 * and omits groups with none kept; parseCourseList adds just the courses. Any exception is printed
 * and the list built so far is returned.
 */
package com.calmetia.readstudy.course.label;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.readstudy.main.home.bean.HomeCourseBean;
import com.calmetia.readstudy.main.home.bean.HomeCourseListBean;
import com.calmetia.readstudy.main.home.bean.HomeCourseParseBean;
import com.calmetia.readstudy.main.home.bean.HomeCourseTitleBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 课程的解析器
 */
public class HomeCourseListParser {


    private static final String TAG = "HomeCourseListParse";

    /**
     * 解析课程
     *
     * @param response
     * @return
     */

    public static HomeCourseListBean parseCourseListWithTitles(JSONObject response) {
        // The data list is attached before parsing, so every return, early or after an exception,
        // carries a non-null list.
        HomeCourseListBean homeCourseList = new HomeCourseListBean();
        List<BaseBean> courseList = new ArrayList<>();
        homeCourseList.setData(courseList);
        try {
            List<HomeCourseParseBean> homeCourseBeans = DataParserUtil.parseList(
                    DataParserUtil.getJSONArray(DataParserUtil.getJSONObject(response, "body"), "data"),
                    HomeCourseParseBean.class);

            // A null parse result returns the empty list.
            if (homeCourseBeans == null) {
                return homeCourseList;
            }
            // 对列表进行一次排序
            Collections.sort(homeCourseBeans, new Comparator<HomeCourseParseBean>() {
                @Override
                public int compare(HomeCourseParseBean o1, HomeCourseParseBean o2) {
                    // Null groups compare equal to everything, so the sort never dereferences
                    // them; they are skipped in the loop.
                    if (o1 == null || o2 == null) {
                        return 0;
                    }

                    // Ascending by sort, e.g. sort 3 against sort 1 gives 2, so the group with
                    // sort 1 comes first.
                    return o1.getSort() - o2.getSort();
                }
            });

            HomeCourseParseBean homeCourseParseBean;
            for (int i = 0; i < homeCourseBeans.size(); i++) {
                homeCourseParseBean = homeCourseBeans.get(i);

                if (homeCourseParseBean == null) {
                    continue;
                }

                // 判断标签类型是否支持
                if (!CourseLabelChecker.isDisplayableLabelType(homeCourseParseBean.getCourseLabelType())) {
                    continue;
                }
                // 只保留课程模式为0的课程
                List<HomeCourseBean> tempCourseBeans = new ArrayList<>();
                // A group whose course list is null is skipped.
                List<HomeCourseBean> courseBeans = homeCourseParseBean.getCourseList();
                if (courseBeans == null) {
                    continue;
                }
                for (HomeCourseBean tempCourseBean : courseBeans) {
                    // Only pattern type 0 is kept; a null entry in the list throws, and the catch
                    // then returns the groups added so far.
                    switch (tempCourseBean.getCoursePatternType()) {
                        case 0:
                            tempCourseBeans.add(tempCourseBean);
                            break;
                    }
                }
                // A group whose courses all have other pattern types, such as two with type 1,
                // adds neither title nor courses.
                if (tempCourseBeans.size() > 0) {
                    HomeCourseTitleBean homeCourseTitleBean = new HomeCourseTitleBean();
                    homeCourseTitleBean.setCourseTitle(homeCourseParseBean.getCourseLabelTypeName());
                    courseList.add(homeCourseTitleBean);
                    // Each title is followed by its group's kept courses in their response order.
                    courseList.addAll(tempCourseBeans);
                }

            }
        } catch (Exception e) {
            // The exception is only printed; the caller still gets the partial list.
            e.printStackTrace();
        }

        return homeCourseList;
    }


    /**
     * 纯课程 (没有标题)
     *
     * @param response
     * @return
     */
    public static HomeCourseListBean parseCourseList(JSONObject response) {
        HomeCourseListBean homeCourseList = new HomeCourseListBean();
        List<BaseBean> courseList = new ArrayList<>();
        homeCourseList.setData(courseList);
        try {
            List<HomeCourseParseBean> homeCourseBeans = DataParserUtil.parseList(
                    DataParserUtil.getJSONArray(DataParserUtil.getJSONObject(response, "body"), "data"),
                    HomeCourseParseBean.class);

            if (homeCourseBeans == null) {
                return homeCourseList;
            }
            // 对列表进行一次排序
            Collections.sort(homeCourseBeans, new Comparator<HomeCourseParseBean>() {
                @Override
                public int compare(HomeCourseParseBean o1, HomeCourseParseBean o2) {
                    if (o1 == null || o2 == null) {
                        return 0;
                    }

                    return o1.getSort() - o2.getSort();
                }
            });

            HomeCourseParseBean courseData;
            for (int i = 0; i < homeCourseBeans.size(); i++) {
                courseData = homeCourseBeans.get(i);

                if (courseData == null) {
                    continue;
                }

                // 判断标签类型是否支持
                if (!CourseLabelChecker.isSupportedLabelType(courseData.getCourseLabelType())) {
                    continue;
                }

                // 只保留课程模式为0的课程
                List<HomeCourseBean> homeCourseBeans2 = courseData.getCourseList();
                // Only pattern type 0 is kept. A group whose course list is null is skipped.
                if (homeCourseBeans2 == null) {
                    continue;
                }
                for (HomeCourseBean data : homeCourseBeans2) {
                    switch (data.getCoursePatternType()) {
                        case 0:
                            // Courses are appended with no title, so groups run together in sort
                            // order.
                            courseList.add(data);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return homeCourseList;
    }
}

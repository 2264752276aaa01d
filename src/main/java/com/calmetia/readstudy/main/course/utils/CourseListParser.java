/*
 * Turns a paged course-list response into one flat list for display, copying the paging fields and
 * grouping courses by label type with a title entry ahead of each non-empty group. Each entry of
 * body.data is bound to a MyCourseBean. Entries matching the given course id are dropped, and the
 * rest are sorted into three buckets by courseLabelType 0, 2 and 1, while other types are left
 * out. The groups are then appended in the order 0, 2, 1, whatever order the response used.
 */
package com.calmetia.readstudy.main.course.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.calmetia.readstudy.main.course.bean.MyCourseBean;
import com.calmetia.readstudy.main.course.bean.MyCourseListBean;
import com.calmetia.readstudy.main.course.bean.MyCourseTitleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe : 解析课程列表
 */

public class CourseListParser {

    private static final String COURSE_TAG = "CourseListParse";

    /**
     * 根据不同课程类型获取相关数据，加入到课程列表中
     *
     * @param object   包含body的响应数据
     * @param courseId 需要过滤掉的课程id
     */
    public static MyCourseListBean parseCourseList(JSONObject object, String courseId) {
        // The data list is attached before parsing, so even when body or data is absent or parsing
        // throws, the caller gets a bean with a non-null, possibly empty list.
        MyCourseListBean triBean = new MyCourseListBean();
        //标题和课程混排
        List beanList = new ArrayList<>();
        triBean.setData(beanList);

        try {
            //获取课程
            JSONObject body = DataParserUtil.getJSONObject(object, "body");
            JSONArray data = DataParserUtil.getJSONArray(body, "data");
            int page = DataParserUtil.getInt(body, "page");
            int pageSize = DataParserUtil.getInt(body, "pageSize");
            int pageCount = DataParserUtil.getInt(body, "pageCount");
            int total = DataParserUtil.getInt(body, "total");

            triBean.setPage(page);
            triBean.setPageSize(pageSize);
            triBean.setPageCount(pageCount);
            triBean.setTotal(total);


            //CourseLabelType=0为 精品课程；CourseLabelType=1为 阅读训练营课程；CourseLabelType=2为 专项阅读课程；CourseLabelType=3为 体验课；
            if (data != null) {
                List<MyCourseBean> trainBeanList = new ArrayList<>();//训练课程
                List<MyCourseBean> cosBeanList = new ArrayList<>();//精品课程
                List<MyCourseBean> lessonBeans = new ArrayList<>();//专项课程

                //开始解析课程
                for (int i = 0; i < data.size(); i++) {
                    JSONObject unitObj = data.getJSONObject(i);
                    // Entries that fail to bind come back null here and are skipped.
                    MyCourseBean itemBean = DataParserUtil.parseObject(unitObj.toString(), MyCourseBean.class);
                    if (itemBean == null) {
                        continue;
                    }
                    //过滤掉指定课程
                    if (!TextUtils.isEmpty(courseId)) {
                        if (courseId.equals(itemBean.getCourseId())) {
                            continue;
                        }
                    }

                    //训练营
                    if (itemBean.getCourseLabelType() == 1) {
                        trainBeanList.add(itemBean);
                    } else if (itemBean.getCourseLabelType() == 2) {
                        //专项课程
                        lessonBeans.add(itemBean);
                    } else if (itemBean.getCourseLabelType() == 0) {
                        //精品课程
                        cosBeanList.add(itemBean);
                    }
                }


                //按照精品、专项课程、训练营顺序加入标题
                if (!CollectionUtils.isListEmpty(cosBeanList)) {
                    MyCourseTitleBean cosTitleBean = new MyCourseTitleBean();
                    cosTitleBean.setCourseTitle("精品阅读");
                    beanList.add(cosTitleBean);
                    beanList.addAll(cosBeanList);
                }

                if (!CollectionUtils.isListEmpty(lessonBeans)) {
                    MyCourseTitleBean lessonTitleBean = new MyCourseTitleBean();
                    lessonTitleBean.setCourseTitle("专项阅读");
                    beanList.add(lessonTitleBean);
                    beanList.addAll(lessonBeans);
                }

                if (!CollectionUtils.isListEmpty(trainBeanList)) {
                    MyCourseTitleBean trainTitleBean = new MyCourseTitleBean();
                    trainTitleBean.setCourseTitle("阅读训练营");
                    beanList.add(trainTitleBean);
                    beanList.addAll(trainBeanList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return triBean;
    }
}

/*
 * Holds the data behind a lesson list: the lessons themselves, the unit tags that head the list,
 * status entries for other courses and teacher details. It also keeps counts and flags such as the
 * trial-course count, the package type, the course pattern and whether the user has courses or
 * formal courses. All members are plain fields set and read without validation. The three lists
 * are null until they are set.
 */
package com.calmetia.readstudy.main.course.bean.course;

import java.io.Serializable;
import java.util.List;

public class LessonListData implements Serializable {
    /**
     * String id, kept separate from the int-coded fields below, so it is null rather than 0 when
     * absent.
     */
    private String channelCoursePkgId;
    //课程模式
    private int coursePatternType;
    //当前用户是否有课程
    private int hasCourse;
    //是否有正式课
    private boolean hasFormalCourse;
    //课程列表
    private List<LessonBean> lessonBeanList;
    //套餐类型
    private int packageType;
    //其他课程类型与状态
    private List<ReportCourseBean> reportCourseList;
    //导航栏颜色
    private int statusBarColor;
    //老师id
    private String teacherId;
    //老师头像
    private String teacherUserPic;
    //试听课个数
    private int trialCourseSize;
    //头部目录字段
    private List<LessonUnitTag> unitTagList;


    public String getChannelCoursePkgId() {
        return channelCoursePkgId;
    }

    public int getCoursePatternType() {
        return coursePatternType;
    }

    /**
     * hasCourse is an int code while hasFormalCourse is a boolean; this class defines no meaning
     * for the int values, and it reads 0 when absent.
     */
    public int getHasCourse() {
        return hasCourse;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible to every other
     * holder of this bean.
     */
    public List<LessonBean> getLessonBeanList() {
        return lessonBeanList;
    }

    public int getPackageType() {
        return packageType;
    }

    /**
     * Each entry carries a course id, label type and state; null until set.
     */
    public List<ReportCourseBean> getReportCourseList() {
        return reportCourseList;
    }

    /**
     * Stored as a plain int with no conversion here, so it is handed to callers exactly as it was
     * set.
     */
    public int getStatusBarColor() {
        return statusBarColor;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherUserPic() {
        return teacherUserPic;
    }

    /**
     * Separate count that is not derived from lessonBeanList, so it can disagree with that list's
     * contents.
     */
    public int getTrialCourseSize() {
        return trialCourseSize;
    }

    /**
     * The tag list that heads the lesson list; selection state lives on each LessonUnitTag's own
     * isSelect flag.
     */
    public List<LessonUnitTag> getUnitTagList() {
        return unitTagList;
    }

    /**
     * The getter is named isHasFormalCourse to follow the JavaBean boolean pattern for a field
     * called hasFormalCourse, giving the property name "hasFormalCourse".
     */
    public boolean isHasFormalCourse() {
        return hasFormalCourse;
    }

    public void setChannelCoursePkgId(String channelCoursePkgId) {
        this.channelCoursePkgId = channelCoursePkgId;
    }

    public void setCoursePatternType(int coursePatternType) {
        this.coursePatternType = coursePatternType;
    }

    public void setHasCourse(int hasCourse) {
        this.hasCourse = hasCourse;
    }

    public void setHasFormalCourse(boolean hasFormalCourse) {
        this.hasFormalCourse = hasFormalCourse;
    }

    public void setLessonBeanList(List<LessonBean> lessonBeanList) {
        this.lessonBeanList = lessonBeanList;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setReportCourseList(List<ReportCourseBean> reportCourseList) {
        this.reportCourseList = reportCourseList;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherUserPic(String teacherUserPic) {
        this.teacherUserPic = teacherUserPic;
    }

    public void setTrialCourseSize(int trialCourseSize) {
        this.trialCourseSize = trialCourseSize;
    }

    public void setUnitTagList(List<LessonUnitTag> unitTagList) {
        this.unitTagList = unitTagList;
    }
}

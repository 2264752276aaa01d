/*
 * Holds one course entry for the home screen: its ids, names and subtitle, cover URL, lesson
 * count, two long prices, label strings, a teacher id and a long time value. Each field is read
 * and written through a plain getter and setter with no checks. As a BaseBean it reports a fixed
 * view type, which is its only behavior beyond storing values. HomeCourseParseBean collects these
 * beans into lists, one per label type.
 */
package com.calmetia.readstudy.main.home.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

public class HomeCourseBean extends BaseBean{

    private int courseType;
    private String coursePkgId;
    /**
     * channelCoursePkgId and coursePkgId are separate fields with no link kept between them, so
     * setting one leaves the other unchanged.
     */
    private String channelCoursePkgId;
    private int channelId;
    private String courseName;
    private String courseSubTitle;
    private String coursePkgName;
    private String courseCoverUrl;
    private int lessonNum;
    /**
     * price and scribePrice are stored exactly as set; nothing here compares them, formats them or
     * keeps them non-negative, so any such rule lives with the code that reads them.
     */
    private long price;
    private long scribePrice;
    private int packageType;
    /**
     * labels, itemSubTitleLabels and hornLabels are each a single String; no method here splits or
     * parses them, so whatever structure they carry is left to callers.
     */
    private String labels;
    private String itemSubTitleLabels;
    private String hornLabels;
    /**
     * relatedCourseLabelType is a String while courseLabelType below is an int, so the two can't
     * be compared directly without a conversion.
     */
    private String relatedCourseLabelType;
    private String courseId;
    private int coursePatternType;
    private String relatedCourseId;
    private int courseLabelType;
    private String courseTitle;
    /**
     * systemTime is a raw long copied in by setSystemTime; this class never reads the clock
     * itself.
     */
    private long systemTime;
    private String teacherId;


    public String getChannelCoursePkgId() {
        return channelCoursePkgId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getCourseCoverUrl() {
        return courseCoverUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getCourseLabelType() {
        return courseLabelType;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCoursePatternType() {
        return coursePatternType;
    }

    public String getCoursePkgId() {
        return coursePkgId;
    }

    public String getCoursePkgName() {
        return coursePkgName;
    }

    public String getCourseSubTitle() {
        return courseSubTitle;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getHornLabels() {
        return hornLabels;
    }

    public String getItemSubTitleLabels() {
        return itemSubTitleLabels;
    }

    public String getLabels() {
        return labels;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public int getPackageType() {
        return packageType;
    }

    public long getPrice() {
        return price;
    }

    public String getRelatedCourseId() {
        return relatedCourseId;
    }

    public String getRelatedCourseLabelType() {
        return relatedCourseLabelType;
    }

    public long getScribePrice() {
        return scribePrice;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public String getTeacherId() {
        return teacherId;
    }

    /**
     * Each setter overwrites its field with the argument as given, null included for the String
     * fields; int and long fields that are never set keep the language default of zero.
     */
    public void setChannelCoursePkgId(String channelCoursePkgId) {
        this.channelCoursePkgId = channelCoursePkgId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCourseCoverUrl(String courseCoverUrl) {
        this.courseCoverUrl = courseCoverUrl;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseLabelType(int courseLabelType) {
        this.courseLabelType = courseLabelType;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCoursePatternType(int coursePatternType) {
        this.coursePatternType = coursePatternType;
    }

    public void setCoursePkgId(String coursePkgId) {
        this.coursePkgId = coursePkgId;
    }

    public void setCoursePkgName(String coursePkgName) {
        this.coursePkgName = coursePkgName;
    }

    public void setCourseSubTitle(String courseSubTitle) {
        this.courseSubTitle = courseSubTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setHornLabels(String hornLabels) {
        this.hornLabels = hornLabels;
    }

    public void setItemSubTitleLabels(String itemSubTitleLabels) {
        this.itemSubTitleLabels = itemSubTitleLabels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setLessonNum(int lessonNum) {
        this.lessonNum = lessonNum;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setRelatedCourseId(String relatedCourseId) {
        this.relatedCourseId = relatedCourseId;
    }

    public void setRelatedCourseLabelType(String relatedCourseLabelType) {
        this.relatedCourseLabelType = relatedCourseLabelType;
    }

    public void setScribePrice(long scribePrice) {
        this.scribePrice = scribePrice;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }
    /**
     * Returns 1 for every instance, whatever its fields hold; 1 is
     * HomeConstant.HomeCourseViewType.COURSE_ITEM, while LABEL_ITEM is 0.
     */
    @Override
    public int getViewType() {
        return 1;
    }




}

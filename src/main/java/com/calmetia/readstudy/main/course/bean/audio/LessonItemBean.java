/*
 * Extends AudioBean into a course-list row that also knows its unit, course and class ids, the
 * course name and the Lesson it stands for. Two flags mark the row as the current item or as a
 * history item. getViewType reports a fixed value so that a list can tell these rows apart from
 * other BaseBean-derived rows.
 */
package com.calmetia.readstudy.main.course.bean.audio;

import com.calmetia.readstudy.main.audio.bean.AudioBean;

public class LessonItemBean extends AudioBean {

    private String unitId;


    private String courseId;
    private String classId;

    private String courseName;
    /**
     * Holds a reference to the lesson object rather than copying its fields, so changes made
     * through that Lesson are seen through this row too.
     */
    private Lesson lesson;

    /**
     * Both flags default to false and are independent, so nothing here stops a row from being
     * marked current and history at the same time.
     */
    private boolean isCurrent;
    private boolean isHistory;

    public String getClassId() {
        return classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public Lesson getLesson() {
        return lesson;
    }

    public String getUnitId() {
        return unitId;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public void setLesson(Lesson lesson) {
        this.lesson = lesson;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Leaves out courseName and any fields inherited from AudioBean, so log lines show only ids,
     * the lesson and the two flags.
     */
    @Override
    public String toString() {
        return "LessonItemBean{" +
                "unitId='" + unitId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", classId='" + classId + '\'' +
                ", lesson=" + lesson +
                ", isCurrent=" + isCurrent +
                ", isHistory=" + isHistory +
                '}';
    }

    /**
     * Every instance returns the same constant 5, so any list that dispatches on view type has to
     * reserve 5 for this row type and map it to the matching layout.
     */
    @Override
    public int getViewType() {
        // 课程列表内容项的viewType
        return 5;
    }
}

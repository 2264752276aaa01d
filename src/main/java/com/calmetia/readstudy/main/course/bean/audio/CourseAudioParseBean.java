/*
 * Holds one audio course as received: its ids, name, cover image, lesson count, the last studied
 * unit and lesson, and the list of Data entries. It is a plain mutable holder with getters and
 * setters and no logic. Java serialization of it also serializes currentUnitLesson and every entry
 * of data, so those types must stay Serializable.
 */
package com.calmetia.readstudy.main.course.bean.audio;

import java.io.Serializable;
import java.util.List;

/**
 * Audio course as sent by the server: course info, last studied lesson and units.
 */
public class CourseAudioParseBean implements Serializable {

    private String courseId;
    private String classId;
    private String courseName;
    private String imageUrl;
    /**
     * An int, so it reads 0 until set; nothing checks it against the size of data.
     */
    private int lessonNum;
    /**
     * Stays null until set, so callers must check it before reading its unit and lesson ids.
     */
    private CurrentUnitLesson currentUnitLesson;
    private List<Data> data;

    public String getClassId() {
        return classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public CurrentUnitLesson getCurrentUnitLesson() {
        return currentUnitLesson;
    }

    public List<Data> getData() {
        return data;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLessonNum() {
        return lessonNum;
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

    public void setCurrentUnitLesson(CurrentUnitLesson currentUnitLesson) {
        this.currentUnitLesson = currentUnitLesson;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLessonNum(int lessonNum) {
        this.lessonNum = lessonNum;
    }
}

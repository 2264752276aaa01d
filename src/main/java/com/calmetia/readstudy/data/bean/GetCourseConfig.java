/*
 * Three values that together point at a mini program page: its origin id, the path within it and a
 * version type. Plain fields, with getters, setters and a toString.
 */
package com.calmetia.readstudy.data.bean;

import java.io.Serializable;

/**
 * The "guide" config: the mini program (originId, page path, version type) that gets a course.
 */
public class GetCourseConfig implements Serializable {
    private String path;
    private String originId;
    /**
     * An int that stays 0 until set, so an answer that lacks it reads as 0.
     */
    private int versionType;

    public String getOriginId() {
        return originId;
    }

    public String getPath() {
        return path;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    @Override
    public String toString() {
        return "GetCourseConfig{" +
                "path='" + path + '\'' +
                ", originId='" + originId + '\'' +
                ", versionType=" + versionType +
                '}';
    }
}

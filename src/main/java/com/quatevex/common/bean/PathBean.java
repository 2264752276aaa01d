/*
 * Serializable holder of page-path fields: a class name, page name, category, id and location,
 * plus a source path id, index, prefix, serial number and start type. It only stores values;
 * nothing here checks or derives them, and a new instance has null strings and zero ints.
 */
package com.quatevex.common.bean;

import java.io.Serializable;

/**
 * Every field is a String or int, so default Java serialization covers the whole object and
 * instances can be put into an Intent or Bundle as a Serializable.
 */
public class PathBean implements Serializable {
    private String className;
    private int fromPathId;
    private String page;
    /**
     * The snake_case names carry over to the accessors, such as getPage_category, so anything
     * mapping by property name sees exactly these names.
     */
    private String page_category;
    private String page_id;
    private String page_location;
    private int pathIndex; // 路径索引
    private String pathPrefix; // 路径前缀
    private String serialNumber; // 序列号路径
    private int startType; // 开始类型

    public PathBean() {
    }

    public String getClassName() {
        return className;
    }

    public int getFromPathId() {
        return fromPathId;
    }

    public String getPage() {
        return page;
    }

    public String getPage_category() {
        return page_category;
    }

    public String getPage_id() {
        return page_id;
    }

    public String getPage_location() {
        return page_location;
    }

    public int getPathIndex() {
        return pathIndex;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getStartType() {
        return startType;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setFromPathId(int fromPathId) {
        this.fromPathId = fromPathId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPage_category(String page_category) {
        this.page_category = page_category;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setPage_location(String page_location) {
        this.page_location = page_location;
    }

    public void setPathIndex(int pathIndex) {
        this.pathIndex = pathIndex;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }
}

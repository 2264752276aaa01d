/*
 * Serializable holder of an upgrade check answer: four strings set and read through plain
 * accessors, with no parsing.
 */
package com.calmetia.readstudy.update.bean;

import java.io.Serializable;

/**
 * Answer to the upgrade check. result "0" no update, "2" forced update, else optional.
 */
public class UpdateInfo implements Serializable {
    /**
     * result stays a String, so it is compared as text, "0" or "2", and a null result matches
     * neither.
     */
    private String result;
    private String upVersion;
    private String upUrl;
    private String remark;

    public String getRemark() {
        return remark;
    }

    public String getResult() {
        return result;
    }

    public String getUpUrl() {
        return upUrl;
    }

    public String getUpVersion() {
        return upVersion;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUpUrl(String upUrl) {
        this.upUrl = upUrl;
    }

    public void setUpVersion(String upVersion) {
        this.upVersion = upVersion;
    }

    @Override
    public String toString() {
        // toString prints all four fields, including the download URL.
        return "UpdateInfo{" +
                "result='" + result + '\'' +
                ", upVersion='" + upVersion + '\'' +
                ", upUrl='" + upUrl + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}

/*
 * Serializable name and value pair for one upload header, kept as two strings that start null and
 * are stored and returned unchanged.
 */
package com.calmetia.readstudy.upload.bean;

import java.io.Serializable;

/**
 * A header sent with an uploaded file.
 */
public class FileUploadHeader implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // toString prints both name and value in full.
        return "FileUploadHeader{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}

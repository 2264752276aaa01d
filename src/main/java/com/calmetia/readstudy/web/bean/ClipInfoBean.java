/*
 * Serializable holder of one clipboard text, with a plain getter and setter; toString wraps the
 * text in single quotes, so null shows as 'null'.
 */
package com.calmetia.readstudy.web.bean;

import java.io.Serializable;

/**
 * Text a page puts into the clipboard.
 */
public class ClipInfoBean implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ClipInfoBean{" +
                "content='" + content + '\'' +
                '}';
    }
}

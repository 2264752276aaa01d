/*
 * Pairs a url with its type. A list of these, as in CommonConfigBean, can hold two entries with
 * the same type, and nothing here chooses between them.
 */
package com.calmetia.readstudy.data.bean;

import java.io.Serializable;

/**
 * A configured url, stored under its urlType.
 */
public class UrlListBean implements Serializable {
    private String urlType;
    private String url;

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    @Override
    public String toString() {
        return "UrlListBean{" +
                "urlType='" + urlType + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}

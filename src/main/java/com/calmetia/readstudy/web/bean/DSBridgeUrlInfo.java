package com.calmetia.readstudy.web.bean;

/**
 * A page opened in the web view, keyed by its url; takes the title the page reports.
 */
public class DSBridgeUrlInfo {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }
}

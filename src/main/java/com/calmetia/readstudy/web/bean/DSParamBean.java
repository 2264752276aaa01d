package com.calmetia.readstudy.web.bean;

import java.io.Serializable;

/**
 * What DSBridgeWebActivity opens: the page url and title, whether the caller waits for a result,
 * the page type (1: 16:9 page on tablets) and whether it shows full screen. Type and full screen
 * keep their defaults (0, false) here.
 */
public class DSParamBean implements Serializable {
    private String url;
    private String title;
    private int type;
    private boolean fullScreen;
    private boolean needResult;

    public DSParamBean(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isNeedResult() {
        return needResult;
    }

    public void setNeedResult(boolean needResult) {
        this.needResult = needResult;
    }

    @Override
    public String toString() {
        return "DSParamBean{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", fullScreen=" + fullScreen +
                ", needResult=" + needResult +
                '}';
    }
}

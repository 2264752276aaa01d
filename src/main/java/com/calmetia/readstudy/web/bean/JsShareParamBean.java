/*
 * Serializable share request holding six Strings: platform, link, picture, title, description and
 * the callback name. Each has a plain getter and setter and stays null until it is set.
 */
package com.calmetia.readstudy.web.bean;

import java.io.Serializable;

/**
 * Share request of a page. platform "weChat" or "friendsCircle" shares at once;
 * shareCallback is the JS handler called after the share.
 */
public class JsShareParamBean implements Serializable {
    private String platform;
    private String link;
    private String pic;
    private String title;
    private String desc;
    /**
     * A handler name kept as text, not code.
     */
    private String shareCallback;

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getPic() {
        return pic;
    }

    public String getPlatform() {
        return platform;
    }

    public String getShareCallback() {
        return shareCallback;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShareCallback(String shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Each field is wrapped in single quotes, so an unset field prints as 'null'.
     */
    @Override
    public String toString() {
        return "JsShareParamBean{" +
                "platform='" + platform + '\'' +
                ", link='" + link + '\'' +
                ", pic='" + pic + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", shareCallback='" + shareCallback + '\'' +
                '}';
    }
}

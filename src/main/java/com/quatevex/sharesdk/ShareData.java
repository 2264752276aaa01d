/*
 * Mutable bag of share parameters passed from ShareBuilder to a platform share API: target
 * platform, app identity, text fields, several image sources, page and jump links, and
 * mini-program settings. Text fields start as empty strings and the two sizes as 72 and 315, while
 * everything else starts null, zero or false. Some setters return this and some return void, so
 * only the former can be chained. No field is validated, and more than one image source can be set
 * at once.
 */
package com.quatevex.sharesdk;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 对share需要用到的参数进行封装
 */

public class ShareData {
    private SharePlatform platform;
    private String appName;
    private String appId;
    /**
     * Empty defaults mean getTitle, getText and getExText return a non-null string unless a caller
     * explicitly sets null.
     */
    private String title = "";
    private String text = "";
    private String exText = "";
    private String pageUrl;
    /**
     * Null until addImageUrl or setImageUrls is called.
     */
    private ArrayList<String> imageUrls;
    private String imageLocalUrl;
    private Bitmap imageBitmap;
    private byte[] imageBytes;
    private int imageResId;
    /**
     * These defaults apply until setThumbSize or setImageSize is called; no range is enforced.
     */
    private int thumbSize = 72;
    private int imageSize = 315;
    private boolean silent;
    private String jumpUrl;
    private String shareUrl;
    private String miniPath;
    private String miniId;
    private int miniType;
    private boolean webOnly;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getExText() {
        return exText;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public String getImageLocalUrl() {
        return imageLocalUrl;
    }

    public int getImageResId() {
        return imageResId;
    }

    /**
     * Null both when no list was set and when the list is empty; a list of "a" then "b" gives "a".
     */
    public String getFirstImageUrl() {
        return imageUrls != null && imageUrls.size() > 0 ? imageUrls.get(0) : null;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public int getImageSize() {
        return imageSize;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public SharePlatform getPlatform() {
        return platform;
    }
    public String getText() {
        return text;
    }
    public byte[] getImageBytes() {
        return imageBytes;
    }


    public int getThumbSize() {
        return thumbSize;
    }

    public String getTitle() {
        return title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public String getMiniId() {
        return miniId;
    }

    public int getMiniType() {
        return miniType;
    }

    /**
     * Leaves out imageBytes, imageSize, silent, the link fields and the mini settings, so it does
     * not show every field.
     */
    @Override
    public String toString() {
        return "ShareData{" +
                "platform=" + platform +
                ", appName='" + appName + '\'' +
                ", appId='" + appId + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", exText='" + exText + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                ", imageUrls=" + imageUrls +
                ", imageLocalUrl='" + imageLocalUrl + '\'' +
                ", imageBitmap=" + imageBitmap +
                ", imageResId=" + imageResId +
                ", thumbSize=" + thumbSize +
                '}';
    }

    public ShareData setAppId(String appId) {
        this.appId = appId;
        return this;
    }
    public ShareData setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public ShareData setExText(String exText) {
        this.exText = exText;
        return this;
    }
    public ShareData setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
        return this;
    }

    public ShareData setImageLocalUrl(String imageLocalUrl) {
        this.imageLocalUrl = imageLocalUrl;
        return this;
    }

    public ShareData setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    /**
     * Creates the list lazily; duplicates and null entries are appended as given.
     */
    public ShareData addImageUrl(String imageUrl) {
        if (this.imageUrls == null) {
            this.imageUrls = new ArrayList<>();
        }
        this.imageUrls.add(imageUrl);
        return this;
    }

    /**
     * Stores the caller's list itself, so a later addImageUrl appends to that same list and the
     * caller's own changes show up here.
     */
    public ShareData setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public ShareData setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }
    public ShareData setPlatform(SharePlatform platform) {
        this.platform = platform;
        return this;
    }

    /**
     * Returns void, so ShareBuilder.withSilent returns the builder itself rather than this object.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public ShareData setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Keeps the array reference as given, so a caller mutating it afterwards changes what
     * getImageBytes returns.
     */
    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public ShareData setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
        return this;
    }
    public ShareData setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public void setMiniId(String miniId) {
        this.miniId = miniId;
    }

    public void setMiniType(int miniType) {
        this.miniType = miniType;
    }

    public void setWebOnly(boolean webOnly) {
        this.webOnly = webOnly;
    }

    /**
     * Both boolean flags are false until set.
     */
    public boolean isSilent() {
        return silent;
    }

    public boolean isWebOnly() {
        return webOnly;
    }
}

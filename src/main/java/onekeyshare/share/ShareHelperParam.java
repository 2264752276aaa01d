/*
 * Carries the content of one share: page url, image url or resource id, title, content and their
 * tags, plus flags and extra values for the new-style share path. BaseShareDlgHelper reads these
 * through the getters and writes the page url, title and content back when it adds the sharetype
 * marker or the tags, so an instance keeps those changes after a share. Fields not set keep Java
 * defaults, meaning null strings, zero ints and false flags, except addUserInfo, which starts
 * true.
 */
package onekeyshare.share;

/**
 * 分享 -- 内部参数配置类
 */
public class ShareHelperParam {
    //分享内容页的完整url
    private String sharePageUrl;
    //分享icon
    private String shareImgUrl;
    //分享标题
    private String shareTitle;
    //分享内容
    private String shareContent;
    //是否url添加分享类型参数
    private boolean isUrlAddParam = false;
    //是否使用新版微信分享
    private boolean enabledFlag;
    //分享icon 资源id
    private int imgResId;
    //分享标题标签（标题前面加点签）
    private String titleTag;
    //分享内容标签（内容前面加点签）
    private String contentTag;
    //分享类型
    private int shareType;
    //新版微信--二级类型参数
    private String extraData;
    //新版微信--渠道号
    private int shareChannel;
    //新版微信--拓展url参数
    private String extraUrl;
    //是否需要添加用户信息
    private boolean addUserInfo = true;

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public String getContentTag() {
        return contentTag;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    /**
     * The value may already carry a sharetype marker if a share method ran earlier with the url
     * flag on.
     */
    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public int getShareType() {
        return shareType;
    }

    public String getTitleTag() {
        return titleTag;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    public boolean getAddUserInfo() {
        return addUserInfo;
    }

    /**
     * When true, the helper's share methods append a sharetype query parameter to the page url,
     * and shareWithTags also merges title and content into a single text.
     */
    public boolean isUrlAddParam() {
        return isUrlAddParam;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public void setAddUserInfo(boolean addUserInfo) {
        this.addUserInfo = addUserInfo;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Lists ten of the fields; enabledFlag, extraData, shareChannel and extraUrl are left out of
     * the text.
     */
    @Override
    public String toString() {
        return "ShareHelperParam{" +
                "sharePageUrl='" + sharePageUrl + '\'' +
                ", shareImgUrl='" + shareImgUrl + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", imgResId=" + imgResId +
                ", titleTag='" + titleTag + '\'' +
                ", contentTag='" + contentTag + '\'' +
                ", isUrlAddParam=" + isUrlAddParam +
                ", addUserInfo=" + addUserInfo +
                ", shareType=" + shareType +
                '}';
    }

    /**
     * shareWithTags formats a non-empty tag through a string resource and prepends it to the
     * title; an empty or null tag leaves the title unchanged.
     */
    public void setTitleTag(String titleTag) {
        this.titleTag = titleTag;
    }

    public void setUrlAddParam(boolean isUrlAddParam) {
        this.isUrlAddParam = isUrlAddParam;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }
}

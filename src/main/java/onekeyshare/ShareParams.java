/*
 * Carries share content as plain fields: title, text, content, URLs, local image and thumbnail
 * paths, a share type, a page path, a mini program path and an extra string. Each field has a
 * getter and a setter with no validation and no defaults, so strings start null and shareType
 * starts at 0.
 */
package onekeyshare;

@Deprecated
public class ShareParams {
    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private String imagePath;
    private String thumbPath;
    /**
     * Stored as any int; no range or meaning is checked here.
     */
    private int shareType;
    private String extra;
    private String content;
    private String path;
    /**
     * Kept separate from path, so setting one leaves the other untouched.
     */
    private String miniProgramPath;

    public String getExtra() {
        return extra;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getShareType() {
        return shareType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPath() {
        return path;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }
}

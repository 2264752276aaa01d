/*
 * Serializable holder of a content id and an integer content type for a mini program jump, read
 * and written through plain getters and setters.
 */
package onekeyshare;

import java.io.Serializable;

/**
 * 小程序跳转携带数据
 */
public class MiniProgramJumpModel implements Serializable {

    /**
     * A fixed value keeps serialized instances compatible across class changes.
     */
    private static final long serialVersionUID = 3984161765245463482L;
    /**
     * 跳转内容id
     */
    private String contentId;
    /**
     * 跳转内容类型
     */
    private int contentType;

    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}

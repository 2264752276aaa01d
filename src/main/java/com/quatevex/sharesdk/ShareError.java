/*
 * Describes a failed share with an error category, an optional extra string and an optional
 * message; the setters return this for chaining.
 */
package com.quatevex.sharesdk;

public class ShareError {
    private ErrorCode code;
    private String extra;
    private String message;

    /**
     * Leaves extra and message null; the two-argument form leaves only message null.
     */
    public ShareError(ErrorCode code) {
        this.code = code;
    }

    public ShareError(ErrorCode code, String extra) {
        this.code = code;
        this.extra = extra;
    }

    /**
     * No argument is checked, so any of them may be null.
     */
    public ShareError(ErrorCode code, String extra, String message) {
        this.code = code;
        this.extra = extra;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public ShareError setCode(ErrorCode code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ShareError setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public ShareError setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Categories carried by the ShareError passed to OnShareListener.onError.
     */
    public enum ErrorCode {
        APP_NOT_READY,
        COMMON_ERROR,
        AUTH_DENIED,
        SEND_FAILED,
        TARGET_ERROR,
        VERSION_NOT_SUPPORT,
    }
}

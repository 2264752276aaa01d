/*
 * Describes a failed network call with an error code, a short message, an optional detail message
 * and a typed extra body. Constructors take progressively more of these values, and setters can
 * change each one afterwards.
 */
package com.quatevex.common.bean;

public class NetError<ErrorBodyType> {
    private int errorCode;  // 错误码
    private String errorMessage;  // 错误信息
    private String detailMessage;  // 详细错误信息
    private ErrorBodyType body;  // 附加信息

    public NetError(int errorCode) {
        // Delegates with an empty message, so errorMessage is "" rather than null; detailMessage
        // and body stay null.
        this(errorCode, "");
    }

    public NetError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Leaves detailMessage null.
     */
    public NetError(int errorCode, String errorMessage, ErrorBodyType body) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.body = body;
    }

    public NetError(int errorCode, String errorMessage, String detailMessage, ErrorBodyType body) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.detailMessage = detailMessage;
        this.body = body;
    }

    public ErrorBodyType getBody() {
        return body;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setBody(ErrorBodyType body) {
        this.body = body;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // The body is left out of this text; only the code and both messages appear.
        return "NetError{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", detailMessage='" + detailMessage + '\'' +
                '}';
    }
}

/*
 * Generic envelope for a server reply: a numeric code, a message, a typed body and an error
 * message, all filled through setters.
 */
package com.quatevex.common.bean;

public class BaseNet<BodyType> {

    private int code;
    private String message;
    private BodyType body;
    private String errorMsg;

    public BodyType getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Success means code is exactly 10000; the default 0 of a fresh object counts as failure.
     */
    public boolean isSuccess() {
        return 10000 == code;
    }

    public void setBody(BodyType body) {
        this.body = body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // errorMsg is left out of this text.
        return "BaseNet{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", body=" + body +
                '}';
    }
}

package com.quatevex.common.net.http;

/**
 * A failed request: a local code from Net.HttpErrorCode and a message.
 */
public class ResultException extends Exception {
    public int code;

    public ResultException(int code, String message) {
        super(message);
        this.code = code;
    }
}

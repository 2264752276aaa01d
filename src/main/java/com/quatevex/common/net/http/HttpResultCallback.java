/*
 * Keeps the HttpTask passed at construction; subclasses implement handleResult, while onComplete
 * does nothing unless overridden.
 */
package com.quatevex.common.net.http;

public abstract class HttpResultCallback {
    private HttpTask result;
    public HttpResultCallback(HttpTask r) {
        result = r;
    }

    public HttpTask getResult() {
        return result;
    }

    public abstract void handleResult(HttpTask result);

    public void onComplete(){};
}

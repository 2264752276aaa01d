/*
 * Delivers a parsed result from HttpResultListener to its IHttpTaskListener on the handler's
 * thread. A null result becomes code 7 and a success goes to onTaskSucc. A failure is logged, may
 * show a 503 toast, and goes to onTaskError with its code, both messages and the body.
 */
package com.quatevex.common.net.http;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.utils.LogUtil2;

class ResultDispatchTask implements Runnable {

    final HttpResultListener outer;

    ResultDispatchTask(final HttpResultListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Checked again because the listener can be cancelled between the post and this run.
        if (outer.listener == null || outer.listener.hasCanceled()) return;
        try {
            if (outer.result == null) {
                outer.listener.onTaskError(new NetError(7, "数据为空"));
            } else if (outer.result.isSuccess()) {
                outer.listener.onTaskSucc(outer.result);
            } else {
                LogUtil2.debug("HttpUtil", "onTaskError url=" + outer.param.getUrl()
                        + ",code=" + outer.result.getCode() + "," + outer.result.getErrorMsg());
                HttpUtil.showProtocolInterception(outer.context, "" + outer.result.getCode(), outer.result.getMessage());
                outer.listener.onTaskError(new NetError(outer.result.getCode(),
                        outer.result.getMessage(), outer.result.getErrorMsg(),
                        outer.result.getBody()));
            }
        } catch (Exception e) {
            // An exception from any listener callback, onTaskSucc included, becomes a code 5
            // onTaskError, so one result can reach both callbacks. An exception thrown by that
            // onTaskError is not caught here.
            e.printStackTrace();
            outer.listener.onTaskError(new NetError(5, e
                    .getMessage()));
        }
    }
};

/*
 * Bridges HttpConnect callbacks to an IHttpTaskListener whose outcome is delivered through a
 * Handler. onGetHttpResult parses on the calling thread through HttpUtil.handleResult and stores
 * the BaseNet in result. It then posts a ResultDispatchTask, which reads that field back, so the
 * field is written before the post.
 */
package com.quatevex.common.net.http;

import android.content.Context;
import android.os.Handler;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.request.IHttpTaskListener;
import com.quatevex.common.utils.LogUtil2;

class HttpResultListener implements HttpConnect.HttpConnectListener {

    /**
     * Null until a result is parsed, and stays null when parsing yields nothing.
     */
    BaseNet result;
    final HttpParam param;
    final IHttpTaskListener listener;
    final Handler handler;
    final Context context;


    HttpResultListener(final HttpParam param, final IHttpTaskListener listener, final Handler handler, final Context context) {
        this.param = param;
        this.listener = listener;
        this.handler = handler;
        this.context = context;
        this.result = null;
    }


    @Override
    public void onCallStart() {
        LogUtil2.debug("HttpUtil", "request() UI onCallStart() url="+ param.getUrl());
        if (listener != null){
            listener.onTaskStart(param);
        }
    }

    @Override
    public void onGetHttpResult(HttpResult taskResult) {

        // A missing or cancelled listener skips parsing and only closes the response; with an
        // exception and no response, close throws and is swallowed.
        if (listener == null || listener.hasCanceled()){
            try {
                LogUtil2.debug("HttpUtil","response.close()");
                taskResult.getResponse().close();
            }catch (Throwable t){
                LogUtil2.debug("HttpUtil","response.close() exception");
                t.printStackTrace();
            }
            return;
        }

        result = HttpUtil.handleResult(taskResult,listener);

        // Without a handler the parsed result stays in the field and is never delivered.
        if (handler == null || listener == null) return;

        handler.post(new ResultDispatchTask(this));
    }
}

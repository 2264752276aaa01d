/*
 * Callbacks for one HTTP task: its start, turning an OkHttp Response into a BaseNet, then success
 * or error, plus a cancellation query.
 */
package com.quatevex.common.request;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.HttpParam;

import okhttp3.Response;

public interface IHttpTaskListener<DATA> {
    void onTaskStart(HttpParam mParam);

    BaseNet<DATA> onLoadFinish(Response baseResp) throws Exception;

    void onTaskError(NetError<DATA> error);

    void onTaskSucc(BaseNet<DATA> data);

    boolean hasCanceled();
}

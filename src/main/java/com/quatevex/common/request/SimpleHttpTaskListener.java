/*
 * Turns an OkHttp response into a BaseNet through DataParserUtil, decoding it first when the
 * Customize-Encoding header is true. The body is converted into dataType through the onParseBody
 * callback. A bit field, state, lets each stage run at most once per instance, so one instance
 * serves a single request. On error it also posts EventBus events for two server codes before
 * calling the onTaskFailed and afterTaskError hooks.
 */
package com.quatevex.common.request;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.LoginKickoutEvent;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.bean.UserNotExistEvent;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;

import java.lang.reflect.Type;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SimpleHttpTaskListener<DATA> extends BaseHttpTaskListener<DATA> implements DataParserUtil.OnParseListener {

    private static final String TAG = "SimpleHttpTaskListener";

    /**
     * The class given to the constructor, or Object.class when none is given; it is handed to
     * DataParserUtil.parseBody for each body.
     */
    protected Type dataType;

    public SimpleHttpTaskListener(Class className) {
        dataType = className;
    }

    public SimpleHttpTaskListener() {
        dataType = Object.class;
    }

    /**
     * Bits: 0x1 for onLoadFinish, 0x10 for parseData or parseJsonData, 0x100 for onDataReceived,
     * 0x1000 for onTaskError, 0x10000 for onErrorCode. Once a bit is set, a repeat call returns
     * null or does nothing.
     */
    private int state;

    @Override
    public BaseNet parseData(String result) throws Exception {
        LogUtil.logError("DataParserUtil", "parseData data=" + result);
        if ((state & 0x10) != 0) return null;
        state |= 0x10;
        return DataParserUtil.parseData(result, this);
    }

    @Override
    public void onErrorCode(int code) {
        if ((state & 0x10000) != 0) return;
        state |= 0x10000;
        super.onErrorCode(code);
    }

    @Override
    public void onDataReceived(DATA data) {
        if ((state & 0x100) != 0) return;
        state |= 0x100;
        super.onDataReceived(data);
    }

    public void dealWithErrorCode(NetError error) {
        try {
            if (10010 == error.getErrorCode()) {
                LogUtil.logError(TAG, "dealWithErrorCode 发送用户不存在事件");
                EventBus.getDefault().post(new UserNotExistEvent());
            } else if (10020 == error.getErrorCode()) {
                LogUtil.logError(TAG, "dealWithErrorCode 发送用户被踢下线事件");
                EventBus.getDefault().post(new LoginKickoutEvent(error.getErrorMessage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BaseNet parseJsonData(JSONObject result) throws Exception {
        // Shares bit 0x10 with parseData, so whichever of the two runs first blocks the other.
        if ((state & 0x10) != 0) return null;
        state |= 0x10;
        return DataParserUtil.parseJsonData(result, this);
    }

    ///根据isEncode字段决定是否解码
    // 通用解码接口
    protected BaseNet parseEncodedData(String result, boolean isEncode) {
        return DataParserUtil.parseDecodedData(DataParserUtil.decodeData(result), isEncode, this);
    }

    @Override
    public BaseNet onLoadFinish(Response baseResp) throws Exception {
        LogUtil.logError(TAG, "onLoadFinish status = " + state);
        if ((state & 1) != 0) return null;
        state |= 1;
        // Boolean.parseBoolean is true only for "true" in any letter case; a missing header gives
        // null and so false.
        boolean isEncode = Boolean.parseBoolean(baseResp.header("Customize-Encoding"));
        // string() reads and consumes the whole body. The encoded branch bypasses parseData and so
        // leaves bit 0x10 unset.
        String jsonStr = baseResp.body().string();
        LogUtil.logError(TAG, "onLoadFinish isEncode = " + isEncode);
        if (isEncode) {
            return parseEncodedData(jsonStr, isEncode);
        }
        return parseData(jsonStr);
    }

    @Override
    public Object onParseBody(JSONObject result) {
        return DataParserUtil.parseBody(result, dataType);
    }

    public void onTaskFailed(NetError error) {

    }

    @Override
    public void onTaskError(NetError<DATA> error) {
        LogUtil.logError("http result：", "onTaskError status = " + state);
        if ((state & 0x1000) != 0) return;
        state |= 0x1000;
        // Order: the base maps the error to onErrorCode (code 7 for null), then the EventBus
        // events are posted, then the two subclass hooks run. A null error makes getErrorCode
        // throw inside dealWithErrorCode's try, where the exception is only printed.
        super.onTaskError(error);
        dealWithErrorCode(error);
        onTaskFailed(error);
        afterTaskError(error);
    }

    public void afterTaskError(NetError error) {
    }
}

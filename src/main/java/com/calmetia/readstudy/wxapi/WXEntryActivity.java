/*
 * Receives WeChat callbacks and hands them to whichever share, login and general API objects were
 * stored beforehand. Each intent that starts or reaches the activity goes to every API that is
 * set, and those APIs call back onReq and onResp here. Share and login requests are forwarded,
 * show-message requests carry mini program data, and responses are routed by type before the
 * screen closes. onResume queues a fallback close after DELAY_MS, while a response schedules its
 * own close. finish clears all three stored APIs, so each launch needs them set again.
 */
package com.calmetia.readstudy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.Core;
import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.sharesdk.weixin.WxLoginApi;
import com.quatevex.sharesdk.weixin.WxTransferActivity;
import com.quatevex.sharesdk.weixin.WXShareApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import onekeyshare.MiniProgramJumpModel;

public class WXEntryActivity extends WxTransferActivity implements IWXAPIEventHandler, IHandlerMessage {
    private static final String TAG = "WXEntryActivity";
    private static final int FEATURE_NO_TITLE = 1;
    private static final int MSG_FINISH = 56;  //延时关闭页面的消息
    private static final long DELAY_MS = 1500; // 延时多久执行finish
    /**
     * Static so it can be set through setIWXAPI before WeChat starts this activity; finish clears
     * it.
     */
    private static IWXAPI wxApi;
    private WeakHandler handler;

    /**
     * Posts to the app-wide handler from Core rather than this activity's WeakHandler and closes
     * after 1000 ms, or closes at once when that handler is null.
     */
    private void finishWithDelay() {
        Handler handler = Core.getMessageHandler();
        if (handler == null) {
            finish();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    private void handleMiniProgramJump(String messageExt) {
        try {
            LogUtil.logDebug(TAG, "goToShowMsg :" + messageExt);
            // Malformed text, a non-object value or a missing actionData throws, and the catch
            // logs it instead of letting it escape the callback.
            JSONObject jsonObject = (JSONObject) JSON.parse(messageExt);
            int actionType = jsonObject.getIntValue("actionType");
            // Only actionType 1 is read, taking contentType and contentId from actionData.
            if (actionType == 1) {
                JSONObject actionData = jsonObject.getJSONObject("actionData");
                int contentType = actionData.getIntValue("contentType");
                String contentId = actionData.getString("contentId");
                MiniProgramJumpModel miniProgramJumpModel = new MiniProgramJumpModel();
                miniProgramJumpModel.setContentId(contentId);
                miniProgramJumpModel.setContentType(contentType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(TAG, "mini program jump error:" + e.getMessage());
        }
    }


    public static void setIWXAPI(IWXAPI mWXShareApi) {
        wxApi = mWXShareApi;
    }

    /**
     * Clearing the statics here, including the share and login APIs inherited from
     * WxTransferActivity, means a later launch without fresh setup leaves every API null, and
     * onCreate then hands the intent to none of them.
     */
    @Override
    public synchronized void finish() {
        super.finish();
        wxApi = null;
        shareApi = null;
        loginApi = null;
    }

    @Override
    public void handlerCallback(Message msg) {
        LogUtil.printInfo(TAG,"test wechat handlerCallback()");
        // MSG_FINISH is the fallback close queued in onResume.
        if (msg.what == MSG_FINISH){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(FEATURE_NO_TITLE);
        LogUtil.logDebug(TAG,"test wechat onCreate()");
        // Each API gets the activity first and the launch intent second, and calls back onReq or
        // onResp on this object.
        if (shareApi != null) {
            shareApi.attachShareActivity(this);
            shareApi.handleIntentWithHandler(getIntent(), this);
        }

        if (loginApi != null) {
            loginApi.setActivity(this);
            loginApi.handleIntent(getIntent(), this);
        }

        if (wxApi != null) {
            wxApi.handleIntent(getIntent(), this);
        }

        // Created after the intents are handled, so a response delivered during handleIntent finds
        // handler null and skips its removeMessages.
        handler = new WeakHandler(this);
    }

    @Override
    protected void onDestroy() {
        if (handler != null){
            // Drops a pending MSG_FINISH so that the weak handler does not act after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the share and login calls below read the new intent through getIntent.
        setIntent(intent);
        if (shareApi != null) {
            shareApi.handleIntentWithHandler(getIntent(), this);
        }
        if (loginApi != null) {
            loginApi.handleIntent(getIntent(), this);
        }
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logDebug(TAG,"test wechat onPause()");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.logDebug(TAG, "test wchat onReq :" + baseReq.getType());
        if (shareApi != null) {
            shareApi.onReq(baseReq);
        }
        if (loginApi != null) {
            loginApi.onReq(baseReq);
        }

        // A show-message request from WeChat carries mini program data in messageExt.
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX
                && baseReq instanceof ShowMessageFromWX.Req) {
            //小程序相关回调
            ShowMessageFromWX.Req shwReq = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMsg = shwReq.message;
            if (wxMsg != null){
                LogUtil.logDebug(TAG, "onReq :"+ wxMsg.messageExt);
                handleMiniProgramJump(wxMsg.messageExt);
            }
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.logDebug(TAG,
            "test wechat onResp :" + baseResp.getType() + " errorCode = " + baseResp.errCode);
        if (handler != null) {
            // Cancels a fallback close already queued by onResume, so the close then comes from
            // finishWithDelay.
            handler.removeMessages(MSG_FINISH);
        }
        // Authorization responses go to the login API; every other response type goes to the share
        // API.
        if (baseResp instanceof SendAuth.Resp) {
            if (loginApi != null) {
                loginApi.onResp(baseResp);
            }
        } else {
            if (shareApi != null) {
                shareApi.onResp(baseResp);
            }
        }
        // Both outcomes close the screen after the same delay.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            finishWithDelay();
        } else {
            finishWithDelay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logDebug(TAG,"test wechat onResume() --");
        if (handler != null){
            // Fallback close 1500 ms after each resume, for example when the user returns from
            // WeChat and no response arrives.
            handler.sendEmptyMessageDelayed(MSG_FINISH,DELAY_MS);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.logDebug(TAG,"test wechat onStop()");
    }
}

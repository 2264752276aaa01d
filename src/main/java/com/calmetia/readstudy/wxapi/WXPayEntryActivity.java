/*
 * Receives WeChat payment results: the launch intent or a new intent goes to a stored pay API,
 * which calls onResp here. A payment response is rebroadcast with its errCode under the action
 * com.study.post_wxpay_result, and the activity closes after any response.
 */
package com.calmetia.readstudy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quatevex.common.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.calmetia.readstudy.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    /**
     * Static so it can be set through setPayApi before WeChat opens this activity; while it is
     * null, intents are not handled.
     */
    private static IWXAPI payApi;

    public static void setPayApi(IWXAPI mWXShareApi) {
        payApi = mWXShareApi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        if (payApi != null) {
            payApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (payApi != null) {
            payApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.logBusinessInfo("WXPayEntryActivity", "pay_manager", "onResp", " errCode = " + resp.errCode + ";type:" + resp.getType());
        // Other response types are only logged before the activity closes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("com.study.post_wxpay_result");
            intent.putExtra("errCode",resp.errCode);
            sendBroadcast(intent);
        }
        finish();
    }
}

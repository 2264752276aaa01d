/*
 * Switches the server environment held by HostConfig. The release button passes 2 and the test
 * button passes -1 to updateBaseUrl. updateBaseUrl asks HostConfig.switchHostType to switch and
 * shows a success toast only when that call returns true. It then calls updateModule and closes
 * the screen whether or not the switch took effect.
 */
package com.calmetia.readstudy.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.readstudybase.http.HostConfig;

public class ChangeHostModeActivity extends BaseTidoActivity implements View.OnClickListener {

    private View btnTest;
    private View btnRelease;

    /**
     * A null context is ignored instead of building an intent.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChangeHostModeActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param type 2：release环境；-1：测试环境
     */
    private void updateBaseUrl(int type) {

        if (HostConfig.getInstance().switchHostType(type)) {
            ToastUtils.showLongText("切换成功");
        }

        updateModule();

        // The screen closes even when switchHostType returned false, so a failed switch gives no
        // toast and no message.
        finish();
    }

    private void updateModule() {
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        setToolBarTitle("切换环境");

        btnTest = rootView.findViewById(R.id.btn_test);
        btnRelease = rootView.findViewById(R.id.btn_release);

        btnTest.setOnClickListener(this);
        btnRelease.setOnClickListener(this);
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_release:
                updateBaseUrl(2);
                break;
            case R.id.btn_test:
                updateBaseUrl(-1);
                break;
            // Clicks on any other view id do nothing.
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_base_url;
    }
}

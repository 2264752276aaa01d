/*
 * Shows an account management screen built from a settings layout and a shared title bar. Opening
 * goes through start, then the base class calls initView, which binds the back icon and the
 * account entry to this activity as click listener. Back closes the screen and the account entry
 * opens UserDeleteActivity.
 */
package com.calmetia.readstudy.main.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.mine.presenter.SettingPresenter;

/**
 * 账号管理
 */
public class AccountManagerActivity extends BaseTidoActivity implements View.OnClickListener {
    private static final String TAG = "AccountManagerActivity";
    private TextView titleName;
    private ImageView backImg;

    /**
     * Does nothing when context is null, otherwise launches the screen with no extras.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AccountManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_manager;
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        StatusBarUtil.i(this, getResources().getColor(R.color.color_FFD84C));
        initView(rootView);
    }

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    private void initView(View rootView) {
        backImg = findViewById(R.id.iv_back);
        titleName = findViewById(R.id.tv_title_name);
        titleName.setText(R.string.account_manage);
        backImg.setOnClickListener(this);
        // The entry row is wired directly without keeping a field.
        findViewById(R.id.tv_account_manage).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_account_manage) {
            UserDeleteActivity.start(this);
        }
    }
}

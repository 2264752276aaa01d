/*
 * An account-deletion screen on which the user must tick an agreement image before the delete
 * button does anything. The tick is kept only as the image view's selected state. Tapping delete
 * with the tick set shows progress and asks the presenter to delete the account. The result comes
 * back through onUserDeleteSuccess, which logs out, opens the login entry screen and closes this
 * one, or through onUserDeleteFailure.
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
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.login.activity.LoginPreActivity;
import com.calmetia.readstudy.main.mine.contract.UserDeleteContract;
import com.calmetia.readstudy.mine.presenter.UserDeletePresenter;
import com.calmetia.readstudy.userutil.LoginHelper;

public class UserDeleteActivity extends BaseTidoActivity<UserDeletePresenter> implements
        View.OnClickListener, UserDeleteContract.IView {
    private static final String TAG = "UserDeleteActivity";

    private ImageView backImg;
    private TextView titleName;
    private ImageView ivAgreeSelected;//是否同意注销

    /**
     * Returns the tick state and shows the agreement hint toast when it is not set, so callers
     * only need to return on false.
     */
    private boolean isFunctionEnable() {
        boolean iseable = ivAgreeSelected.isSelected();
        if (!iseable) {
            ToastUtils.showShortRes(R.string.user_delete_agreement_hint);
        }
        return iseable;
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, UserDeleteActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_delete;
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        StatusBarUtil.i(this, this.getResources().getColor(R.color.color_FFD84C));
        // Hands off to the private one-argument overload, which binds the views and click
        // listeners.
        initView(rootView);
    }

    @Override
    protected UserDeletePresenter initPresenter() {
        return new UserDeletePresenter();
    }

    private void initView(View rootView) {
        backImg = (ImageView) findViewById(R.id.iv_back);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        titleName.setText("账号注销");
        backImg.setOnClickListener(this);
        ivAgreeSelected = (ImageView) findViewById(R.id.iv_agree_selected);
        ivAgreeSelected.setOnClickListener(this);
        findViewById(R.id.tv_user_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_agree_selected) {
            // Flipping the view's selected state is the whole agreement record; isFunctionEnable
            // reads it back from the view.
            ivAgreeSelected.setSelected(!ivAgreeSelected.isSelected());
        } else if (id == R.id.tv_user_delete) {
            if (!isFunctionEnable()) {
                return;
            }
            showProgressDialog();
            getPresenter().userDelete();
        }
    }

    @Override
    public void onUserDeleteSuccess() {
        // Logs out through LoginHelper, starts the login entry screen, then finishes this
        // activity.
        LoginHelper.logoutAndExit(true);
        LoginPreActivity.start(this);
        finish();
    }

    @Override
    public void onUserDeleteFailure(int errorCode, String errorMsg) {
        // Codes under 10 get an empty toast instead of errorMsg, while 10 and above show the
        // presenter's message. The progress dialog is hidden in both cases.
        if (errorCode < 10) {
            ToastUtils.showShortText("");
        } else {
            ToastUtils.showShortText(errorMsg);
        }
        hideProgressDialog();
    }
}

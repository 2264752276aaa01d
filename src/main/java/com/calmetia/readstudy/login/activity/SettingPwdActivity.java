/*
 * Lets the user set a login password for a phone number that start passes in as an extra. The
 * number is shown masked, and the confirm button is enabled only while the trimmed input has at
 * least six characters. Tapping the button validates the password, shows a progress dialog and
 * hands the password to the presenter. When the presenter calls setPasswordSuccess, the activity
 * posts PhoneLoginSuccessEvent, which also closes PhoneLoginActivity if it is registered, and then
 * finishes. An eye icon toggles the password between masked and plain display.
 */
package com.calmetia.readstudy.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.MiscUtils;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.login.bean.PhoneLoginSuccessEvent;
import com.calmetia.readstudy.login.contract.SettingPwdContract;
import com.calmetia.readstudy.login.presenter.SettingPwdPresenter;
import com.calmetia.readstudy.utils.EventBusUtils;

/**
 * @ClassName SettingPwdActivity
 * @Description 设置登录密码
 */
public class SettingPwdActivity extends BaseTidoActivity<SettingPwdPresenter>
        implements View.OnClickListener, SettingPwdContract.IView {
    private static final String TAG = "SettingPwdActivity";
    private ImageView backImg;
    private ViewGroup etLayout;
    private EditText phonePwdEt;
    private TextView okTv;
    private TextView titleNameTv;
    private RelativeLayout titleLayout;
    private String phoneStr;
    private TextView tvSetPwd;
    private TextView tvPnhone;
    private ViewGroup rootLayout;
    private TextView phoneNumTv;
    private ImageView eyesImg;
    //密码是否明文显示
    private boolean mPasswordCanSee = false;

    /**
     * Trims the input the same way onClick does before the length check, so " abc12 " trims to 5
     * characters and returns false.
     */
    private boolean isAllInput() {
        String psd = phonePwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(psd)) return false;
        if (psd.length() < 6) return false;

        return true;
    }

    /**
     * Runs after every text change, so the button's enabled state, background and text colour
     * always follow the current input.
     */
    private void setBottomStatus() {
        if (isAllInput()) {
            okTv.setEnabled(true);
            okTv.setBackgroundResource(R.drawable.bg_ffd84c_50_radius);
            okTv.setTextColor(getResources().getColor(R.color.color_0D0E15));
        } else {
            okTv.setEnabled(false);
            okTv.setBackgroundResource(R.drawable.bg_7fffd84c_50_radius);
            okTv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public static void start(Context context, String phone) {
        Intent i = new Intent(context, SettingPwdActivity.class);
        // The "phone" key must match the getStringExtra call in initView.
        i.putExtra("phone", phone);
        context.startActivity(i);
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_pwd;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        rootLayout = findViewById(R.id.rootLayout);
        etLayout = findViewById(R.id.etLayout);
        tvSetPwd = findViewById(R.id.tvSetPwd);
        tvPnhone = findViewById(R.id.tvPnhone);

        titleLayout = findViewById(R.id.rl_read_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        backImg = findViewById(R.id.iv_back);
        titleNameTv = findViewById(R.id.tv_title_name);
        titleNameTv.setText("设置密码");
        backImg.setOnClickListener(this);
        phoneStr = getIntent().getStringExtra("phone");

        this.eyesImg = (ImageView) rootView.findViewById(R.id.iv_eyes);
        eyesImg.setOnClickListener(this);
        phoneNumTv = findViewById(R.id.tv_phone_num);
        // Keeps the first three characters and characters 7 to 10, so "12345678901" becomes
        // "123****8901". The phone extra must be non-null and at least 11 characters long, or
        // substring throws.
        String concatPhoneNum = phoneStr.substring(0, 3) + "****" + phoneStr.substring(7, 11);
        phoneNumTv.setText(concatPhoneNum);
        phonePwdEt = (EditText) findViewById(R.id.et_phone_pwd);
        okTv = (TextView) findViewById(R.id.tv_ok);
        okTv.setOnClickListener(this);
        phonePwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //设置底部按钮的状态
                setBottomStatus();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eyes:
                onClickPwdEye();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                // The same trimming as in isAllInput, so leading and trailing spaces are never
                // sent.
                String password = phonePwdEt.getText().toString().trim();
                // The button can be enabled from six characters on, but this check can still
                // reject the input; the toast text gives the rule as 6 to 16 digits or English
                // letters.
                if (!MiscUtils.isValidPassword(password)) {
                    ToastUtils.showShortText("密码为6-16位数字或英文字母，请重新输入！");
                    return;
                }
                // The dialog is hidden again in setPasswordSuccess.
                showProgressDialog();
                getPresenter().setPassword(password);
                break;
        }
    }

    public void onClickPwdEye() {
        mPasswordCanSee = !mPasswordCanSee;

        if (mPasswordCanSee) {
            eyesImg.setImageResource(R.drawable.icon_eye_open);
            // HideReturnsTransformationMethod shows the characters as plain text, while
            // PasswordTransformationMethod below masks them.
            phonePwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            eyesImg.setImageResource(R.drawable.icon_eye_close);
            phonePwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Keeps the cursor at the end of the text after the display mode changes.
        phonePwdEt.setSelection(phonePwdEt.getText().length());
    }

    @Override
    protected void onScreenChange(Configuration newOptionString) {
        super.onScreenChange(newOptionString);
        // Portrait uses 42dp side padding and 42dp heights for the input row and button. Landscape
        // uses 190dp padding, 70dp heights and larger text.
        if (newOptionString.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int i = DeviceUtil.dpToPx(this, 42);
            rootLayout.setPadding(i, 0, i, 0);
            int dpToPx = DeviceUtil.dpToPx(this, 42);
            etLayout.getLayoutParams().height = dpToPx;
            okTv.getLayoutParams().height = dpToPx;
            phonePwdEt.setTextSize(16);
            tvPnhone.setTextSize(15);
            tvSetPwd.setTextSize(15);
            phoneNumTv.setTextSize(24);

        } else {
            int i = DeviceUtil.dpToPx(this, 190);
            rootLayout.setPadding(i, 0, i, 0);

            int dpToPx = DeviceUtil.dpToPx(this, 70);
            etLayout.getLayoutParams().height = dpToPx;
            okTv.getLayoutParams().height = dpToPx;
            phonePwdEt.setTextSize(26);
            tvPnhone.setTextSize(22);
            tvSetPwd.setTextSize(22);
            phoneNumTv.setTextSize(28);
        }

    }

    @Override
    public void setPasswordSuccess() {
        hideProgressDialog();
        // The event is posted before finishing, so the phone login screen closes as well and the
        // user does not come back to it.
        EventBusUtils.post(new PhoneLoginSuccessEvent());
        finish();
    }

    @Override
    protected SettingPwdPresenter initPresenter() {
        return new SettingPwdPresenter();
    }
}

/*
 * Runs a phone sign-in screen that takes a phone number, an SMS code and a password, and logs in
 * with them. The code button checks the number, starts a 60-second countdown and requests a code.
 * The response is kept in mGetLoginSmsBean, so a code request should come before submit; if it has
 * not succeeded, userLogin sends an empty msgCode. Submit is enabled only while all three fields
 * are non-empty, and it also needs the agreement checkbox. On success the tokens are saved through
 * LoginHelper and PostLoginRouter decides the next screen.
 */
package com.calmetia.readstudy.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.InputMethodUtils;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.quatevex.ui.uibase.view.ActivityViewDelegate;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.login.model.GetVerifyCodeModel;
import com.calmetia.readstudy.login.model.SmsLoginModel;
import com.calmetia.readstudy.login.bean.GetLoginSmsBean;
import com.calmetia.readstudy.login.bean.SmsLoginBean;
import com.calmetia.readstudy.navigation.PostLoginRouter;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.utils.Md5Utils;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.readstudy.web.bean.DSParamBean;

/**
 * 手机号登录
 */
public class UserRegisterActivity extends AppCompatActivity {

    private EditText mEditTextPhone;

    private EditText mEditTextPassword;

    private ImageView mImageViewPassword;

    /**
     * False at start, which matches the masked field. It is flipped after each tap, so it always
     * describes the state the last tap set.
     */
    private boolean mShowPassword;

    private EditText mEditTextVerifyCode;

    private TextView mTextViewVerifyCode;

    private TextView mTextViewRegister;

    private GetVerifyCodeModel mGetVerifyCodeModel = new GetVerifyCodeModel();

    private CountDownTimer mCodeCountDownTimer;

    /**
     * Cleared to null at the start of each code request and filled only on success. userLogin
     * reads its msgCode, or sends an empty string when it is still null.
     */
    private GetLoginSmsBean mGetLoginSmsBean;

    private SmsLoginModel mSmsLoginModel = new SmsLoginModel();
    private ImageView agreeSelectedIcon;

    /**
     * Owns the progress dialog that is shown on submit and hidden on each login outcome.
     */
    private ActivityViewDelegate mCommonViewDelegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommonViewDelegate = new ActivityViewDelegate(this);
        setContentView(R.layout.activity_register);
        mEditTextPhone = findViewById(R.id.edittext_phone);
        mEditTextPassword = findViewById(R.id.edittext_password);
        mImageViewPassword = findViewById(R.id.imageview_password);
        mEditTextVerifyCode = findViewById(R.id.edittext_verifycode);
        mTextViewVerifyCode = findViewById(R.id.textview_verifycode);
        mTextViewRegister = findViewById(R.id.textview_next);
        findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Stays disabled until checkLoginButton sees text in the phone, code and password fields.
        mTextViewRegister.setEnabled(false);
        mImageViewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowPassword) {
                    mImageViewPassword.setImageResource(R.drawable.login_hide_password_icon);
                    mEditTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mImageViewPassword.setImageResource(R.drawable.login_show_password_icon);
                    mEditTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the caret back at the end of the text after the transformation method is
                // swapped.
                mEditTextPassword.setSelection(mEditTextPassword.getText().length());
                mShowPassword = !mShowPassword;
            }
        });

        mTextViewVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first, so the toast and the countdown are not covered.
                InputMethodUtils.hideSoftInput(mTextViewVerifyCode);
                if (!isValidPhoneNumber()) {
                    ToastUtils.showShortText("手机格式不对");
                    return;
                }
                // Disabled before the request to block repeat taps. Either the timer's onFinish or
                // cancelCounter turns it back on.
                mTextViewVerifyCode.setEnabled(false);
                startDownTimer();
                getCaptchaCode(mEditTextPhone.getText().toString());

            }
        });

        // All three watchers call checkLoginButton on every edit, so the submit state always
        // follows the current field contents.
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditTextVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mTextViewRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement must be checked before any network call; otherwise only a toast is
                // shown.
                if (!LoginHelper.isUserNoticeChecked()) {
                    ToastUtils.showShortRes(R.string.toast_register_agreement);
                    return;
                }
                // userLogin hides this dialog on every path, unless a callback arrives after the
                // activity has started finishing.
                mCommonViewDelegate.showProgressDialog("加载中...");
                userLogin();
            }
        });

        agreeSelectedIcon = findViewById(R.id.login_iv_agree_selected);
        agreeSelectedIcon.setSelected(LoginHelper.isUserNoticeChecked());
        agreeSelectedIcon.setOnClickListener(view -> {
            LoginHelper.toggleAgreeSelected(agreeSelectedIcon, agreeSelectedIcon.isSelected());
            // Copies the new agreement state into DeviceUtil's static flag so other code reading
            // it stays in step.
            DeviceUtil.isCheckUserNotice = LoginHelper.isUserNoticeChecked();
        });
        findViewById(R.id.user_agree_name).setOnClickListener(view -> {
            // The URL comes from the cached app params and falls back to an empty string when the
            // key is missing.
            String userProtocolUrl = AppParamsCache.getInstance().getParamsCacheManager().getParam("userProtocol", String.class, "");
            DSBridgeWebActivity.startDSBridge(this, new DSParamBean(userProtocolUrl, "用户协议"));
        });
        findViewById(R.id.privacy_agree_name).setOnClickListener(view -> {
            String privacyProtocolUrl = AppParamsCache.getInstance().getParamsCacheManager().getParam("privacyProtocol", String.class, "");
            DSBridgeWebActivity.startDSBridge(this, new DSParamBean(privacyProtocolUrl, "隐私协议"));
        });
    }

    /**
     * Checks only the length, so any 11 characters pass. For example, 13800138000 passes, while a
     * 10-character entry or an empty field fails.
     */
    private boolean isValidPhoneNumber() {
        String phone = mEditTextPhone.getText().toString();
        return !TextUtils.isEmpty(phone) && phone.length() == 11;
    }


    private void startDownTimer() {
        // Cancels an earlier timer so that two timers never write to the same label.
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
        }
        // Counts down 60 s with a 1 s tick. Each tick shows whole seconds by integer division, so
        // 42800 ms left displays "42s".
        mCodeCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTextViewVerifyCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mTextViewVerifyCode.setText("获取验证码");
                mTextViewVerifyCode.setEnabled(true);
            }
        };
        mCodeCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCounter();
    }

    /**
     * Stops the countdown and puts the code button back in its idle text and enabled state. It
     * runs on destroy, when a code request fails and before each login attempt.
     */
    private void cancelCounter() {
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
            mCodeCountDownTimer = null;
        }
        mTextViewVerifyCode.setText("获取验证码");
        mTextViewVerifyCode.setEnabled(true);
    }

    private void checkLoginButton() {
        Editable phone = mEditTextPhone.getText();
        Editable verifycode = mEditTextVerifyCode.getText();
        Editable password = mEditTextPassword.getText();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifycode) || TextUtils.isEmpty(password)) {
            mTextViewRegister.setEnabled(false);
        } else {
            mTextViewRegister.setEnabled(true);
        }
    }

    private void getCaptchaCode(String mobile) {
        // Clearing first means a failed request never leaves an older msgCode to be sent with the
        // login.
        mGetLoginSmsBean = null;
        mGetVerifyCodeModel.getVerifyCode(mobile, "login", "", "", new DataCallBack<GetLoginSmsBean>() {
            @Override
            public void onSuccess(GetLoginSmsBean getLoginSmsBean) {
                // Only a field is stored here, so this path does no lifecycle check and touches no
                // views.
                mGetLoginSmsBean = getLoginSmsBean;
            }

            @Override
            public void onError(int code, String msg) {
                // Skips the UI work once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Ends the countdown early so the user can ask for a new code right away after a
                // failure.
                cancelCounter();
                ToastUtils.showShortText(msg);
            }
        });
    }

    private void userLogin() {
        String username = mEditTextPhone.getText().toString();
        String verifyCode = mEditTextVerifyCode.getText().toString();
        String password = mEditTextPassword.getText().toString();
        // The same emptiness check as checkLoginButton. Here it must also hide the progress dialog
        // that the click handler opened.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(password)) {
            mCommonViewDelegate.hideProgressDialog();
            ToastUtils.showShortText("手机号、验证码或者密码不能为空");
            return;
        }
        // The countdown is reset before the request, so the code button is usable again whatever
        // the login result.
        cancelCounter();
        String msgCode = "";
        if (mGetLoginSmsBean != null) {
            msgCode = mGetLoginSmsBean.getMsgCode();
        }
        // The server gets the Md5Utils digest of the password, not the typed text.
        String passwordMd5 = Md5Utils.getStringMd5(password);
        mSmsLoginModel.loginPhone(username, msgCode, verifyCode, passwordMd5, new DataCallBack<SmsLoginBean>() {
            @Override
            public void onSuccess(SmsLoginBean smsLoginBean) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mCommonViewDelegate.hideProgressDialog();
                // A null bean skips saving the tokens, yet the code below still routes onward.
                if (smsLoginBean != null) {
                    LoginHelper.saveLogin(smsLoginBean.getAccessToken(), smsLoginBean.getRefreshToken(), smsLoginBean.getTtl(), smsLoginBean.getUserId());
                }

                PostLoginRouter.routeAfterLogin(UserRegisterActivity.this);
            }

            @Override
            public void onError(int code, String msg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mCommonViewDelegate.hideProgressDialog();
                ToastUtils.showShortText(msg);

            }
        });
    }
}

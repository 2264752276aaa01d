/*
 * Shows a phone-number-and-password login form and passes the entered credentials to
 * PwdLoginPresenter. Text watchers on both fields call setBottomStatus, which enables the login
 * button only when the trimmed phone has at least 11 characters and the trimmed password at least
 * 6. A click then runs a stricter format check through MiscUtils, shows a progress dialog and
 * calls checkAccount. The presenter reports back through onFirstLoginSuccess, which closes the
 * dialog and posts a PhoneLoginSuccessEvent. On tablets, onConfigurationChanged resizes padding,
 * row heights and text sizes for the orientation, and initView applies it once at start.
 */
package com.calmetia.readstudy.login.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.MiscUtils;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.login.bean.LoginParamBean;
import com.calmetia.readstudy.login.bean.PhoneLoginSuccessEvent;
import com.calmetia.readstudy.login.bean.PwdLoginSuccessBean;
import com.calmetia.readstudy.login.contract.PwdLoginContract;
import com.calmetia.readstudy.login.presenter.PwdLoginPresenter;
import com.calmetia.readstudy.readstudybase.fragment.BaseParentFragment;
import com.calmetia.readstudy.utils.EventBusUtils;

/**
 * <p>
 * 描述功能:密码登录
 * </p>
 */
public class PwdLoginFragment extends BaseParentFragment<PwdLoginPresenter> implements PwdLoginContract.ILoginView, View.OnClickListener {

    private TextView loginTv;
    private EditText phoneNumberEt;
    private EditText pwdEt;
    /**
     * Starts false, so the password begins masked; onClickPwdEye flips it on each eye tap.
     */
    private boolean mPasswordCanSee =false;
    private ImageView eyesImg;
    /**
     * Container whose left and right padding is switched between portrait and landscape values on
     * tablets.
     */
    private ViewGroup fLayout;
    private ViewGroup pwdLayout;
    private TextView tvPhone1;
    private TextView tvPwd1;

    public static PwdLoginFragment newInstance() {
        return new PwdLoginFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pwd_login;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        fLayout = view.findViewById(R.id.fLayout);
        pwdLayout = view.findViewById(R.id.pwdLayout);
        phoneNumberEt = view.findViewById(R.id.et_phone_number);
        pwdEt = view.findViewById(R.id.et_phone_pwd);
        loginTv = view.findViewById(R.id.tv_login);
        eyesImg = view.findViewById(R.id.iv_eyes);
        tvPhone1 = view.findViewById(R.id.tvPhone1);
        tvPwd1 = view.findViewById(R.id.tvPwd1);
        // Runs after every view is bound, because the watchers call setBottomStatus, which reads
        // both fields and the button.
        initListener();
        // Must follow the findViewById calls, since onConfigurationChanged resizes these views
        // directly.
        initOrientation();
    }

    private void initListener() {
        loginTv.setOnClickListener(this);
        eyesImg.setOnClickListener(this);

        phoneNumberEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setBottomStatus();
            }
        });

        pwdEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setBottomStatus();
            }
        });
    }


    /**
     * No configuration change arrives when the view is first built, so this applies the tablet
     * layout for the current orientation by calling onConfigurationChanged itself. It does nothing
     * when detached (no context) or on a phone.
     */
    private void initOrientation() {
        if (getContext() == null) {
            return;
        }
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        Configuration mConfiguration = getContext().getResources().getConfiguration(); //获取设置的配置信息

        onConfigurationChanged(mConfiguration);

    }

    /**
     * Only a length gate for the button's enabled look. For example, a 10-character phone fails,
     * while "13800138000" with "abc123" passes. Trimming keeps surrounding spaces from counting,
     * and the real format check is left to checkCanLogin.
     */
    private boolean isAllInput() {
        String phoneStr = phoneNumberEt.getText().toString().trim();
        String pwdStr = pwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            return false;
        }
        if (TextUtils.isEmpty(pwdStr)) {
            return false;
        }
        if (phoneStr.length() < 11) {
            return false;
        }
        if (pwdStr.length() < 6) {
            return false;
        }
        return true;
    }

    /**
     * Called on every edit of either field, so the button's enabled state, background and text
     * colour always reflect the latest text.
     */
    private void setBottomStatus() {
        if (isAllInput()) {
            loginTv.setEnabled(true);
            loginTv.setBackgroundResource(R.drawable.bg_ffd84c_50_radius);
            loginTv.setTextColor(getResources().getColor(R.color.color_0D0E15));
        } else {
            loginTv.setEnabled(false);
            loginTv.setBackgroundResource(R.drawable.bg_7fffd84c_50_radius);
            loginTv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * The phone is checked before the password, so only the first problem gets a toast and the
     * method returns false before any request is built.
     */
    public boolean checkCanLogin() {
        String telStr = phoneNumberEt.getText().toString().trim();
        String pwdStr = pwdEt.getText().toString().trim();

        boolean isPhone = MiscUtils.isMobileNumber(telStr);//校验手机号码
        if (!isPhone) {
            ToastUtils.showShortText("手机号输入有误，请重新输入！");
            return false;
        }

        boolean isValidPwd = MiscUtils.isValidPassword(pwdStr);
        if (!isValidPwd) {
            ToastUtils.showShortText("密码为6-16位数字或英文字母，请重新输入！");
            return false;
        }

        return true;
    }

    /**
     * HideReturnsTransformationMethod shows the text plainly, and PasswordTransformationMethod
     * masks it again.
     */
    public void onClickPwdEye() {
        mPasswordCanSee = !mPasswordCanSee;
        if (mPasswordCanSee) {
            eyesImg.setImageResource(R.drawable.icon_eye_open);
            this.pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            eyesImg.setImageResource(R.drawable.icon_eye_close);
            this.pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the switch, so typing continues where
        // it was.
        this.pwdEt.setSelection(this.pwdEt.getText().length());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The button can only be tapped once isAllInput passes, but the format is still checked
        // here before any request.
        if (i == R.id.tv_login) {
            if (!checkCanLogin()) {
                return;
            }
            // The dialog is hidden in onFirstLoginSuccess.
            showProgressDialog();
            LoginParamBean paramBean = new LoginParamBean();
            String telStr = phoneNumberEt.getText().toString().trim();
            paramBean.setLoginId(telStr);
            String pwdStr = pwdEt.getText().toString().trim();
            paramBean.setPassword(pwdStr);

            // The presenter receives the same trimmed strings that checkCanLogin validated.
            getPresenter().checkAccount(paramBean);

        } else if (i == R.id.iv_eyes) {
            onClickPwdEye();

        }
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    /**
     * Acts only on tablets. Portrait uses 40dp side padding and 42dp rows; any other orientation
     * uses 190dp padding and 70dp rows. setTextSize(float) takes sp, so 18 means 18sp.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int paddingSpace = DeviceUtil.dpToPx(getContext(), 40);
            fLayout.setPadding(paddingSpace, 0, paddingSpace, 0);

            int h42 = DeviceUtil.dpToPx(getContext(), 42);
            loginTv.getLayoutParams().height = h42;
            loginTv.setTextSize(18);
            phoneNumberEt.getLayoutParams().height = h42;
            phoneNumberEt.setTextSize(16);
            pwdLayout.getLayoutParams().height = h42;
            pwdEt.getLayoutParams().height = h42;
            pwdEt.setTextSize(16);
            tvPhone1.setTextSize(15);
            tvPwd1.setTextSize(15);

        } else {

            int paddingSpace = DeviceUtil.dpToPx(getContext(), 190);
            fLayout.setPadding(paddingSpace, 0, paddingSpace, 0);

            int h70 = DeviceUtil.dpToPx(getContext(), 70);
            loginTv.getLayoutParams().height = h70;
            loginTv.setTextSize(26);
            phoneNumberEt.getLayoutParams().height = h70;
            phoneNumberEt.setTextSize(26);
            pwdLayout.getLayoutParams().height = h70;
            pwdEt.getLayoutParams().height = h70;
            pwdEt.setTextSize(26);
            tvPhone1.setTextSize(22);
            tvPwd1.setTextSize(22);
        }
    }

    @Override
    protected PwdLoginPresenter initPresenter() {
        return new PwdLoginPresenter();
    }

    @Override
    public void onFirstLoginSuccess(PwdLoginSuccessBean pwdLoginSuccessBean) {
        hideProgressDialog();
        EventBusUtils.post(new PhoneLoginSuccessEvent());
    }
}

/*
 * Shows a phone-number-and-SMS-code login form backed by SmsLoginPresenter. Tapping the code
 * button validates the digits extracted from the phone field and asks the presenter for a code.
 * loadVerifyCodeSuccess stores the returned GetLoginSmsBean and starts a 60-second countdown,
 * driven by UPDATE_TIME messages that the CommonHandler delivers back to handlerCallback. While
 * isWaitForSend is set, the phone watcher leaves the code button's style alone and further taps on
 * it are ignored. Login sends the extracted phone digits, the stored msgCode and the typed code.
 * loginPhoneSuccess then either opens SettingPwdActivity or posts a PhoneLoginSuccessEvent.
 */
package com.calmetia.readstudy.login.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quatevex.common.handler.CommonHandler;
import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.InputMethodUtils;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.MiscUtils;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.login.activity.SettingPwdActivity;
import com.calmetia.readstudy.login.bean.GetLoginSmsBean;
import com.calmetia.readstudy.login.bean.PhoneLoginSuccessEvent;
import com.calmetia.readstudy.login.bean.SmsLoginBean;
import com.calmetia.readstudy.login.contract.SmsLoginContract;
import com.calmetia.readstudy.login.presenter.SmsLoginPresenter;
import com.calmetia.readstudy.readstudybase.fragment.BaseParentFragment;
import com.calmetia.readstudy.utils.EventBusUtils;

/**
 * <p>
 * 描述功能:短信登录
 * </p>
 */
public class SmsLoginFragment extends BaseParentFragment<SmsLoginPresenter> implements SmsLoginContract.ILoginView, View.OnClickListener ,IHandlerMessage {

    public static SmsLoginFragment newInstance() {
        return new SmsLoginFragment();
    }

    /**
     * Set only by loadVerifyCodeSuccess. If it is still null at login, an empty msgCode is sent.
     */
    private GetLoginSmsBean getLoginSmsBean;

    private EditText phoneNumberEt;
    private TextView verifyCodeTv;
    private EditText verifyEt;
    private TextView loginTv;
    /**
     * True from a successful code request until the countdown ends or the view is destroyed; it
     * gates both code-button taps and the watcher's restyling.
     */
    private boolean isWaitForSend;
    /**
     * Seconds elapsed in the current countdown, running 1 to 59 between ticks; it is reset to 0 at
     * 60 and in onDestroyView.
     */
    private int time;
    private TextView tvPhone2;
    private TextView tvCode2;
    private TextView tvTips;
    private ViewGroup smsLayout;
    private ViewGroup verificationLayout;

    /**
     * Created in initView with this fragment as its IHandlerMessage, so the messages it delivers
     * come back through handlerCallback.
     */
    private CommonHandler mCommonHandler;

    /**
     * Message id for one countdown tick; handlerCallback ignores any other id.
     */
    private static final int UPDATE_TIME = 10001;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sms_login;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        phoneNumberEt = view.findViewById(R.id.et_phone_number);
        verifyCodeTv = view.findViewById(R.id.tv_verify_code);
        verifyEt = view.findViewById(R.id.et_verification);
        loginTv = view.findViewById(R.id.tv_login);
        smsLayout = view.findViewById(R.id.smsLayout);
        tvPhone2 =view.findViewById(R.id.tvPhone2);
        tvCode2 = view.findViewById(R.id.tvCode2);
        tvTips = view.findViewById(R.id.tvTips);
        verificationLayout = view.findViewById(R.id.verificationLayout);

        mCommonHandler = new CommonHandler<>(this);

        initListener();
        initOrientation();
    }

    private void initListener() {
        loginTv.setOnClickListener(this);
        verifyCodeTv.setOnClickListener(this);

        phoneNumberEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // During the countdown updateTime owns the button's text and style, so typing must
                // not restyle it.
                if (!isWaitForSend) {
                    // Counts the trimmed raw text, so any separators the user typed count toward
                    // the 11.
                    if (s.toString().trim().length() >= 11) {
                        verifyCodeTv.setEnabled(true);
                        verifyCodeTv.setTextColor(getResources().getColor(R.color.color_0D0E15));
                        verifyCodeTv.setBackgroundResource(R.drawable.bg_ffd84c_50_radius);
                    } else {
                        verifyCodeTv.setEnabled(false);
                        verifyCodeTv.setTextColor(getResources().getColor(R.color.color_bbbaba));
                        verifyCodeTv.setBackgroundResource(R.drawable.bg_e8e8e8_50_radius);
                    }
                }
                // Runs on every phone edit whether or not a countdown is active.
                setBottomStatus();
            }
        });

        verifyEt.addTextChangedListener(new TextWatcher() {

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
     * Same gate as the password form: phone at least 11 characters and code at least 6. Here
     * pwdStr holds the verification code.
     */
    private boolean isAllInput() {
        String phoneStr = phoneNumberEt.getText().toString().trim();
        String pwdStr = verifyEt.getText().toString().trim();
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

    private void setBottomStatus() {
        if (isAllInput()) {
            loginTv.setEnabled(true);
            loginTv.setBackgroundResource(R.drawable.bg_ffd84c_50_radius);
            loginTv.setTextColor(getResources().getColor(R.color.color_0D0E15));

            // Hides the keyboard on every edit of either field that leaves both lengths valid.
            InputMethodUtils.hideSoftInput(verifyEt);

        } else {
            loginTv.setEnabled(false);
            loginTv.setBackgroundResource(R.drawable.bg_7fffd84c_50_radius);
            loginTv.setTextColor(getResources().getColor(R.color.white));
        }
    }


    /**
     * One tick per second. The first tick takes time from 0 to 1, and 60 - time + "S" is evaluated
     * left to right as (60 - 1) + "S", giving "59S". The tick that reaches 60 restores the button
     * and does not schedule another.
     */
    private void updateTime() {
        // A tick that arrives after the view is gone stops here, so the chain is not re-armed
        // against views that no longer exist.
        if (isViewDestroyed()) {
            return;
        }
        time++;
        if (time == 60) {
            isWaitForSend = false;
            // Drops any tick still queued so nothing fires after the countdown ends.
            mCommonHandler.removeMessages(UPDATE_TIME);
            time = 0;

            // The button stays enabled throughout the countdown; only isWaitForSend blocks taps,
            // so clearing it above makes the button usable again.
            verifyCodeTv.setBackgroundResource(R.drawable.bg_ffd84c_25_radius);
            verifyCodeTv.setText(R.string.reget_verification);
            verifyCodeTv.setTextColor(getResources().getColor(R.color.color_0D0E15));
            return;
        }

        String msg = 60 - time + "S";
        verifyCodeTv.setText(msg);
        verifyCodeTv.setTextColor(getResources().getColor(R.color.color_bbbaba));
        verifyCodeTv.setBackgroundResource(R.drawable.bg_e8e8e8_25_radius);
        // Each tick schedules exactly one follow-up, keeping the chain going until time reaches
        // 60.
        mCommonHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
    }


    /**
     * The format check runs on the extracted digits only. The request receives the same extracted
     * digits.
     */
    private void getVerifyCode() {
        String str = phoneNumberEt.getText().toString().trim();
        str = MiscUtils.extractDigits(str);

        if (!judgeCanNext(str)) {
            LogUtil2.warn("app_login","SmsLoginFragment->getVerifyCode()  本地手机号校验不成功 phoneStr=" + str);
            return;
        }

        // Hidden in loadVerifyCodeSuccess.
        showProgressDialog();
        getPresenter().loadVerifyCode(str);
    }

    /**
     * The empty check comes first, so an empty field gets the hint toast rather than the format
     * error.
     */
    public boolean judgeCanNext(String phoneStr) {
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showShortRes(R.string.login_addfamilymember_hint_phone);
            return false;
        }
        boolean isPhone = MiscUtils.isMobileNumber(phoneStr);//校验手机号码
        if (!isPhone) {
            ToastUtils.showShortText("请检查手机号后重新输入！");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // No format check here; the tap depends on the button having been enabled by isAllInput.
        if (i == R.id.tv_login) {
            String phoneNumber = MiscUtils.extractDigits(phoneNumberEt.getText().toString().trim());
            String msgCode = getLoginSmsBean != null ? getLoginSmsBean.getMsgCode() : "";
            String verifyCode = verifyEt.getText().toString().trim();
            getPresenter().loginPhone(phoneNumber, msgCode, verifyCode);
            // Hidden in loginPhoneSuccess.
            showProgressDialog();

        } else if (i == R.id.tv_verify_code) {//发送验证码
            // Stops repeat code requests while the countdown runs.
            if (isWaitForSend) {
                return;
            }
            getVerifyCode();

        }
    }

    /**
     * Same tablet-only sizing as the password form, plus the code button and tips text (16sp in
     * portrait, 30sp otherwise).
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int paddingSpace = DeviceUtil.dpToPx(getContext(), 40);
            smsLayout.setPadding(paddingSpace, 0, paddingSpace, 0);

            int h42 = DeviceUtil.dpToPx(getContext(), 42);
            loginTv.getLayoutParams().height = h42;
            verifyCodeTv.getLayoutParams().height = h42;
            verifyCodeTv.setTextSize(14);
            loginTv.setTextSize(18);
            phoneNumberEt.getLayoutParams().height = h42;
            phoneNumberEt.setTextSize(16);
            verificationLayout.getLayoutParams().height = h42;
            verifyEt.getLayoutParams().height = h42;
            verifyEt.setTextSize(16);
            tvPhone2.setTextSize(15);
            tvCode2.setTextSize(15);
            tvTips.setTextSize(16);

        } else {
            int paddingSpace = DeviceUtil.dpToPx(getContext(), 190);
            smsLayout.setPadding(paddingSpace, 0, paddingSpace, 0);

            int h70 = DeviceUtil.dpToPx(getContext(), 70);
            loginTv.getLayoutParams().height = h70;
            verifyCodeTv.getLayoutParams().height = h70;
            verifyCodeTv.setTextSize(26);
            loginTv.setTextSize(26);
            phoneNumberEt.getLayoutParams().height = h70;
            phoneNumberEt.setTextSize(26);
            verificationLayout.getLayoutParams().height = h70;
            verifyEt.getLayoutParams().height = h70;
            verifyEt.setTextSize(26);
            tvPhone2.setTextSize(22);
            tvCode2.setTextSize(22);
            tvTips.setTextSize(30);
        }
    }

    /**
     * Cancels pending ticks and clears the countdown state, so a recreated view starts with no
     * countdown and the watcher styles the code button again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCommonHandler != null) {
            mCommonHandler.removeMessages(UPDATE_TIME);
        }
        isWaitForSend = false;
        time = 0;
    }

    @Override
    protected SmsLoginPresenter initPresenter() {
        return new SmsLoginPresenter();
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    /**
     * For a null result the dialog is closed but no countdown starts, so the code button can be
     * tapped again at once.
     */
    @Override
    public void loadVerifyCodeSuccess(GetLoginSmsBean getMsgCodeDTO) {
        hideProgressDialog();

        if (getMsgCodeDTO == null) {
            return;
        }
        this.getLoginSmsBean = getMsgCodeDTO;
        // Set before the first tick is scheduled so the watcher stops restyling the button right
        // away.
        isWaitForSend = true;
        //开始计算
        mCommonHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
    }

    @Override
    public void loginPhoneSuccess(SmsLoginBean smsLoginBean) {
        hideProgressDialog();
        if (smsLoginBean == null) {
            return;
        }
        // When isRegister is true, SettingPwdActivity receives the trimmed raw phone text, not the
        // extracted digits sent to the presenter.
        if (smsLoginBean.isRegister()) {//需要注册，跳设置密码
            String phoneStr = phoneNumberEt.getText().toString().trim();
            SettingPwdActivity.start(getActivity(), phoneStr);
        } else {//直接登录成功
            EventBusUtils.post(new PhoneLoginSuccessEvent());
        }

    }

    @Override
    public void handlerCallback(Message msg) {
        if(msg.what == UPDATE_TIME){
            updateTime();
        }
    }
}

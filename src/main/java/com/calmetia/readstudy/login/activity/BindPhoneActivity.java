/*
 * Screen for binding a phone number with a password and an SMS verification code. Text watchers on
 * the three fields keep the get-code button and the confirm button enabled only when their inputs
 * are long enough. Asking for a code starts a 60-second countdown, driven by a handler message
 * each second, that blocks another request. Confirm sends the phone digits, password, the code
 * token from the SMS response and the typed code to the presenter, whose result either opens the
 * change-binding screen, shows an already-registered toast, or posts a success event and closes.
 * Back handling depends on the from extra.
 */
package com.calmetia.readstudy.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.MiscUtils;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.login.bean.BindAccountBean;
import com.calmetia.readstudy.login.bean.BindPhoneSuccessEvent;
import com.calmetia.readstudy.login.bean.GetLoginSmsBean;
import com.calmetia.readstudy.login.contract.BindPhoneContract;
import com.calmetia.readstudy.login.presenter.BindPhonePresenter;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;

public class BindPhoneActivity extends BaseTidoActivity<BindPhonePresenter> implements View
        .OnClickListener, BindPhoneContract.ILoginView, IHandlerMessage {

    private static final String TAG = "BindPhoneActivity";
    /**
     * Intent extra key read in initView to decide how leaving the screen behaves.
     */
    private static final String FROM = "from";
    public static final int FROM_LOGIN = 0;
    public static final int FROM_MAIN = 1;
    /**
     * Message id for the once-per-second countdown tick handled in handlerCallback.
     */
    private static final int UPDATE_TIME = 10001;

    private RelativeLayout titleLayout;
    private ImageView backImg;
    private TextView titleNameTv;
    private ImageView eyesImg;

    private EditText phoneNumberEt;
    private EditText pwdEt;
    private TextView verifyCodeTv;
    private EditText verifyEt;
    private TextView confirmTv;

    /**
     * 密码可见标识
     */
    private boolean mPasswordCanSee = false;

    /**
     * Seconds elapsed in the current countdown; it counts up from 0 and is reset to 0 when it
     * reaches 60.
     */
    private int time;
    /**
     * True while the countdown runs. It makes get-code clicks return early and stops the phone
     * watcher from restyling the get-code button mid-countdown.
     */
    private boolean isWaitForSend;
    /**
     * Created with this activity as its IHandlerMessage, so delayed UPDATE_TIME messages arrive in
     * handlerCallback.
     */
    private WeakHandler mCommonHandler;
    /**
     * Holds the latest SMS response. Its msgCode is sent on confirm, and an empty string is sent
     * if no code request has succeeded yet.
     */
    private GetLoginSmsBean getLoginSmsBean;

    private int from;

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected BindPhonePresenter initPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.rl_read_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        backImg = findViewById(R.id.iv_back);
        titleNameTv = findViewById(R.id.tv_title_name);
        titleNameTv.setText("绑定手机号码");

        // Registration here is paired with the unregister in onDestroy; until then
        // onBindSuccessEvent can receive events.
        EventBusUtils.register(this);
        mCommonHandler = new WeakHandler<>(this);
        // A missing extra defaults to FROM_LOGIN, which makes back a plain finish.
        from = getIntent().getIntExtra(FROM, FROM_LOGIN);

        phoneNumberEt = rootView.findViewById(R.id.et_phone_number);
        pwdEt = rootView.findViewById(R.id.et_phone_pwd);
        verifyCodeTv = rootView.findViewById(R.id.tv_verify_code);
        verifyEt = rootView.findViewById(R.id.et_verification);
        confirmTv = rootView.findViewById(R.id.tv_confirm);
        eyesImg = rootView.findViewById(R.id.iv_eyes);

        initListener();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        backImg.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        verifyCodeTv.setOnClickListener(this);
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
                try {
                    if (!isWaitForSend) {
                        // Only the trimmed length is checked here. For example, 10 characters
                        // disables and greys the get-code button, and 11 or more enables it; full
                        // phone validation waits until the button is pressed.
                        if (s.toString().trim().length() >= 11) {
                            verifyCodeTv.setEnabled(true);
                            verifyCodeTv.setTextColor(getResources().getColor(R.color.color_0D0E15));
                            verifyCodeTv.setBackgroundResource(R.drawable.bg_ffd84c_25_radius);
                        } else {
                            verifyCodeTv.setEnabled(false);
                            verifyCodeTv.setTextColor(getResources().getColor(R.color.color_bbbaba));
                            verifyCodeTv.setBackgroundResource(R.drawable.bg_e8e8e8_25_radius);
                        }
                    }

                    //底部状态
                    setBottomStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Password and code edits only affect the confirm button, so these watchers just recompute
        // its state.
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //底部状态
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
                //底部状态
                setBottomStatus();
            }
        });
    }

    /**
     * 底部按钮的状态
     */
    private void setBottomStatus() {
        // Confirm is usable only when all three fields pass isAllInput; otherwise it is disabled
        // and styled as inactive.
        if (isAllInput()) {
            confirmTv.setEnabled(true);
            confirmTv.setBackgroundResource(R.drawable.bg_ffd84c_25_radius);
            confirmTv.setTextColor(getResources().getColor(R.color.color_0D0E15));
        } else {
            confirmTv.setEnabled(false);
            confirmTv.setBackgroundResource(R.drawable.bg_7fffd84c_25_radius);
            confirmTv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 判断是否完全填写手机号、密码、验证码
     *
     * @return boolen 是否完全填写
     */
    private boolean isAllInput() {
        // Lengths are counted after trimming only the ends, so inner spaces still count: a phone
        // entry of "138 0013 800" is 12 characters and passes the 11-character check. The code and
        // password each need at least 6 characters.
        String telTxt = phoneNumberEt.getText().toString().trim();
        String pwdTxt = pwdEt.getText().toString().trim();
        String verifyTxt = verifyEt.getText().toString().trim();
        if (TextUtils.isEmpty(telTxt)) {
            return false;
        }
        if (TextUtils.isEmpty(verifyTxt)) {
            return false;
        }
        if (TextUtils.isEmpty(pwdTxt)) {
            return false;
        }
        if (telTxt.length() < 11) {
            return false;
        }
        if (verifyTxt.length() < 6) {
            return false;
        }
        if (pwdTxt.length() < 6) {
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        String phoneStr = phoneNumberEt.getText().toString().trim();

        // Digits are extracted for validation, and those digits are what gets sent.
        boolean canNext = judgeCanNext(MiscUtils.extractDigits(phoneStr));

        if (!canNext) {
            LogUtil.printDebug(TAG, "getVerifyCode 本地手机号校验不成功...");
            return;
        }

        // The dialog stays up until loadVerifyCodeSuccess hides it.
        showProgressDialog();
        getPresenter().loadVerifyCode(MiscUtils.extractDigits(phoneStr));
    }

    @Override
    public void loadVerifyCodeSuccess(GetLoginSmsBean bean) {
        hideProgressDialog();
        // A null response leaves isWaitForSend false and starts no countdown, so the user can ask
        // again at once.
        if (bean == null) {
            return;
        }
        getLoginSmsBean = bean;
        isWaitForSend = true;
        // The first tick comes one second after a successful request and shows 59S.
        mCommonHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
    }

    @Override
    public void bindPhoneSuccess(BindAccountBean bindPhoneBean) {
        hideProgressDialog();
        if (bindPhoneBean == null) {
            return;
        }
        if (bindPhoneBean.getResult() == 2) {//result 1 ，跳转；2，提示该手机号已注册
            ToastUtils.showShortText("该手机号已注册，请更换手机号！");
        } else if (bindPhoneBean.getResult() == 1) {//result 1 ，跳转；2，提示该手机号已注册
            // Passes the trimmed text as typed, not the extracted digits used for the bind
            // request.
            ChangeBindPhoneActivity.start(this, 2, phoneNumberEt.getText()
                    .toString().trim(),
                    bindPhoneBean);
        } else {
            //不然就finish
            EventBusUtils.post(new BindPhoneSuccessEvent());
            finish();
        }
    }

    @Override
    public void handlerCallback(Message msg) {
        switch (msg.what) {
            case UPDATE_TIME:
                updateTime();
                break;

            default:
                break;
        }
    }

    /**
     * 更新时间
     */
    private void updateTime() {
        // Stops the tick chain once the view is gone, in addition to onDestroy removing pending
        // messages.
        if (isViewDestroyed()) {
            return;
        }
        // Each tick adds one second and shows 60 minus the total, so 59S down to 1S appears. On
        // the sixtieth tick the button is re-enabled and shows the re-send text, and no further
        // message is scheduled.
        time = time + 1;
        if (time == 60) {
            isWaitForSend = false;
            mCommonHandler.removeMessages(UPDATE_TIME);
            time = 0;
            verifyCodeTv.setBackgroundResource(R.drawable.bg_ffd84c_25_radius);
            verifyCodeTv.setText(R.string.reget_verification);
            verifyCodeTv.setTextColor(getResources().getColor(R.color.color_0D0E15));
        } else {
            String timeAwaitText = String.valueOf(60 - time) + "S";
            verifyCodeTv.setText(timeAwaitText);
            verifyCodeTv.setBackgroundResource(R.drawable.bg_e8e8e8_25_radius);
            verifyCodeTv.setTextColor(getResources().getColor(R.color.color_bbbaba));
            // 下一秒继续更新数字
            mCommonHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick keeps the countdown from firing after the activity is
        // destroyed.
        if (mCommonHandler != null) {
            mCommonHandler.removeMessages(UPDATE_TIME);
        }
        EventBusUtils.unregister(this);
    }

    /**
     * Expects the digits already extracted from the input. It shows a toast and returns false when
     * they are empty or fail MiscUtils.isMobileNumber.
     */
    public boolean judgeCanNext(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShortRes(R.string.login_addfamilymember_hint_phone);
            return false;
        }
        boolean isPhone = MiscUtils.isMobileNumber(phoneNumber);
        if (!isPhone) {
            ToastUtils.showShortText("请检查手机号后重新输入！");
            return false;
        }
        return true;
    }

    /**
     * The from value should be FROM_LOGIN or FROM_MAIN; any other value takes the same back path
     * as FROM_LOGIN.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pageFinish();
                break;
            case R.id.iv_eyes:
                onClickPwdEye();
                break;
            case R.id.tv_confirm:
                String pwdStr = pwdEt.getText().toString().trim();

                // The password is checked only at confirm time; the watchers enforce just a
                // minimum length of 6.
                if (!MiscUtils.isValidPassword(pwdStr)) {
                    ToastUtils.showShortText("密码为6-16位数字或英文字母，请重新输入！");
                    return;
                }
                String phoneNumber = MiscUtils.extractDigits(phoneNumberEt.getText().toString().trim());
                // Falls back to an empty string when no code request has succeeded in this screen.
                String msgCode = getLoginSmsBean != null ? getLoginSmsBean.getMsgCode() : "";
                String verifyText = verifyEt.getText().toString().trim();
                showProgressDialog();
                getPresenter().bandPhone(phoneNumber, pwdStr, msgCode, verifyText);
                break;
            case R.id.tv_verify_code:
                // Ignores taps while the countdown runs, because the enabled state alone is not
                // changed when the countdown starts.
                if (isWaitForSend) {
                    return;
                }
                getVerifyCode();
                break;

            default:
                break;
        }
    }

    private void pageFinish() {
        // Leaving after arriving from the main screen logs the user out and opens the pre-login
        // screen, so an unbound account cannot stay signed in; from login it just closes.
        if (from == FROM_MAIN) {
            LoginHelper.logoutAndExit(true);

            LoginPreActivity.start(this);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Toggles between plain and masked text, then moves the cursor back to the end of the text
     * after the transformation is swapped.
     */
    public void onClickPwdEye() {
        mPasswordCanSee = !mPasswordCanSee;
        if (mPasswordCanSee) {
            eyesImg.setImageResource(R.drawable.icon_eye_open);
            pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            eyesImg.setImageResource(R.drawable.icon_eye_close);
            pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        pwdEt.setSelection(pwdEt.getText().length());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here so that it goes through the same logout-or-close logic as the
            // back arrow.
            case KeyEvent.KEYCODE_BACK:
                pageFinish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any BindPhoneSuccessEvent on the bus closes this screen, including the one bindPhoneSuccess
     * posts.
     */
    @Subscribe()
    public void onBindSuccessEvent(BindPhoneSuccessEvent event) {
        finish();
    }
}

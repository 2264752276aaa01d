/*
 * Runs the app's login screen, offering SMS-code login, password login, WeChat app authorization
 * and a WeChat QR-scan dialog. Every login route first checks the stored user-agreement flag. The
 * SMS and password presenters report back through this activity's view callbacks. Both of those
 * routes, for an existing account, post PhoneLoginSuccessEvent on the EventBus, which this same
 * activity subscribes to and answers with PostLoginRouter.routeAfterLogin. The WeChat routes end
 * in userBindInfoSuccess, which routes by whether a phone is bound. mPasswordLogin picks which
 * input fields are read, and mGetLoginSmsBean carries the last verify-code response into the SMS
 * login request.
 */
package com.calmetia.readstudy.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.InputMethodUtils;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.readstudy.AppBuildConfig;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.base.UmengManager;
import com.calmetia.readstudy.statistics.LoginClickTracker;
import com.calmetia.readstudy.statistics.LoginPvTracker;
import com.calmetia.readstudy.login.model.GetVerifyCodeModel;
import com.calmetia.readstudy.login.presenter.LoginPrePresenter;
import com.calmetia.readstudy.login.presenter.PwdLoginPresenter;
import com.calmetia.readstudy.login.presenter.SmsLoginPresenter;
import com.calmetia.readstudy.login.presenter.WechatLoginPresenter;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.navigation.PostLoginRouter;
import com.calmetia.readstudy.main.audio.CourseAudioManager;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.utils.EventBusUtils;
import com.calmetia.readstudy.login.bean.BindPhoneSuccessEvent;
import com.calmetia.readstudy.login.bean.GetLoginSmsBean;
import com.calmetia.readstudy.login.bean.LoginParamBean;
import com.calmetia.readstudy.login.bean.PhoneLoginSuccessEvent;
import com.calmetia.readstudy.login.bean.PwdLoginSuccessBean;
import com.calmetia.readstudy.login.bean.SmsLoginBean;
import com.calmetia.readstudy.login.bean.UserBindInfoBean;
import com.calmetia.readstudy.login.contract.LoginPreContract;
import com.calmetia.readstudy.login.contract.PwdLoginContract;
import com.calmetia.readstudy.login.contract.SmsLoginContract;
import com.calmetia.readstudy.login.dialog.WechatScanDialog;
import com.calmetia.readstudy.login.inter.WechatLoginListener;
import com.calmetia.readstudy.readstudybase.inter.WxDataCallBack;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.readstudy.web.bean.DSParamBean;

import org.greenrobot.eventbus.Subscribe;

/**
 * One activity acts as the view for several contracts, so the LoginPrePresenter, SmsLoginPresenter
 * and PwdLoginPresenter all call back into this class, and it also serves as the
 * WechatLoginListener.
 */
public class LoginPreActivity extends BaseTidoActivity<LoginPrePresenter> implements View.OnClickListener,
		LoginPreContract.ILoginView, WechatLoginListener, SmsLoginContract.ILoginView, PwdLoginContract.ILoginView {
	private final static String TAG = "LoginPreActivity";
	
	/**
	 * 按钮容器
	 */
	private ViewGroup mViewGroupVerifyCode, mViewGroupPassword;
	/**
	 * 输入框-手机号，输入框-密码，输入框-验证码
	 */
	private EditText mEditTextPhone, mEditTextPassword, mEditTextVerifyCode;
	/**
	 * 图标-密码
	 */
	private ImageView mImageViewPassword;
	
	/**
	 * 文本-获取验证码，文本-注册
	 */
	private TextView mTextViewVerifyCode, mTextViewRegister;
	
	/**
	 * 文本-密码登录
	 */
	private TextView mTextViewPasswordLogin;
	/**
	 * 更换接口按钮
	 */
	private Button changeNetButton;
	
	/**
	 * 倒计时
	 */
	private CountDownTimer mCodeCountDownTimer;
	
	/**
	 * Selected state mirrors the stored agreement flag: it is set from LoginHelper in initView and
	 * flipped in onClick.
	 */
	private ImageView agreeSelectedIcon;
	private TextView loginTv;
	private TextView userAgreeTv;
	private TextView privacyAgreeTv;
	
	/**
	 * Kept as a field so onDestroy and onScreenChange can reach the dialog being shown; each
	 * showWechatScanDialog call replaces it with a new instance.
	 */
	private WechatScanDialog wechatScanDialog;
	
	/**
	 * Created in initPresenter but given this activity as its listener only once a WeChat auth
	 * code has arrived.
	 */
	private WechatLoginPresenter wechatLoginPresenter;
	
	/**
	 * Requested directly from the activity rather than through a presenter; its callback fills
	 * mGetLoginSmsBean.
	 */
	private GetVerifyCodeModel mGetVerifyCodeModel = new GetVerifyCodeModel();
	/**
	 * The same presenters as PhoneLoginActivity's login pages, so both login screens save the login
	 * and finish through PhoneLoginSuccessEvent (or SettingPwdActivity for a new account) alike.
	 */
	private SmsLoginPresenter mSmsLoginPresenter = new SmsLoginPresenter();
	private PwdLoginPresenter mPwdLoginPresenter = new PwdLoginPresenter();
	
	/**
	 * 是否显示密码
	 */
	private boolean mShowPassword;
	
	/**
	 * Null until a verify-code request succeeds, and cleared at the start of each new request, so
	 * the msgCode of an earlier request is not sent with a newer code; userLogin falls back to an
	 * empty msgCode while it is null.
	 */
	private GetLoginSmsBean mGetLoginSmsBean;
	/**
	 * False means SMS-code mode, the default; it decides which field checkLoginButton and
	 * userLogin read.
	 */
	private boolean mPasswordLogin;
	
	/**
	 * Spacer whose width is reset in onScreenChange on every orientation change.
	 */
	private Space space;
	
	/**
	 * Launches with a plain intent carrying no extras.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, LoginPreActivity.class));
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_login_pre;
	}
	
	/**
	 * Both login presenters are attached here with this activity as their view and detached in
	 * onDestroy; the returned LoginPrePresenter is what getPresenter() later uses for WeChat
	 * authorization.
	 */
	@Override
	protected LoginPrePresenter initPresenter() {
		wechatLoginPresenter = new WechatLoginPresenter();
		mSmsLoginPresenter.onAttach(this);
		mPwdLoginPresenter.onAttach(this);
		return new LoginPrePresenter();
	}
	
	@Override
	public void finish() {
		// Cancelling the countdown here stops it updating the label while the screen closes;
		// onDestroy calls cancelCounter again, which tolerates an already-null timer.
		super.finish();
		cancelCounter();
	}
	
	@Override
	public void initView(View rootView, @Nullable Bundle savedInstanceState) {
		// Registered first so the success events posted by the login callbacks reach
		// onPhoneLoginSuccessEvent and onBindSuccessEvent; unregistered in onDestroy.
		EventBusUtils.register(this);
		
		loginTv = findViewById(R.id.tv_login);
		agreeSelectedIcon=findViewById(R.id.login_iv_agree_selected);
		userAgreeTv=findViewById(R.id.user_agree_name);
		privacyAgreeTv=findViewById(R.id.privacy_agree_name);
		
		changeNetButton = findViewById(R.id.btn_change_net);
		
		mEditTextPhone = (EditText) findViewById(R.id.edittext_phone);
		mEditTextPassword = (EditText) findViewById(R.id.edittext_password);
		mImageViewPassword = (ImageView) findViewById(R.id.imageview_password);
		mEditTextVerifyCode = (EditText) findViewById(R.id.edittext_verifycode);
		mTextViewVerifyCode = (TextView) findViewById(R.id.textview_verifycode);
		mTextViewRegister = (TextView) findViewById(R.id.tvRegister);
		mTextViewPasswordLogin = (TextView) findViewById(R.id.tvPasswordLogin);
		mViewGroupPassword = (ViewGroup) findViewById(R.id.viewgroup_password);
		mViewGroupVerifyCode = (ViewGroup) findViewById(R.id.viewgroup_verifycode);
		space=findViewById(R.id.space);
		//点击事件
		loginTv.setOnClickListener(this);
		userAgreeTv.setOnClickListener(this);
		privacyAgreeTv.setOnClickListener(this);
		agreeSelectedIcon.setOnClickListener(this);
		
		changeNetButton.setOnClickListener(this);
		findViewById(R.id.ll_wechat_scan_login).setOnClickListener(this);
		findViewById(R.id.ll_wechat_login).setOnClickListener(this);
		
		// Restores the agreement checkbox from the stored flag, so the choice carries over between
		// visits.
		agreeSelectedIcon.setSelected(LoginHelper.isUserNoticeChecked());
		initViewConfig();
		// Releases course audio as the login screen opens.
		CourseAudioManager.getInstance()
		                  .release();
		//注册
		mTextViewRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(LoginPreActivity.this, UserRegisterActivity.class));
			}
		});
		//密码登录/验证码登录
		mTextViewPasswordLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The label always names the other mode, so it reads "验证码登录" while password mode
				// is showing. checkLoginButton runs again because the required second field
				// changes with the mode.
				if(mPasswordLogin) {
					mPasswordLogin = false;
					mTextViewPasswordLogin.setText("密码登录");
					mViewGroupPassword.setVisibility(View.GONE);
					mViewGroupVerifyCode.setVisibility(View.VISIBLE);
				} else {
					mPasswordLogin = true;
					mTextViewPasswordLogin.setText("验证码登录");
					mViewGroupPassword.setVisibility(View.VISIBLE);
					mViewGroupVerifyCode.setVisibility(View.GONE);
				}
				checkLoginButton();
			}
		});
		//图标-显示/隐藏密码
		mImageViewPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Swaps between the masked and plain transformation. The cursor is then moved back
				// to the end of the text, and the flag flips last so the next tap takes the other
				// branch.
				if(mShowPassword) {
					mImageViewPassword.setImageResource(R.drawable.login_hide_password_icon);
					mEditTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					mImageViewPassword.setImageResource(R.drawable.login_show_password_icon);
					mEditTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				mEditTextPassword.setSelection(mEditTextPassword.getText().length());
				mShowPassword = !mShowPassword;
			}
		});
		//获取验证码
		mTextViewVerifyCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in order: phone length, then agreement. Only then is the button
				// disabled and the countdown started before the request; a request error calls
				// cancelCounter, which re-enables the button.
				InputMethodUtils.hideSoftInput(mTextViewVerifyCode);
				if(!isValidPhoneNumber()) {
					ToastUtils.showShortText("手机格式不对");
					return;
				}
				if (!LoginHelper.isUserNoticeChecked()) {
					ToastUtils.showShortRes(R.string.toast_register_agreement);
					return;
				}
				//禁用按钮
				mTextViewVerifyCode.setEnabled(false);
				//倒计时
				startDownTimer();
				getCaptchaCode(mEditTextPhone.getText().toString());
			}
		});
		// All three watchers re-run checkLoginButton on every edit, so the login button tracks the
		// fields as the user types.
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
	}
	
	/**
	 * 更换接口按钮只在测试环境显示
	 */
	public void initViewConfig() {
		changeNetButton.setVisibility(AppBuildConfig.IS_TEST_ENV ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Bind completion takes the same routing as a phone login.
	 */
	@Subscribe
	public void onBindSuccessEvent(BindPhoneSuccessEvent event) {
		LogUtil2.debug("app_login", "LoginPreActivity->onBindSuccessEvent()  ");
		PostLoginRouter.routeAfterLogin(this);
	}
	
	@Override
	public void onClick(View v) {
		// The login, WeChat and scan cases all stop with a toast while the agreement is unchecked,
		// and Umeng is initialized only after that check passes.
		switch(v.getId()) {
			case R.id.login_iv_agree_selected:
				// The toggled state is then copied into DeviceUtil.isCheckUserNotice so it matches
				// the stored flag.
				LoginHelper.toggleAgreeSelected(agreeSelectedIcon,agreeSelectedIcon.isSelected());
				DeviceUtil.isCheckUserNotice = LoginHelper.isUserNoticeChecked();
				break;
			case R.id.tv_login: {
				if (!LoginHelper.isUserNoticeChecked()) {
					ToastUtils.showShortRes(R.string.toast_register_agreement);
					break;
				}
				// 点击登录时初始化友盟
				UmengManager.initUmeng(getApplicationContext());
				InputMethodUtils.hideSoftInput(loginTv);
				// The progress dialog shown here is hidden either by userLogin's empty-field check
				// or by the success callbacks onFirstLoginSuccess and loginPhoneSuccess.
				showProgressDialog();
				userLogin();
			}
				break;
			case R.id.ll_wechat_login:
				if (!LoginHelper.isUserNoticeChecked()) {
					ToastUtils.showShortRes(R.string.toast_register_agreement);
					break;
				}
				UmengManager.initUmeng(getApplicationContext());
				LoginClickTracker.trackWechatClick();
				wechatLogin();
				break;
			case R.id.ll_wechat_scan_login:
				if (!LoginHelper.isUserNoticeChecked()) {
					ToastUtils.showShortRes(R.string.toast_register_agreement);
					break;
				}
				UmengManager.initUmeng(getApplicationContext());
				LoginClickTracker.trackScanClick();
				showWechatScanDialog();
				break;
			case R.id.user_agree_name: {
				// Agreement page addresses come from the cached app params, with a default value
				// when the key is absent.
				String userProtocol = AppParamsCache.getInstance().getParamsCacheManager().getValue("userProtocol", String.class,
						"");
				DSBridgeWebActivity.startDSBridge(this, new DSParamBean(userProtocol, "用户协议"));
			}
				break;
			case R.id.privacy_agree_name: {
				String privacyInfo = AppParamsCache.getInstance().getParamsCacheManager().getValue("privacyProtocol", String.class,
						"");
				DSBridgeWebActivity.startDSBridge(this, new DSParamBean(privacyInfo, "隐私协议"));
			}
				break;
			case R.id.btn_change_net:
				ChangeHostModeActivity.start(this);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed so its window does not outlive the destroyed
		// activity.
		if(wechatScanDialog != null && wechatScanDialog.isShowing()) {
			wechatScanDialog.dismiss();
		}
		EventBusUtils.unregister(this);
		cancelCounter();
		mSmsLoginPresenter.onDestroy();
		mPwdLoginPresenter.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports page status 0 when leaving the screen; onResume reports 1 when it returns.
		LoginPvTracker.trackLoginMainStatus(0);
	}
	
	@Subscribe
	public void onPhoneLoginSuccessEvent(PhoneLoginSuccessEvent event) {
		LogUtil2.debug("app_login", "LoginPreActivity->onPhoneLoginSuccessEvent()  ");
		PostLoginRouter.routeAfterLogin(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LoginPvTracker.trackLoginMainStatus(1);
	}
	
	@Override
	protected void onScreenChange(Configuration newConfig) {
		super.onScreenChange(newConfig);
		// An open scan dialog is relaid out for the new configuration before the spacer is
		// adjusted.
		if(wechatScanDialog != null && wechatScanDialog.isShowing()) {
			wechatScanDialog.updateWindowLayout(newConfig);
		}
		//加个空间占位
		if(newConfig.orientation== Configuration.ORIENTATION_PORTRAIT){ //竖屏
			// In portrait the spacer has width 0 and weight 1, so it takes all leftover row width.
			// In landscape it is a fixed 130 dp with weight 0, for example 390 px on a screen with
			// density 3.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.weight=1;
			space.setLayoutParams(params);
		}else{
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(DeviceUtil.dpToPx(LoginPreActivity.this,130), ViewGroup.LayoutParams.WRAP_CONTENT);
			params.weight=0;
			space.setLayoutParams(params);
		}
		
	}
	
	@Override
	public void userBindInfoSuccess(UserBindInfoBean bindInfoBean) {
		// A null result is ignored; otherwise PostLoginRouter decides the next screen from
		// isBandPhone.
		if (null == bindInfoBean) {
			return;
		}
		LogUtil2.debug("app_login", "LoginPreActivity->userBindInfoSuccess()  ");
		PostLoginRouter.routeAfterBind(this, bindInfoBean.isBandPhone());
	}
	
	public void wechatLogin() {
		LogUtil2.debug("app_login", "LoginPreActivity->wechatLogin()  ");
		// A successful authorization hands its code to wechatLoginPresenter. A cancel shows a
		// toast and an error is only logged. When WeChat is not installed, a tablet falls back to
		// the QR-scan dialog, while other devices get a toast.
		getPresenter().onWxAuth(this, new WxDataCallBack<SendAuth.Resp>() {
			@Override
			public void onSuccess(SendAuth.Resp data) {
				LogUtil2.debug("app_login", "LoginPreActivity->wechatLogin()&onSuccess()  ");
				if (null == data) {
					return;
				}
				LogUtil2.debug("app_login",
						"LoginPreActivity->wechatLogin()&onSuccess()  " + "transaction=" + data.transaction +
								" data.code=" + data.code);
				if (null != wechatLoginPresenter) {
					wechatLoginPresenter.weChatLogin(data.code);
					wechatLoginPresenter.setListener(LoginPreActivity.this);
				}
			}
			
			@Override
			public void onError(String errorMessage) {
				LogUtil2.warn("app_login",
						"LoginPreActivity->wechatLogin()&onError() errorMessage=" + errorMessage);
			}
			
			@Override
			public void onCancel() {
				LogUtil2.warn("app_login", "LoginPreActivity->wechatLogin()&onCancel()");
				ToastUtils.showShortText("取消授权");
			}
			
			@Override
			public void onErrorUninstallWx() {
				LogUtil2.warn("app_login", "LoginPreActivity->wechatLogin()&onErrorUninstallWx()");
				if (DeviceUtil.isTablet(LoginPreActivity.this)) {
					showWechatScanDialog();
				} else {
					ToastUtils.showShortText("未安装微信，需要安装微信才能登录");
				}
			}
		});
	}
	
	/**
	 * 获取验证码
	 */
	private void getCaptchaCode(String phone) {
		// Cleared before the request so that a failed request leaves no earlier msgCode behind.
		mGetLoginSmsBean = null;
		mGetVerifyCodeModel.getVerifyCode(phone, "login", "", "", new DataCallBack<GetLoginSmsBean>() {
			@Override
			public void onSuccess(GetLoginSmsBean data) {
				mGetLoginSmsBean = data;
			}
			
			@Override
			public void onError(int code, String msg) {
				// Errors arriving after the view is destroyed are dropped; otherwise the countdown
				// is reset so the user can ask for a new code at once.
				if(isViewDestroyed()) {
					return;
				}
				cancelCounter();
				ToastUtils.showShortText(msg);
			}
		});
	}
	
	private boolean isValidPhoneNumber() {
		String phone = mEditTextPhone.getText().toString();
		// Only length is checked: an 11-character entry passes and a 10-character one fails.
		return (!TextUtils.isEmpty(phone) && phone.length() == 11) ? true : false;
	}
	
	private void checkLoginButton() {
		// The login button is enabled only when the phone field and the field for the current mode
		// are both non-empty; for example, in SMS mode a filled password field does not count.
		if(mPasswordLogin) {
			if(TextUtils.isEmpty(mEditTextPhone.getText()) || TextUtils.isEmpty(mEditTextPassword.getText())) {
				loginTv.setEnabled(false);
			} else {
				loginTv.setEnabled(true);
			}
		} else {
			if(TextUtils.isEmpty(mEditTextPhone.getText()) || TextUtils.isEmpty(mEditTextVerifyCode.getText())) {
				loginTv.setEnabled(false);
			} else {
				loginTv.setEnabled(true);
			}
		}
	}
	
	/**
	 * Can be called when no timer is running; it always restores the label and re-enables the
	 * request button.
	 */
	private void cancelCounter() {
		if(mCodeCountDownTimer != null) {
			mCodeCountDownTimer.cancel();
			mCodeCountDownTimer = null;
		}
		mTextViewVerifyCode.setText("获取验证码");
		mTextViewVerifyCode.setEnabled(true);
	}
	
	@Override
	public boolean enabledVisibleToolBar() {
		return false;
	}
	
	/**
	 * 登录
	 */
	private void userLogin() {
		String phone = mEditTextPhone.getText().toString();
		// Password mode passes a LoginParamBean to checkAccount. SMS mode sends the phone, the
		// msgCode from the last verify-code response and the typed code.
		if(mPasswordLogin) {
			//密码登录
			String pwd = mEditTextPassword.getText().toString();
			if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
				hideProgressDialog();
				ToastUtils.showShortText("手机号或者密码不能能为空");
				return;
			}
			LoginParamBean paramBean = new LoginParamBean();
			paramBean.setLoginId(phone);
			paramBean.setPassword(pwd);
			//验证账号，成功后直接登录
			mPwdLoginPresenter.checkAccount(paramBean);
		} else {
			//验证码登录
			String verifyCode = mEditTextVerifyCode.getText().toString();
			if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
				hideProgressDialog();
				ToastUtils.showShortText("手机号或者验证码不能为空");
				return;
			}
			// The countdown stops once a login is attempted, so the request button is available
			// again if this login fails.
			cancelCounter();
			String msgCode = "";
			if(mGetLoginSmsBean != null) {
				msgCode = mGetLoginSmsBean.getMsgCode();
			}
			mSmsLoginPresenter.loginPhone(phone, msgCode, verifyCode);
		}
	}
	
	@Override
	public void onFirstLoginSuccess(PwdLoginSuccessBean bean) {
		// The posted event comes back to onPhoneLoginSuccessEvent in this activity, which routes
		// onward.
		hideProgressDialog();
		EventBusUtils.post(new PhoneLoginSuccessEvent());
	}
	
	/**
	 * A new account sets its password first (SettingPwdActivity posts the success event); an
	 * existing one is routed at once through onPhoneLoginSuccessEvent.
	 */
	@Override
	public void loginPhoneSuccess(SmsLoginBean smsLoginBean) {
		hideProgressDialog();
		if(smsLoginBean == null) {
			return;
		}
		if(smsLoginBean.isRegister()) {
			SettingPwdActivity.start(this, mEditTextPhone.getText().toString().trim());
		} else {
			EventBusUtils.post(new PhoneLoginSuccessEvent());
		}
	}
	
	@Override
	public void loadVerifyCodeSuccess(GetLoginSmsBean getLoginSmsBean) {
		// A second path that stores the verify-code response, alongside the model callback in
		// getCaptchaCode.
		mGetLoginSmsBean = getLoginSmsBean;
	}
	
	/**
	 * 打开微信扫码登录对话框
	 */
	private void showWechatScanDialog() {
		// A new dialog is built on every call; scan login completes through userBindInfoSuccess,
		// the same as app authorization.
		wechatScanDialog = new WechatScanDialog(LoginPreActivity.this);
		wechatScanDialog.show();
		wechatScanDialog.setLoginSuccessListener(new WechatScanDialog.WechatLoginSuccessLisener() {
			@Override
			public void bindInfoSuccess(UserBindInfoBean bindInfoBean) {
				userBindInfoSuccess(bindInfoBean);
			}
		});
	}
	
	/**
	 * 开始倒计时
	 */
	private void startDownTimer() {
		// Any running timer is cancelled first so that two countdowns never write to the same
		// label.
		if(mCodeCountDownTimer != null) {
			mCodeCountDownTimer.cancel();
		}
		// Runs for 60 s with a tick every second; with 45,300 ms left the label reads 45300 / 1000
		// = "45s", and onFinish restores the text and re-enables the button.
		mCodeCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onFinish() {
				mTextViewVerifyCode.setText("获取验证码");
				mTextViewVerifyCode.setEnabled(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				mTextViewVerifyCode.setText(millisUntilFinished / 1000 + "s");
			}
		};
		mCodeCountDownTimer.start();
	}
}
